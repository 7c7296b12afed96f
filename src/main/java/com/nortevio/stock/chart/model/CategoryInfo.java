/*
 * Describes the instrument being charted and is passed between Android components as a Parcelable.
 * Several getters derive chart settings from the type field (HS_TYPE, HK_TYPE, US_TYPE) or from
 * isHkUsHsgt. getQuotationType classifies the id lazily. Parcel writing and reading follow one
 * fixed field order.
 */
package com.nortevio.stock.chart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.stock.chart.util.QuoteFormatter;
import com.lorneza.data.Stock;

public class CategoryInfo implements Parcelable {
    public static final int HS_TYPE = 0;
    public static final int HK_TYPE = 1;
    public static final int US_TYPE = 2;

    public float preClose;
    public String id;
    public String nickname;
    public String exchange;
    public String name;
    public LineType lineType;
    //类型（目前是用于分香港，沪深）0：hs；1：hk; 2: usa
    public int type;
    //交易所id,-1为不可用
    public int ei = -1;
    //小数位数。默认值3
    public int decimalDigits = 3;
    public double shareOut;
    //true: 香港，美股，沪港通，深港通
    public boolean isHkUsHsgt;
    private QuotationType quotationType;
    private String market;
    private String code;

    /**
     * Copies only id, lineType, name, nickname, preClose, type and ei. Market, code, exchange and
     * isHkUsHsgt keep their defaults in the copy, and decimalDigits goes back to 3.
     */
    public CategoryInfo copy(){
        CategoryInfo copy = new CategoryInfo();
        copy.id = this.id;
        copy.lineType = this.lineType;
        copy.name = this.name;
        copy.nickname = this.nickname;
        copy.preClose = this.preClose;
        copy.type = this.type;
        copy.ei = this.ei;
        return copy;
    }

    /**
     * Derived from isHkUsHsgt alone, giving 3 when it is true and 2 otherwise; the decimalDigits
     * field is not read.
     */
    public int getDecimalDigits() {
        return isHkUsHsgt() ? 3 : 2;
    }

    public boolean isHkUsHsgt() {
        return isHkUsHsgt;
    }

    /**
     * True only for instruments not flagged isHkUsHsgt whose id is classified INDIVIDUAL, so an id
     * starting with sh000 gives false; id must be non-null here.
     */
    public boolean hasDk() {
        return !isHkUsHsgt() && QuoteFormatter.quotationTypeOf(id) == QuotationType.INDIVIDUAL;
    }

    /**
     * US_TYPE gives 390, HK_TYPE gives 340, and any other type, including HS_TYPE, gives 240.
     */
    public int getDaySize() {
        return type == CategoryInfo.US_TYPE ? 390 : type == CategoryInfo.HK_TYPE ? 340 : 240;
    }

    /**
     * Returns a fixed range string per type; any value outside the three constants gets the same
     * string as HS_TYPE.
     */
    public String getBondCategory() {
        return type == CategoryInfo.HS_TYPE ? "570-690;780-900" : type == CategoryInfo.HK_TYPE ? "570-720;780-970" : type == CategoryInfo.US_TYPE ? "570-960" : "570-690;780-900";
    }

    public String getVolumnUnit() {
        return type == CategoryInfo.US_TYPE ? "股" : type == CategoryInfo.HK_TYPE ? "股" : "手";
    }

    public CategoryInfo() {
    }

    public void setMarketCode(String market, String code) {
        // id is the lowercased market followed by the lowercased code, so ("SH", "600000") gives
        // "sh600000"; market and code keep their original case. Both arguments must be non-null.
        this.id = market.toLowerCase() + code.toLowerCase();
        this.market = market;
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public String getExchange() {
        return exchange;
    }

    public QuotationType getQuotationType() {
        // Classified from id on first use and then cached, like a value restored from a Parcel.
        if (quotationType == null) {
            quotationType = QuoteFormatter.quotationTypeOf(this.id);
        }
        return quotationType;
    }

    public Stock getStock() {
        Stock stock = new Stock();
        stock.market = this.market;
        stock.symbol = this.code;
        stock.exchange = this.exchange;
        // ei is turned into text, so the default -1 becomes "-1".
        stock.ei = "" + this.ei;
        return stock;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected CategoryInfo(Parcel in) {
        id = in.readString();
        this.exchange = in.readString();
        nickname = in.readString();
        name = in.readString();
        this.preClose = in.readFloat();
        int tmpLineType = in.readInt();
        // -1 stands for null, and any other value is a LineType ordinal, so reordering the
        // LineType constants changes what a parcel decodes to.
        this.lineType = tmpLineType == -1 ? null : LineType.values()[tmpLineType];
        type = in.readInt();
        ei = in.readInt();
        this.decimalDigits = in.readInt();
        shareOut = in.readDouble();
        isHkUsHsgt = in.readByte() != 0;
        int tmpFqType = in.readInt();
        this.quotationType = tmpFqType == -1 ? null : QuotationType.values()[tmpFqType];
        this.market = in.readString();
        this.code = in.readString();
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(exchange);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeFloat(preClose);
        dest.writeInt(lineType == null ? -1 : lineType.ordinal());
        dest.writeInt(type);
        dest.writeInt(ei);
        dest.writeInt(decimalDigits);
        dest.writeDouble(shareOut);
        dest.writeByte((byte) (isHkUsHsgt ? 1 : 0));
        dest.writeInt(quotationType == null? -1 : quotationType.ordinal());
        dest.writeString(market);
        dest.writeString(code);
    }
}
