/*
 * Holds one quote snapshot of an instrument (prices, volume, amount, tick count, order-book lists
 * and reference figures), plus optional pre- and post-session snapshots in the nested PreData and
 * PostData. DynaQuotation.copy overwrites this object from another one and hands the nested
 * snapshots to their own copy methods.
 */
package com.lorneza.data;

import java.util.List;

public class DynaQuotation {
    public long tradingDay;

    public long time;
    public double lastPrice; // 最新价
    public double highestPrice; // 最高价
    public double lowestPrice; // 最低价

    public long volume;

    public double amount;

    public long tickCount; // 成交笔数
    public List<Long> buyVolumeList;
    public List<Long> sellVolumeList;
    public List<Double> buyPriceList;
    public List<Double> sellPriceList;

    public double avg;
    public double wk52High;
    public double wk52Low;
    public double peRatio;
    public double sharesOut;
    public double sharesOutTotalFloat;
    public PreData preData;
    public PostData postData;

    /**
     * Overwrites every field from quotation, which must be non-null. The four order-book lists are
     * assigned by reference, so afterwards both objects share the same list instances and a change
     * to a list shows through both.
     */
    public void copy(DynaQuotation quotation) {
        tradingDay = quotation.tradingDay;
        time = quotation.time;
        highestPrice = quotation.highestPrice;
        lowestPrice = quotation.lowestPrice;
        lastPrice = quotation.lastPrice;
        volume = quotation.volume;
        amount = quotation.amount;
        tickCount = quotation.tickCount;
        buyPriceList = quotation.buyPriceList;
        buyVolumeList = quotation.buyVolumeList;
        sellPriceList = quotation.sellPriceList;
        sellVolumeList = quotation.sellVolumeList;
        avg = quotation.avg;
        wk52High = quotation.wk52High;
        wk52Low = quotation.wk52Low;
        peRatio = quotation.peRatio;
        sharesOut = quotation.sharesOut;
        sharesOutTotalFloat = quotation.sharesOutTotalFloat;
        // Nested snapshots are copied field by field into this object's own instance, created on
        // first need, so they are not shared; a null source leaves the existing preData or
        // postData as it was instead of clearing it.
        if (quotation.preData != null) {
            if (preData == null) {
                preData = new PreData();
            }
            preData.copy(quotation.preData);
        }
        if (quotation.postData != null) {
            if (postData == null) {
                postData = new PostData();
            }
            postData.copy(quotation.postData);
        }
    }

    public static class PreData {
        public long tradingDay;
        public long time;
        public double lastPrice;

        /**
         * Overwrites all three fields from preData, which must be non-null; this object keeps no
         * reference to the source.
         */
        public void copy(PreData preData) {
            tradingDay = preData.tradingDay;
            time = preData.time;
            lastPrice = preData.lastPrice;

        }
    }

    public static class PostData {
        public long tradingDay;
        public long time;
        public double lastPrice;

        /**
         * Same field-by-field overwrite as PreData.copy, for the post-session snapshot; postData
         * must be non-null.
         */
        public void copy(PostData postData) {
            tradingDay = postData.tradingDay;
            time = postData.time;
            lastPrice = postData.lastPrice;

        }
    }
}
