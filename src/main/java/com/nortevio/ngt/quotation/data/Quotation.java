/*
 * Represents one security's quote, filled from JSON by Gson (several fields take other key names
 * via SerializedName) and carried between Android components as a Parcelable. Helpers combine the
 * date and time strings into a Joda DateTime, turn the string field selectPrice into a float, and
 * join market and code into one key. copy overwrites an existing instance from another, and the
 * parcel writer and Parcel constructor must list fields in the same order and types. LongQuotation
 * builds on this layout by appending its own fields after the ones written here.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Quotation implements Parcelable {

    /**
     * Gson fills this from the securityMarket key, not from market.
     */
    @SerializedName("securityMarket")
    public String market;
    @SerializedName("securityNo")
    public String code;
    @SerializedName("securityName")
    public String name;
    public float open, close, now, high, low;
    public float buy, sell;//最新一次的买卖盘价格
    public String date, time;//日期和时间
    /**
     * Starts at 2 so an instance built with the no-arg constructor has that value until JSON, copy
     * or a Parcel overwrites it.
     */
    public int toFix = 2;//小数点位数
    public float volumn;//成交量
    public float money;//成交额
    public double upDown, upDownPercent, peRatio, pbRatio, turnoverRatio;
    public double mktcap, nmc, theOuterPrice, theInnerPrice;
    /**
     * Null when no state was set; the parcel code encodes that case as -1.
     */
    public STATE state;

    public boolean checked;
    public boolean isTop;
    public boolean isAdd;
    //期货 自定义的扩展字段
    public String selectDate;
    public String selectPrice;
    public String je;
    public String jzb;
    @SerializedName("securityExchange")
    public String exchange;
    @SerializedName("securityEi")
    public String ei;

    public Quotation() {
    }

    /**
     * Joins date and time with a space and parses them as yyyy-MM-dd HH:mm:ss in the default time
     * zone; if either field is null the text contains null and parsing throws
     * IllegalArgumentException, as it does for any other layout.
     */
    public DateTime getDateTime() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        return formatter.parseDateTime(date + " " + time);
    }

    /**
     * Empty, null and the placeholder -- all give 0, so "--" returns 0f while "12.5" returns
     * 12.5f; any other non-numeric text throws NumberFormatException.
     */
    public float getSelectPrice() {
        return TextUtils.isEmpty(selectPrice) || "--".equals(selectPrice) ? 0 : Float.parseFloat(selectPrice);
    }

    /**
     * Plain string concatenation, so market "AB" and code "123" give "AB123", and a null part
     * appears as the text null.
     */
    public String getMarketCode() {
        return market + code;
    }

    /**
     * Overwrites the fields listed below with the values from other, which must not be null;
     * reference fields end up pointing at the same String and enum objects as other.
     */
    public void copy(Quotation other) {
        this.market = other.market;
        this.code = other.code;
        this.name = other.name;
        this.open = other.open;
        this.close = other.close;
        this.now = other.now;
        this.high = other.high;
        this.low = other.low;
        this.buy = other.buy;
        this.sell = other.sell;
        this.date = other.date;
        this.time = other.time;
        this.toFix = other.toFix;
        this.volumn = other.volumn;
        this.money = other.money;
        this.upDown = other.upDown;
        this.upDownPercent = other.upDownPercent;
        this.peRatio = other.peRatio;
        this.pbRatio = other.pbRatio;
        this.turnoverRatio = other.turnoverRatio;
        this.state = other.state;
        this.mktcap = other.mktcap;
        this.nmc = other.nmc;
        this.theOuterPrice = other.theOuterPrice;
        this.theInnerPrice = other.theInnerPrice;

        this.checked = other.checked;
        this.isTop = other.isTop;
        this.isAdd = other.isAdd;
        this.je = other.je;
        this.jzb = other.jzb;

        this.exchange = other.exchange;
        this.ei = other.ei;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base layout that the Parcel constructor and LongQuotation's constructor rely on;
     * any new field needs a matching read at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.market);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeFloat(this.open);
        dest.writeFloat(this.close);
        dest.writeFloat(this.now);
        dest.writeFloat(this.high);
        dest.writeFloat(this.low);
        dest.writeFloat(this.buy);
        dest.writeFloat(this.sell);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeInt(this.toFix);
        dest.writeFloat(this.volumn);
        dest.writeFloat(this.money);
        dest.writeDouble(this.upDown);
        dest.writeDouble(this.upDownPercent);
        dest.writeDouble(this.peRatio);
        dest.writeDouble(this.pbRatio);
        dest.writeDouble(this.turnoverRatio);
        // state is stored by ordinal, with -1 standing for null, so the int fits without writing
        // the enum name.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeDouble(this.mktcap);
        dest.writeDouble(this.nmc);
        dest.writeDouble(this.theOuterPrice);
        dest.writeDouble(this.theInnerPrice);
        // Booleans are packed as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectDate);
        dest.writeString(this.selectPrice);
        dest.writeString(this.je);
        dest.writeString(this.jzb);
        dest.writeString(this.exchange);
        dest.writeString(this.ei);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; LongQuotation calls this first and
     * then reads its own values.
     */
    protected Quotation(Parcel in) {
        this.market = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.open = in.readFloat();
        this.close = in.readFloat();
        this.now = in.readFloat();
        this.high = in.readFloat();
        this.low = in.readFloat();
        this.buy = in.readFloat();
        this.sell = in.readFloat();
        this.date = in.readString();
        this.time = in.readString();
        this.toFix = in.readInt();
        this.volumn = in.readFloat();
        this.money = in.readFloat();
        this.upDown = in.readDouble();
        this.upDownPercent = in.readDouble();
        this.peRatio = in.readDouble();
        this.pbRatio = in.readDouble();
        this.turnoverRatio = in.readDouble();
        int tmpState = in.readInt();
        // Turns the ordinal back into a constant, so reordering or inserting STATE constants
        // changes what existing parcels decode to, and an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        this.state = tmpState == -1 ? null : STATE.values()[tmpState];
        this.mktcap = in.readDouble();
        this.nmc = in.readDouble();
        this.theOuterPrice = in.readDouble();
        this.theInnerPrice = in.readDouble();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.checked = in.readByte() != 0;
        this.isTop = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
        this.selectDate = in.readString();
        this.selectPrice = in.readString();
        this.je = in.readString();
        this.jzb = in.readString();
        this.exchange = in.readString();
        this.ei = in.readString();
    }

    /**
     * Builds a base Quotation only; subclasses supply their own CREATOR to restore their extra
     * fields.
     */
    public static final Creator<Quotation> CREATOR = new Creator<Quotation>() {
        @Override
        public Quotation createFromParcel(Parcel source) {
            return new Quotation(source);
        }

        @Override
        public Quotation[] newArray(int size) {
            return new Quotation[size];
        }
    };

    /**
     * Each state carries a string code; the codes are compared as text, so "01" matches
     * SUSPENSION_1H but "1" matches nothing.
     */
    public enum STATE {//-1无数据 -2未上市 -3退市
        NO_DATA("-1"), NO_IN_MARKET("-2"), EXIT_MARKET("-3"),
        NORMAL("00"), SUSPENSION_1H("01"), SUSPENSION_1D("02"), SUSPENSION_ND("03"), PLATE_SUSPENSION("04"), SUSPENSION_HALF_DAY("05"), STOP("07");

        public String value;

        STATE(String value) {
            this.value = value;
        }

        /**
         * Returns the first constant whose code equals the argument, for example "07" gives STOP;
         * an unknown code or null returns null.
         */
        public static STATE fromValue(String value) {
            for (STATE state : STATE.values()) {
                if (state.value.equals(value)) {
                    return state;
                }
            }
            return null;
        }

    }
}
