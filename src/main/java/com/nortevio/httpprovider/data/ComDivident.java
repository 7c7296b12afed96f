/*
 * Company dividend record kept as strings, optionally paired with a CashDivident, with a helper
 * that reformats the ex-right date.
 */
package com.nortevio.httpprovider.data;

/**
 * 股本股东,公司分红对象
 */
public class ComDivident {

    /**
     * 预案公告日
     */
    public String predv;

    /**
     * 股权登记日
     */
    public String equdate;

    /**
     * 送股除权日
     */
    public String xdrdate;

    public String graobj;

    /**
     * 实施公告日
     */
    public String shcadate;

    /**
     * 红利到账日
     */
    public String shhdpubdate;

    /**
     * 发布公告日
     */
    public String publishdate;

    /**
     * 分配方案 复权信息
     */
    public String projecttype;

    /**
     * 每派股息(税后）（人民币元）
     */
    public String probonus;

    public String listdate;
    /**
     * 转股到账日
     */
    public String tranaddrt;

    public CashDivident cashDivident;

    /**
     * 返回将"/"替换为"-"后的除权日期
     */
    public String getFormatXdrdate() {
        // Turns every slash into a hyphen, so 2018/06/15 becomes 2018-06-15. A null xdrdate throws
        // NullPointerException. The "/" pattern is a regex that matches a literal slash.
        return xdrdate.replaceAll("/", "-");
    }
}
