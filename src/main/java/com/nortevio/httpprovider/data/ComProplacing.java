/*
 * Holds one rights-issue entry. Prices, share counts, amounts and dates are all kept as strings as
 * received, so any number or date parsing is left to the reader.
 */
package com.nortevio.httpprovider.data;

/**
 * 配股合并到公司历史信息链接
 */
public class ComProplacing {

    public String num;
    /**
     * 配股公司发行价格
     */
    public String allotprice;

    /**
     * 配股预案发布起始日
     */
    public String paybegdate;

    /**
     * 配股预案发布结束日
     */
    public String payenddate;

    /**
     * 预计配股（新股）募集资金
     */
    public String plantotraiseamt;

    /**
     * 实际配售股数(股)
     */
    public String acttotallotrt;

    /**
     * 实际募集资金   (元）
     */
    public String actnetraiseamt;

    /**
     * 配股公告发布日期
     */
    public String equrecorddate;

    /**
     * 配股 公告发布年份
     */
    public String placeyear;

    /**
     * 股权登记日
     */
    public String exrightdate;

    /**
     * 配股交易日
     */
    public String listdate;

    public String issuestatus;

}
