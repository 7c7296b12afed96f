/*
 * Represents one page of IPO subscription records, with paging data in page_info and the records
 * themselves in list. The outer object parcels page_info with writeParcelable and list with
 * writeTypedList and reads them back in the same order, so the nested PageInfo and
 * CertificationRecord types both need working CREATOR fields. Each nested type writes its strings
 * in a fixed sequence that its Parcel constructor replays, so any field change must be made at the
 * same spot in both methods.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XlggTradeIPOCertificationRecord implements Parcelable {

    public PageInfo page_info;
    public List<CertificationRecord> list;

    public XlggTradeIPOCertificationRecord() {}

    protected XlggTradeIPOCertificationRecord(Parcel in) {
        // readParcelable needs a class loader because writeParcelable stores the concrete class
        // name; PageInfo's loader lets that name resolve. A null page_info written earlier comes
        // back as null.
        page_info = in.readParcelable(PageInfo.class.getClassLoader());
        // Must follow page_info, matching writeToParcel; a null list comes back as null, not
        // empty.
        list = in.createTypedArrayList(CertificationRecord.CREATOR);
    }

    public static final Creator<XlggTradeIPOCertificationRecord> CREATOR = new Creator<XlggTradeIPOCertificationRecord>() {
        @Override
        public XlggTradeIPOCertificationRecord createFromParcel(Parcel in) {
            return new XlggTradeIPOCertificationRecord(in);
        }

        @Override
        public XlggTradeIPOCertificationRecord[] newArray(int size) {
            return new XlggTradeIPOCertificationRecord[size];
        }
    };

    /**
     * Zero: neither this object nor its nested ones report file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the fields and passes flags down to
        // PageInfo.writeToParcel.
        dest.writeParcelable(page_info, flags);
        dest.writeTypedList(list);
    }
    
    /**
     * One subscription record with twenty string fields covering quantities, amounts, dates and
     * statuses; all are parceled as strings in declaration order.
     */
    public static class CertificationRecord implements Parcelable {
        public String symbol;
        public String created_time;
        public String allot_date;
        public String apply_qty;
        public String refund_amt;
        public String loan_amt;
        public String close_time;
        public String frozen_date;
        public String apply_date;
        public String actual_qty;
        public String interest;
        public String price;
        public String process_status;
        public String name;
        public String ipo_id;
        public String ipo_status;
        public String exchange_code;
        public String apply_amt;
        public String listing_date;
        public String status;

        public CertificationRecord() {}

        /**
         * Read order equals declaration order and the order in writeToParcel, from symbol to
         * status.
         */
        protected CertificationRecord(Parcel in) {
            symbol = in.readString();
            created_time = in.readString();
            allot_date = in.readString();
            apply_qty = in.readString();
            refund_amt = in.readString();
            loan_amt = in.readString();
            close_time = in.readString();
            frozen_date = in.readString();
            apply_date = in.readString();
            actual_qty = in.readString();
            interest = in.readString();
            price = in.readString();
            process_status = in.readString();
            name = in.readString();
            ipo_id = in.readString();
            ipo_status = in.readString();
            exchange_code = in.readString();
            apply_amt = in.readString();
            listing_date = in.readString();
            status = in.readString();
        }

        /**
         * The outer class's createTypedArrayList uses this to rebuild each record in the list.
         */
        public static final Creator<CertificationRecord> CREATOR = new Creator<CertificationRecord>() {
            @Override
            public CertificationRecord createFromParcel(Parcel in) {
                return new CertificationRecord(in);
            }

            @Override
            public CertificationRecord[] newArray(int size) {
                return new CertificationRecord[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(symbol);
            dest.writeString(created_time);
            dest.writeString(allot_date);
            dest.writeString(apply_qty);
            dest.writeString(refund_amt);
            dest.writeString(loan_amt);
            dest.writeString(close_time);
            dest.writeString(frozen_date);
            dest.writeString(apply_date);
            dest.writeString(actual_qty);
            dest.writeString(interest);
            dest.writeString(price);
            dest.writeString(process_status);
            dest.writeString(name);
            dest.writeString(ipo_id);
            dest.writeString(ipo_status);
            dest.writeString(exchange_code);
            dest.writeString(apply_amt);
            dest.writeString(listing_date);
            dest.writeString(status);
        }
    }

    /**
     * Paging figures kept as strings, total, page_sum, page and page_size, in that order on both
     * write and read.
     */
    public static class PageInfo implements Parcelable {
        public String total;
        public String page_sum;
        public String page;
        public String page_size;

        public PageInfo() {}

        protected PageInfo(Parcel in) {
            total = in.readString();
            page_sum = in.readString();
            page = in.readString();
            page_size = in.readString();
        }

        /**
         * Found by readParcelable through the class loader supplied in the outer constructor.
         */
        public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
            @Override
            public PageInfo createFromParcel(Parcel in) {
                return new PageInfo(in);
            }

            @Override
            public PageInfo[] newArray(int size) {
                return new PageInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four strings in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(total);
            dest.writeString(page_sum);
            dest.writeString(page);
            dest.writeString(page_size);
        }
    }
}
