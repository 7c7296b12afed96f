package com.nortevio.ngt.quotation.data;

/**
 * Static figures of a security from the feed's info line: share counts (万股), profits, listing
 * status (1 listed, 2 not yet listed, 3 delisted). market and code are set by the dispatcher from
 * the line's key.
 */
public class QuotationInfo {
    public String type;
    public String letter;
    public double nearYearProfit;
    public double nearQuarterProfit;
    public double todayYearProfit;
    public double perShareMoney;
    public double perDayVolume;
    public double totalMoney;
    public double flowMoney;
    public double flowAMoney;
    public double flowBMoney;
    public String moneyUnit;
    public double yearTotalProfit;
    public double q4ProfitSum;
    public double firstSellMoney;
    public int status;
    public double nearShareProfitPercent;
    public double nearIncome;
    public double nearProfit;

    public String market;
    public String code;

    /**
     * Market and code joined, e.g. "sh600000".
     */
    public String getMarketCode() {
        return market + code;
    }
}
