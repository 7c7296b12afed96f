/*
 * Holds an order number and order status as strings and copies them through an Android Parcel,
 * writing order_no then order_status and reading them back in that same order; a null field
 * round-trips as null.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class XlggTradeOrderInfo implements Parcelable {
    public String order_no;
    public String order_status;
    public XlggTradeOrderInfo() {}

    protected XlggTradeOrderInfo(Parcel in) {
        order_no = in.readString();
        order_status = in.readString();
    }

    /**
     * The static CREATOR lets the framework rebuild instances from a Parcel.
     */
    public static final Creator<XlggTradeOrderInfo> CREATOR = new Creator<XlggTradeOrderInfo>() {
        @Override
        public XlggTradeOrderInfo createFromParcel(Parcel in) {
            return new XlggTradeOrderInfo(in);
        }

        @Override
        public XlggTradeOrderInfo[] newArray(int size) {
            return new XlggTradeOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_no);
        dest.writeString(order_status);
    }
}
