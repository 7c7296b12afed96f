/*
 * Represents a whole trading portfolio: account totals and profit figures, many repeated in a _usd
 * form, exchange rates, margin use with four threshold values, the us and hk sub-accounts and the
 * held products. All of it is copied through an Android Parcel: twenty-nine strings first, then
 * the two XlggTradeFundAccount objects via writeParcelable, then the product list via
 * writeTypedList. The Parcel constructor reads the same sequence, so the two methods must keep an
 * identical order.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XlggTradePortfolio implements Parcelable {
    public String total_asset_cash;
    public String total_avail_cash;
    public String total_cash;
    public String wind_control;
    public String total_uncleared_cash;
    public String td_profit_loss;
    public String avail_pp;
    public String used_pp;
    public String total_mkt_value;
    public String total_profit_loss;
    public String total_profit_loss_ratio;
    public String total_cash_usd;
    public String total_uncleared_cash_usd;
    public String td_profit_loss_usd;
    public String avail_pp_usd;
    public String used_pp_usd;
    public String total_mkt_value_usd;
    public String total_profit_loss_usd;
    public String total_asset_cash_usd;
    public String total_avail_cash_usd;
    public String rate;
    public String usd_cny_rate;
    public String hkd_cny_rate;
    public String used_margin_value;
    public String used_margin_value_usd;
    public String first_threshold;
    public String second_threshold;
    public String third_threshold;
    public String safe_threshold;
    /**
     * Per-market sub-accounts; both use XlggTradeFundAccount, whose own field order is kept inside
     * that class.
     */
    public XlggTradeFundAccount us;
    public XlggTradeFundAccount hk;
    /**
     * XlggTradeProduct must expose a static CREATOR, since the Parcel constructor rebuilds this
     * list with it.
     */
    public List<XlggTradeProduct> products;

    public XlggTradePortfolio() {}

    /**
     * Strings are read first, in the same order writeToParcel wrote them; reading a nested object
     * any earlier would misalign every later read.
     */
    protected XlggTradePortfolio(Parcel in) {
        total_asset_cash = in.readString();
        total_avail_cash = in.readString();
        total_cash = in.readString();
        wind_control = in.readString();
        total_uncleared_cash = in.readString();
        td_profit_loss = in.readString();
        avail_pp = in.readString();
        used_pp = in.readString();
        total_mkt_value = in.readString();
        total_profit_loss = in.readString();
        total_profit_loss_ratio = in.readString();
        total_cash_usd = in.readString();
        total_uncleared_cash_usd = in.readString();
        td_profit_loss_usd = in.readString();
        avail_pp_usd = in.readString();
        used_pp_usd = in.readString();
        total_mkt_value_usd = in.readString();
        total_profit_loss_usd = in.readString();
        total_asset_cash_usd = in.readString();
        total_avail_cash_usd = in.readString();
        rate = in.readString();
        usd_cny_rate = in.readString();
        hkd_cny_rate = in.readString();
        used_margin_value = in.readString();
        used_margin_value_usd = in.readString();
        first_threshold = in.readString();
        second_threshold = in.readString();
        third_threshold = in.readString();
        safe_threshold = in.readString();
        // us is read before hk because it was written first; each needs XlggTradeFundAccount's
        // class loader since writeParcelable stored the class name, and a null account written
        // earlier comes back as null.
        us = in.readParcelable(XlggTradeFundAccount.class.getClassLoader());
        hk = in.readParcelable(XlggTradeFundAccount.class.getClassLoader());
        // Last read; a null list written by writeTypedList comes back as null rather than an empty
        // list.
        products = in.createTypedArrayList(XlggTradeProduct.CREATOR);
    }

    /**
     * Rebuilds portfolios through the Parcel constructor above.
     */
    public static final Creator<XlggTradePortfolio> CREATOR = new Creator<XlggTradePortfolio>() {
        @Override
        public XlggTradePortfolio createFromParcel(Parcel in) {
            return new XlggTradePortfolio(in);
        }

        @Override
        public XlggTradePortfolio[] newArray(int size) {
            return new XlggTradePortfolio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total_asset_cash);
        dest.writeString(total_avail_cash);
        dest.writeString(total_cash);
        dest.writeString(wind_control);
        dest.writeString(total_uncleared_cash);
        dest.writeString(td_profit_loss);
        dest.writeString(avail_pp);
        dest.writeString(used_pp);
        dest.writeString(total_mkt_value);
        dest.writeString(total_profit_loss);
        dest.writeString(total_profit_loss_ratio);
        dest.writeString(total_cash_usd);
        dest.writeString(total_uncleared_cash_usd);
        dest.writeString(td_profit_loss_usd);
        dest.writeString(avail_pp_usd);
        dest.writeString(used_pp_usd);
        dest.writeString(total_mkt_value_usd);
        dest.writeString(total_profit_loss_usd);
        dest.writeString(total_asset_cash_usd);
        dest.writeString(total_avail_cash_usd);
        dest.writeString(rate);
        dest.writeString(usd_cny_rate);
        dest.writeString(hkd_cny_rate);
        dest.writeString(used_margin_value);
        dest.writeString(used_margin_value_usd);
        dest.writeString(first_threshold);
        dest.writeString(second_threshold);
        dest.writeString(third_threshold);
        dest.writeString(safe_threshold);
        // flags are passed on to each nested writeToParcel; a null us or hk is written as a null
        // marker.
        dest.writeParcelable(us, flags);
        dest.writeParcelable(hk, flags);
        // Writes the element count followed by each product's own fields.
        dest.writeTypedList(products);
    }
}
