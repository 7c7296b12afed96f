/*
 * Carries available funds, a saleable quantity and two exchange rates as strings and moves them
 * through an Android Parcel. The Parcel constructor and writeToParcel share one field order that
 * differs from the declaration order, so the order in those two methods is the one to keep in
 * step.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 美股折算人民币 USD
 * 港股折算人民币 HKD
 */
public class XlggTradeFundInfo implements Parcelable {
    public String cny_hkd_rate;
    public String usd_hkd_rate;
    public String avail_pp;
    public String avail_sell_qty;
    public String total_avail_cash;
    public String avail_cash_hkd;
    public String avail_cash_usd;
    public XlggTradeFundInfo() {}

    /**
     * Reads avail_pp first and usd_hkd_rate last, mirroring writeToParcel; reordering only one
     * side shifts every value into the wrong field.
     */
    protected XlggTradeFundInfo(Parcel in) {
        avail_pp = in.readString();
        cny_hkd_rate = in.readString();
        avail_cash_hkd = in.readString();
        avail_sell_qty = in.readString();
        total_avail_cash = in.readString();
        avail_cash_usd = in.readString();
        usd_hkd_rate = in.readString();
    }

    public static final Creator<XlggTradeFundInfo> CREATOR = new Creator<XlggTradeFundInfo>() {
        @Override
        public XlggTradeFundInfo createFromParcel(Parcel in) {
            return new XlggTradeFundInfo(in);
        }

        @Override
        public XlggTradeFundInfo[] newArray(int size) {
            return new XlggTradeFundInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avail_pp);
        dest.writeString(cny_hkd_rate);
        dest.writeString(avail_cash_hkd);
        dest.writeString(avail_sell_qty);
        dest.writeString(total_avail_cash);
        dest.writeString(avail_cash_usd);
        dest.writeString(usd_hkd_rate);
    }
}
