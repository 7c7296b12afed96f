/*
 * Holds one account's funds summary as nine nullable strings and copies it through an Android
 * Parcel so it can cross component boundaries, for instance as the us and hk parts of a portfolio.
 * Parceling is positional: writeToParcel emits the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so both lists must change together.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 美股折算人民币 USD
 * 港股折算人民币 HKD
 */
public class XlggTradeFundAccount implements Parcelable {

    public String total_asset_cash;
    public String total_cash;
    public String total_mkt_value;
    public String used_pp;
    public String avail_pp;
    public String tplus0;
    public String wind_control;
    public String rate;
    public String total_profit_loss;
    public XlggTradeFundAccount() {}

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a null written by writeString
     * comes back as null.
     */
    protected XlggTradeFundAccount(Parcel in) {
        total_asset_cash = in.readString();
        total_cash = in.readString();
        total_mkt_value = in.readString();
        used_pp = in.readString();
        avail_pp = in.readString();
        tplus0 = in.readString();
        wind_control = in.readString();
        rate = in.readString();
        total_profit_loss = in.readString();
    }

    /**
     * Required by Parcelable; the framework looks up this static field to rebuild instances and
     * arrays of them.
     */
    public static final Creator<XlggTradeFundAccount> CREATOR = new Creator<XlggTradeFundAccount>() {
        @Override
        public XlggTradeFundAccount createFromParcel(Parcel in) {
            return new XlggTradeFundAccount(in);
        }

        @Override
        public XlggTradeFundAccount[] newArray(int size) {
            return new XlggTradeFundAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total_asset_cash);
        dest.writeString(total_cash);
        dest.writeString(total_mkt_value);
        dest.writeString(used_pp);
        dest.writeString(avail_pp);
        dest.writeString(tplus0);
        dest.writeString(wind_control);
        dest.writeString(rate);
        dest.writeString(total_profit_loss);
    }
}
