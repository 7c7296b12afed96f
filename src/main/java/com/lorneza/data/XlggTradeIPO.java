/*
 * Models a list of IPO offerings, each with its subscription timetable, pricing, financing terms
 * and a list of quantity options. The outer holder only keeps the list and is not itself
 * parcelable, while each IPOInfo and its nested Qty entries are Parcelable, so a single offering
 * can be passed on its own. IPOInfo writes its thirty-five strings and then the Qty list, and its
 * Parcel constructor reads the same sequence, handing each list element to Qty.CREATOR.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XlggTradeIPO {

    /**
     * Not written to any Parcel by this class; only its IPOInfo elements carry parceling code.
     */
    public List<IPOInfo> list;
    
    public static class IPOInfo implements Parcelable {
        public String app_close_time;
        public String max_margin_ratio;
        public String other_info_url;
        public String app_start_time;
        public String app_listing_date;
        public String remark;
        public String product_code;
        public String eipo;
        public String app_margin_close_time;
        public String allow_web_cancel;
        public String interest_day;
        public String ccy;
        public String interest_rate;
        public String company_url;
        public String exchange_code;
        public String id;
        public String close_time_eipo;
        public String charge;
        public String allot_price;
        public String other_loan_ratio;
        public String allot_date;
        public String susp_margin_loan;
        public String issued_shares;
        public String loan_charge;
        public String close_time;
        public String issue_price_range;
        public String remaining;
        public String waive_web_charge;
        public String start_time;
        public String app_allot_date;
        public String name;
        public String listing_date;
        public String remaining_days;
        public String info_url;
        public String margin_close_time;
        /**
         * Quantity options for the offering; the last value written and read, so its typed-list
         * data follows all the strings in the Parcel.
         */
        public List<Qty> qty_list;

        public IPOInfo() {}

        /**
         * Reads the strings in the same sequence writeToParcel writes them, then the list; if a
         * null list was written, createTypedArrayList gives back null rather than an empty list.
         */
        protected IPOInfo(Parcel in) {
            app_close_time = in.readString();
            max_margin_ratio = in.readString();
            other_info_url = in.readString();
            app_start_time = in.readString();
            app_listing_date = in.readString();
            remark = in.readString();
            product_code = in.readString();
            eipo = in.readString();
            app_margin_close_time = in.readString();
            allow_web_cancel = in.readString();
            interest_day = in.readString();
            ccy = in.readString();
            interest_rate = in.readString();
            company_url = in.readString();
            exchange_code = in.readString();
            id = in.readString();
            close_time_eipo = in.readString();
            charge = in.readString();
            allot_price = in.readString();
            other_loan_ratio = in.readString();
            allot_date = in.readString();
            susp_margin_loan = in.readString();
            issued_shares = in.readString();
            loan_charge = in.readString();
            close_time = in.readString();
            issue_price_range = in.readString();
            remaining = in.readString();
            waive_web_charge = in.readString();
            start_time = in.readString();
            app_allot_date = in.readString();
            name = in.readString();
            listing_date = in.readString();
            remaining_days = in.readString();
            info_url = in.readString();
            margin_close_time = in.readString();
            qty_list = in.createTypedArrayList(Qty.CREATOR);
        }

        /**
         * Parcel.readParcelable and Parcel.createTypedArrayList use this static CREATOR to rebuild
         * IPOInfo objects and arrays of them.
         */
        public static final Creator<IPOInfo> CREATOR = new Creator<IPOInfo>() {
            @Override
            public IPOInfo createFromParcel(Parcel in) {
                return new IPOInfo(in);
            }

            @Override
            public IPOInfo[] newArray(int size) {
                return new IPOInfo[size];
            }
        };

        /**
         * Zero means the object holds no file descriptors to flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each field is written once in a fixed sequence that must match the Parcel constructor
         * line for line; a new field needs an entry at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(app_close_time);
            dest.writeString(max_margin_ratio);
            dest.writeString(other_info_url);
            dest.writeString(app_start_time);
            dest.writeString(app_listing_date);
            dest.writeString(remark);
            dest.writeString(product_code);
            dest.writeString(eipo);
            dest.writeString(app_margin_close_time);
            dest.writeString(allow_web_cancel);
            dest.writeString(interest_day);
            dest.writeString(ccy);
            dest.writeString(interest_rate);
            dest.writeString(company_url);
            dest.writeString(exchange_code);
            dest.writeString(id);
            dest.writeString(close_time_eipo);
            dest.writeString(charge);
            dest.writeString(allot_price);
            dest.writeString(other_loan_ratio);
            dest.writeString(allot_date);
            dest.writeString(susp_margin_loan);
            dest.writeString(issued_shares);
            dest.writeString(loan_charge);
            dest.writeString(close_time);
            dest.writeString(issue_price_range);
            dest.writeString(remaining);
            dest.writeString(waive_web_charge);
            dest.writeString(start_time);
            dest.writeString(app_allot_date);
            dest.writeString(name);
            dest.writeString(listing_date);
            dest.writeString(remaining_days);
            dest.writeString(info_url);
            dest.writeString(margin_close_time);
            // writeTypedList stores the element count and then each Qty through its own
            // writeToParcel, so Qty must keep its CREATOR for the reader above.
            dest.writeTypedList(qty_list);
        }

        /**
         * One option in an offering's quantity list, kept as three strings in amount, qty, id
         * order on both the write and read side.
         */
        public static class Qty implements Parcelable {
            public String amount;
            public String qty;
            public String id;

            public Qty() {
            }

            /**
             * Reads amount, qty and id in the order writeToParcel writes them.
             */
            protected Qty(Parcel in) {
                amount = in.readString();
                qty = in.readString();
                id = in.readString();
            }

            /**
             * IPOInfo passes this to createTypedArrayList, so renaming or removing it breaks
             * IPOInfo's Parcel constructor.
             */
            public static final Creator<Qty> CREATOR = new Creator<Qty>() {
                @Override
                public Qty createFromParcel(Parcel in) {
                    return new Qty(in);
                }

                @Override
                public Qty[] newArray(int size) {
                    return new Qty[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(amount);
                dest.writeString(qty);
                dest.writeString(id);
            }
        }
    }
}
