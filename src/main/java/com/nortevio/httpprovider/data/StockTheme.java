/*
 * Theme record read from JSON with renamed keys, and also Parcelable so it can be passed between
 * Android components. The Parcel constructor and writeToParcel must handle the same six fields in
 * the same order, because a Parcel is read back by position.
 */
package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StockTheme implements Parcelable {

    @SerializedName("theme_id")
    public String id;
    @SerializedName("theme_name")
    public String name;
    @SerializedName("pchg")
    public double upDownPercent;
    public double ratio;
    @SerializedName("abstract")
    public String desc;

    /**
     * Has no SerializedName, so it matches the JSON key "stocks".
     */
    public String stocks;

    /**
     * No-arg constructor used when Gson or other code builds the object directly.
     */
    public StockTheme() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a new field needs the same position in
     * both places.
     */
    protected StockTheme(Parcel in) {
        id = in.readString();
        name = in.readString();
        upDownPercent = in.readDouble();
        ratio = in.readDouble();
        desc = in.readString();
        stocks = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(upDownPercent);
        dest.writeDouble(ratio);
        dest.writeString(desc);
        dest.writeString(stocks);
    }

    /**
     * Android finds this factory by the field name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<StockTheme> CREATOR = new Creator<StockTheme>() {
        @Override
        public StockTheme createFromParcel(Parcel in) {
            return new StockTheme(in);
        }

        @Override
        public StockTheme[] newArray(int size) {
            return new StockTheme[size];
        }
    };

}
