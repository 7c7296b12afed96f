/*
 * Holds one bar or quote point for a chart, filled by Gson or by converters. An existing bar
 * merges a newer one through fixData, which replaces volume, or through fixDataOfSum, which adds
 * to it.
 */
package com.nortevio.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * 股票数据实体
 */
public class QuoteData {

    public float open;
    public float close;
    /**
     * Gson reads this from "day" and also accepts "date".
     */
    @SerializedName(alternate = "date", value = "day")
    public DateTime tradeDate;
    public String bs;
    public float high;
    public float low;
    public float preClose;//前收
    public float hfqClose;
    public float avg;
    public boolean status = true;
    public boolean quotePrice;
    public float[] xochl;
    public double volume;
    public double totalVolume;
    public double flowMoney;
    public BsType bsType = BsType.Normal;
    /**
     * FQType:
     * 1:前复权，2:后复权，0:不复权
     */
    public int fqType;
    public int kpBs = -1;

    /**
     * Does not copy xochl, flowMoney, bsType, fqType or kpBs, so the copy has xochl null, bsType
     * Normal, fqType 0 and kpBs -1.
     */
    public QuoteData copy() {
        QuoteData copy = new QuoteData();
        copy.open = this.open;
        copy.tradeDate = this.tradeDate;
        copy.bs = this.bs;
        copy.high = this.high;
        copy.low = this.low;
        copy.close = this.close;
        copy.preClose = this.preClose;
        copy.hfqClose = this.hfqClose;
        copy.status = this.status;
        copy.avg = this.avg;
        copy.volume = this.volume;
        copy.totalVolume = this.totalVolume;
        copy.quotePrice = this.quotePrice;
        return copy;
    }

    public void setQuotePrice(boolean quotePrice) {
        this.quotePrice = quotePrice;
    }

    public boolean isQuotePrice() {
        return this.quotePrice;
    }

    /**
     * High and low only widen, while volume, close, hfqClose, avg and bs are replaced. With high
     * 10, low 9 and volume 100, an incoming 11, 9.5 and 30 gives high 11, low 9 and volume 30.
     */
    public void fixData(QuoteData data) {
        if (data.high > high) {
            high = data.high;
        }
        if (data.low < low) {
            low = data.low;
        }
        volume = data.volume;
        close = data.close;
        hfqClose = data.hfqClose;
        avg = data.avg;
        bs = data.bs;
    }

    /**
     * Widens high and low like fixData, but volume accumulates and tradeDate takes the incoming
     * date, so the fixData example ends with volume 130.
     */
    public void fixDataOfSum(QuoteData data) {
        if (data.high > high) {
            high = data.high;
        }
        if (data.low < low) {
            low = data.low;
        }
        volume += data.volume;
        close = data.close;
        hfqClose = data.hfqClose;
        avg = data.avg;
        tradeDate = data.tradeDate;
        bs = data.bs;
    }

    public enum BsType {
        Buy, Sell, Normal
    }
}
