package com.nortevio.httpprovider.data;

/**
 * 公司沿革
 * 当年的发行信息
 */
public class ComProd {

    /**
     * All values, amounts and dates included, are kept as text. Parse them before doing arithmetic
     * or comparing them.
     */
    public String num;
    /**
     * 发行方式
     */
    public String issuemode;

    public String publishdate;

    /**
     * 预算发行量   (股）
     */
    public String planissmaxqty;

    /**
     * 预计募集资金   (元）
     */
    public String plantotraiseamt;

    /**
     * 实际发行量(股）
     */
    public String actissqty;

    /**
     * 实际募集资金   (元）
     */
    public String actnetraiseamt;

    /**
     * 发行价格  (元)
     */
    public String issprice;

    /**
     * 公开发行日期
     */
    public String ispublic;

    /**
     * 上市公告日
     */
    public String listpubdate;

    /**
     * 上市日期
     */
    public String listdate;

    public String addisspubdate;

    /**
     * listyear is text like the rest, and nothing here checks that it matches listdate.
     */
    public String listyear;

    /**
     * 股票属性   A股  H股
     */
    public String setype;

    /**
     * 发行状态    上市   终止
     */
    public String issuestatus;

    /**
     * 询价底价
     */
    public String enquminprice;

    public String csrcappragreedate;

    public String csrcappdpubdate;
}
