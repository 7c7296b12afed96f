/*
 * Represents one trade tick as read through Gson, with helpers that parse its time string.
 */
package com.nortevio.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class Bill {
    /**
     * 买卖类型
     */
    public enum Type {
        /**
         * Gson maps the JSON string "U" to BUY and "D" to SELL.
         */
        @SerializedName("U")
        BUY,
        @SerializedName("D")
        SELL
    }

    /**
     * 成交时间
     */
    public String ticktime;

    /**
     * 成交价
     */
    public double price;

    @SerializedName("prev_price")
    public double prevPrice;

    /**
     * 成交量
     */
    public long volume;

    /**
     * 买卖标志
     */
    @SerializedName("kind")
    public Type type;

    /**
     * 股票代码
     */
    @SerializedName("symbol")
    public String marketCode;
    public String name;


    /**
     * ticktime must match HH:mm:ss, or the parse throws.
     */
    public LocalDateTime getDateTime() {
        return DateTimeFormat.forPattern("HH:mm:ss").parseLocalDateTime(ticktime);
    }

    /**
     * Parses ticktime with HH:mm:ss and prints it as HH:mm, dropping the seconds, so "09:31:05"
     * becomes "09:31".
     */
    public String getTime() {
        return DateTimeFormat.forPattern("HH:mm:ss").parseDateTime(ticktime).toString("HH:mm");
    }
}
