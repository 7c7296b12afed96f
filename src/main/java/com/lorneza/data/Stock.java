/*
 * Models a listed instrument: identity strings, UI flags and status, plus optional nested detail,
 * statistics, icon, static contract data and live quotation. It converts between the stored symbol
 * and a displayed code, classifies the exchange to choose a trading unit, and copies itself from
 * another Stock. Only the identity strings, status and flags go through a Parcel, so a Stock
 * rebuilt from a Parcel has all nested objects null. Gson uses the Java field names as JSON keys
 * except where @SerializedName gives another key.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Stock implements Parcelable {
    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
    public String name;
    /**
     * Gson reads and writes this field under the JSON key name_en.
     */
    @SerializedName("name_en")
    public String enName;
    public String symbol;
    public String exchange;
    public String market;
    public String ei;
    public String level;
    public boolean checked;
    public boolean isFromSina;
    public boolean isTop;
    public boolean isAdd;
    public int status;
    public StockDetail stockDetail;
    public Statistics statistics;
    public Icon icon;
    public Static astatic;
    public DynaQuotation dynaQuotation;

    public Stock() {
    }

    /**
     * Reads in the order writeToParcel writes: seven strings, the status int, then four flags
     * stored as bytes, where any nonzero byte means true.
     */
    protected Stock(Parcel in) {
        name = in.readString();
        enName = in.readString();
        symbol = in.readString();
        exchange = in.readString();
        market = in.readString();
        ei = in.readString();
        level = in.readString();
        status = in.readInt();
        checked = in.readByte() != 0;
        isFromSina = in.readByte() != 0;
        isTop = in.readByte() != 0;
        isAdd = in.readByte() != 0;
    }

    /**
     * When the exchange check passes and symbol has five characters starting with '0', the first
     * character is dropped, so "00123" becomes "0123"; every other symbol, null included, is
     * returned unchanged.
     */
    public String getCode() {
        String showCode;
        if (exchange != null && exchange.startsWith("") && symbol != null && symbol.length() == 5 && symbol.startsWith("0")) {
            showCode = symbol.substring(1);
        } else {
            showCode = symbol;
        }
        return showCode;
    }

    /**
     * Inverse of getCode for four-character symbols: under the exchange check "0123" becomes
     * "00123"; other lengths and null come back unchanged.
     */
    public String getDisplayCode() {
        String showCode;
        if (exchange != null && exchange.startsWith("") && symbol != null && symbol.length() == 4) {
            showCode = "0" + symbol;
        } else {
            showCode = symbol;
        }
        return showCode;

    }

    /**
     * Fixed at 3, whatever astatic.decimalBitNum holds.
     */
    public int getDecimalDigits() {
        return 3;
    }

    /**
     * Exchanges matched by isHsExchange use a fixed unit of 100; others take astatic.tradingUnit,
     * or 0 when no static data has been set.
     */
    public int getTradingUnit() {
        return isHsExchange() ? 100 : (astatic != null ? astatic.tradingUnit : 0);
    }

    /**
     * Maps a null market to an empty string so callers can concatenate without null checks.
     */
    public String getMarket() {
        return market == null? "" : market;
    }

    /**
     * Joins getMarket with getCode, so a null market and symbol "00123" under the getCode rule
     * yield just "0123".
     */
    public String getMarketCode() {
        return getMarket() + getCode();
    }

    /**
     * Requires a non-null symbol, since the StringBuilder constructor rejects null; a null
     * exchange is appended as the text null.
     */
    public String getSymbolExchange() {
        return new StringBuilder(symbol).append('.').append(exchange).toString();
    }


    public boolean isShExchange() {
        return "".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
    }

    public boolean isSzExchange() {
        return "".equalsIgnoreCase(exchange) || "".equalsIgnoreCase(exchange);
    }

    public boolean isHsExchange() {
        return "".equalsIgnoreCase(exchange) || "".equalsIgnoreCase(exchange) || "".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
    }


    public boolean isHkExchange() {
        return "".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "".equalsIgnoreCase(exchange) || "".equalsIgnoreCase(exchange) || "NYSE".equalsIgnoreCase(exchange) || "AMEX".equalsIgnoreCase(exchange);
    }

    /**
     * Takes ei and name from the detail as well as storing it, so stockDetail must be non-null.
     */
    public void setStockDetail(StockDetail stockDetail) {
        this.ei = stockDetail.ei;
        this.name = stockDetail.name;
        this.stockDetail = stockDetail;
    }

    /**
     * Overwrites identity strings, status and flags from data; stockDetail is left as it was.
     */
    public void copy(Stock data) {
        name = data.name;
        enName = data.enName;
        symbol = data.symbol;
        exchange = data.exchange;
        market = data.market;
        ei = data.ei;
        level = data.level;
        status = data.status;
        checked = data.checked;
        isFromSina = data.isFromSina;
        isTop = data.isTop;
        isAdd = data.isAdd;
        // Each nested object is copied into this Stock's own instance, created on first need; a
        // null source keeps the current nested value rather than clearing it.
        if (data.icon != null) {
            if (icon == null) {
                icon = new Icon();
            }
            icon.copy(data.icon);
        }
        if (data.astatic != null) {
            if (astatic == null) {
                astatic = new Static();
            }
            astatic.copy(data.astatic);
        }
        if (data.statistics != null) {
            if (statistics == null) {
                statistics = new Statistics();
            }
            statistics.copy(data.statistics);
        }
        if (data.dynaQuotation != null) {
            if (dynaQuotation == null) {
                dynaQuotation = new DynaQuotation();
            }
            dynaQuotation.copy(data.dynaQuotation);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor; nested objects are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(enName);
        dest.writeString(symbol);
        dest.writeString(exchange);
        dest.writeString(market);
        dest.writeString(ei);
        dest.writeString(level);
        dest.writeInt(status);
        // Booleans are written as single bytes, 1 for true and 0 for false, matching the nonzero
        // test on read.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (isFromSina ? 1 : 0));
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    public static class Icon {
        public String level;
        /**
         * Gson maps this field to the JSON key loan_percent.
         */
        @SerializedName("loan_percent")
        public String loanPercent;

        public void copy(Icon icon) {
            level = icon.level;
            loanPercent = icon.loanPercent;
        }
    }

    public static class Statistics {
        public long preTradingDay;
        public long tradingDay;
        public double preSettlementPrice;
        public double preClosePrice;
        public double preOpenInterest;
        public double preDelta;
        public double openPrice;
        public double closePrice;
        public double upperLimitPrice;
        public double lowerLimitPrice;
        public double settlementPrice;
        public double prePrice;
        public String splitDate;
        public double splitFrom;
        public double splitTo;
        public int splitDirection;
        public String exDividendsDate;
        public double exDividendsValue;

        public void copy(Statistics statistics) {
            preTradingDay = statistics.preTradingDay;
            tradingDay = statistics.tradingDay;
            preSettlementPrice = statistics.preSettlementPrice;
            preClosePrice = statistics.preClosePrice;
            preOpenInterest = statistics.preOpenInterest;
            preDelta = statistics.preDelta;
            openPrice = statistics.openPrice;
            closePrice = statistics.closePrice;
            upperLimitPrice = statistics.upperLimitPrice;
            lowerLimitPrice = statistics.lowerLimitPrice;
            settlementPrice = statistics.settlementPrice;
            prePrice = statistics.prePrice;
            splitDate = statistics.splitDate;
            splitFrom = statistics.splitFrom;
            splitTo = statistics.splitTo;
            splitDirection = statistics.splitDirection;
            exDividendsDate = statistics.exDividendsDate;
            exDividendsValue = statistics.exDividendsValue;
        }
    }

    public static class Static {
        public String name;
        public String exchange;
        public String exchangeName;
        public int tradingUnit;
        public double minTradingUnit;
        public double maxTradingUnit;
        public int decimalBitNum;
        public int timezone;
        public ArrayList<Long> duration;

        /**
         * Copies fields one by one, but duration is assigned by reference, so both objects share
         * one list afterwards.
         */
        public void copy(Static astatic) {
            name = astatic.name;
            exchange = astatic.exchange;
            exchangeName = astatic.exchangeName;
            tradingUnit = astatic.tradingUnit;
            minTradingUnit = astatic.minTradingUnit;
            maxTradingUnit = astatic.maxTradingUnit;
            decimalBitNum = astatic.decimalBitNum;
            timezone = astatic.timezone;
            duration = astatic.duration;
        }
    }
}
