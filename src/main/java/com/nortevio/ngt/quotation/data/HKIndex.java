/*
 * Holds one index quote (code, name, change, previous close, timestamp and daily price and volume
 * figures) so it can be passed between Android components as a Parcelable. writeToParcel flattens
 * the fields in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order to rebuild an equal object.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

public class HKIndex implements Parcelable {
    public String code;
    public String name;

    public double upDropPercent;
    public double upDrop;

    public double preClose;

    public DateTime date;

    public double volume;
    public double open;
    public double high;
    public double low;
    public double price;
    public double cje;

    public HKIndex() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Each value written here must be read back in the same position and with the same type by the
     * Parcel constructor below; moving, adding or removing one line without the matching change
     * there shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeDouble(this.upDropPercent);
        dest.writeDouble(this.upDrop);
        dest.writeDouble(this.preClose);
        // The Joda DateTime goes through Java serialization, which it supports, rather than as a
        // primitive, so it costs more bytes than the doubles around it.
        dest.writeSerializable(this.date);
        dest.writeDouble(this.volume);
        dest.writeDouble(this.open);
        dest.writeDouble(this.high);
        dest.writeDouble(this.low);
        dest.writeDouble(this.price);
        dest.writeDouble(this.cje);
    }

    /**
     * Mirrors writeToParcel step for step; the cast works because the slot was written from a
     * DateTime field.
     */
    protected HKIndex(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.upDropPercent = in.readDouble();
        this.upDrop = in.readDouble();
        this.preClose = in.readDouble();
        this.date = (DateTime) in.readSerializable();
        this.volume = in.readDouble();
        this.open = in.readDouble();
        this.high = in.readDouble();
        this.low = in.readDouble();
        this.price = in.readDouble();
        this.cje = in.readDouble();
    }

    /**
     * Android finds this static field by name to rebuild HKIndex objects and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<HKIndex> CREATOR = new Parcelable.Creator<HKIndex>() {
        @Override
        public HKIndex createFromParcel(Parcel source) {
            return new HKIndex(source);
        }

        @Override
        public HKIndex[] newArray(int size) {
            return new HKIndex[size];
        }
    };
}
