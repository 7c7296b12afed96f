/*
 * Describes an industry entry by five strings (name, symbol, market, exchange and an up/down
 * value) and makes it Parcelable so it can travel through Android Parcels. writeToParcel writes
 * the five strings and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. getCodeMarket joins symbol and market into one dotted key.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Industry implements Parcelable {

    /**
     * Android calls CREATOR to rebuild single instances and arrays when unparceling; it only
     * delegates to the Parcel constructor.
     */
    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };

    private String name;
    private String symbol;
    private String market;
    private String exchange;
    private String upDown;

    public Industry() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * only would put values into the wrong fields.
     */
    protected Industry(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        market = in.readString();
        exchange = in.readString();
        upDown = in.readString();
    }

    /**
     * String concatenation turns a null part into the text null, so symbol "X1" with no market
     * gives "X1.null" rather than an exception.
     */
    public String getCodeMarket() {
        return symbol + '.' + market;
    }

    public String getExchange() {
        return exchange;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    @Override
    public String toString() {
        return "Industry{" +
                "name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", market='" + market + '\'' +
                ", exchange='" + exchange + '\'' +
                ", upDown='" + upDown + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Write order here is the read order the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.symbol);
        dest.writeString(this.market);
        dest.writeString(this.exchange);
        dest.writeString(this.upDown);
    }
}
