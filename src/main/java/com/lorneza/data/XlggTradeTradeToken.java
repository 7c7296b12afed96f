/*
 * Wraps a single trade token string so it can pass between Android components as a Parcelable;
 * writeToParcel and the Parcel constructor move just that one field, and CREATOR rebuilds it.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class XlggTradeTradeToken implements Parcelable {

    /**
     * Public and may be null; a null value survives the Parcel round trip.
     */
    public String tradeToken;

    protected XlggTradeTradeToken(Parcel in) {
        tradeToken = in.readString();
    }

    public XlggTradeTradeToken() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeToken);
    }

    public static final Creator<XlggTradeTradeToken> CREATOR = new Creator<XlggTradeTradeToken>() {
        @Override
        public XlggTradeTradeToken createFromParcel(Parcel in) {
            return new XlggTradeTradeToken(in);
        }

        @Override
        public XlggTradeTradeToken[] newArray(int size) {
            return new XlggTradeTradeToken[size];
        }
    };
}
