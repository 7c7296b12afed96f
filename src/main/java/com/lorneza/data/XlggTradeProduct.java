/*
 * Holds one position of a trade account as raw strings and carries it between Android components
 * through Parcel. The Parcel constructor reads the seventeen string fields in exactly the order
 * writeToParcel writes them, so an added or moved field must change in both at the same position
 * or every later field shifts. The stock reference is never written or read, so a product rebuilt
 * from a Parcel has a null stock. A few helpers classify the exchange code and format the symbol
 * for display.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class XlggTradeProduct implements Parcelable , Cloneable{
    /**
     * Not part of the Parcel format; only the setter fills it, and clone shares the same Stock
     * instance with the copy.
     */
    private Stock stock;
    private String exchange;
    private String symbol;
    private String name_en;
    /**
     * Prices, quantities and values stay as the strings they were set to; nothing in this class
     * parses or checks them.
     */
    private String price;
    private String qty;
    private String avg_cost;
    private String mkt_value;
    private String avail_sell_qty;
    private String name;
    private String avg_cost_usd;
    private String price_usd;
    private String mkt_value_usd;
    private String hold_profit_loss_usd;
    private String market;
    private String loan_percent;
    private String margin_value;
    private String level;

    /**
     * Reached only through CREATOR; a Parcel written in any other field order would put values
     * into the wrong fields.
     */
    protected XlggTradeProduct(Parcel in) {
        exchange = in.readString();
        symbol = in.readString();
        name_en = in.readString();
        price = in.readString();
        qty = in.readString();
        avg_cost = in.readString();
        mkt_value = in.readString();
        avail_sell_qty = in.readString();
        name = in.readString();
        avg_cost_usd = in.readString();
        price_usd = in.readString();
        mkt_value_usd = in.readString();
        hold_profit_loss_usd = in.readString();
        market = in.readString();
        loan_percent = in.readString();
        margin_value = in.readString();
        level = in.readString();
    }

    public XlggTradeProduct() {

    }

    @Override
    public XlggTradeProduct clone() {
        try {
            return (XlggTradeProduct) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    public void setAvg_cost(String avg_cost) {
        this.avg_cost = avg_cost;
    }

    public String getMkt_value() {
        return mkt_value;
    }

    public void setMkt_value(String mkt_value) {
        this.mkt_value = mkt_value;
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvg_cost_usd() {
        return avg_cost_usd;
    }

    public void setAvg_cost_usd(String avg_cost_usd) {
        this.avg_cost_usd = avg_cost_usd;
    }

    public String getPrice_usd() {
        return price_usd;
    }

    public void setPrice_usd(String price_usd) {
        this.price_usd = price_usd;
    }

    public String getMkt_value_usd() {
        return mkt_value_usd;
    }

    public void setMkt_value_usd(String mkt_value_usd) {
        this.mkt_value_usd = mkt_value_usd;
    }

    public String getHold_profit_loss_usd() {
        return hold_profit_loss_usd;
    }

    public void setHold_profit_loss_usd(String hold_profit_loss_usd) {
        this.hold_profit_loss_usd = hold_profit_loss_usd;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    public void setLoan_percent(String loan_percent) {
        this.loan_percent = loan_percent;
    }

    public String getMargin_value() {
        return margin_value;
    }

    public void setMargin_value(String margin_value) {
        this.margin_value = margin_value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Pads four-character Hong Kong codes to five with a leading zero, e.g. exchange HKEX with
     * symbol 0700 gives 00700, while 00700 or a US symbol comes back unchanged. The prefix test is
     * case-sensitive, unlike isHkExchange, so a lowercase hk exchange is not padded; symbol must
     * be non-null whenever exchange starts with HK.
     */
    public String getDisPlayCode() {
        if (exchange != null && exchange.startsWith("HK") && symbol.length() == 4) {
            return "0" + symbol;
        }
        return symbol;
    }

    public boolean isHkExchange() {
        // Case-insensitive match against three codes; a null exchange gives false because
        // equalsIgnoreCase(null) returns false.
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * True for SZA or SHA in any letter case; null gives false.
     */
    public boolean isHsExchange() {
        return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchange);
        dest.writeString(symbol);
        dest.writeString(name_en);
        dest.writeString(price);
        dest.writeString(qty);
        dest.writeString(avg_cost);
        dest.writeString(mkt_value);
        dest.writeString(avail_sell_qty);
        dest.writeString(name);
        dest.writeString(avg_cost_usd);
        dest.writeString(price_usd);
        dest.writeString(mkt_value_usd);
        dest.writeString(hold_profit_loss_usd);
        dest.writeString(market);
        dest.writeString(loan_percent);
        dest.writeString(margin_value);
        dest.writeString(level);
    }

    /**
     * Android looks up this public static field by name when unparceling; newArray lets typed
     * arrays of products be read back.
     */
    public static final Creator<XlggTradeProduct> CREATOR = new Creator<XlggTradeProduct>() {
        @Override
        public XlggTradeProduct createFromParcel(Parcel in) {
            return new XlggTradeProduct(in);
        }

        @Override
        public XlggTradeProduct[] newArray(int size) {
            return new XlggTradeProduct[size];
        }
    };
}
