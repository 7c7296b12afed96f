/*
 * Cash dividend record kept as strings, with a helper that takes the year out of the report date.
 */
package com.nortevio.httpprovider.data;

import android.text.TextUtils;

/**
 * 现金分红实体
 */
public class CashDivident {

    /**
     * 方案进度
     */
    public String divipchg;

    /**
     * 每股股息
     */
    public String predv;

    /**
     * 报告期
     */
    public String reportdate;

    /**
     * 每派股息数
     */
    public String profit;

    public String totcashdv;

    /**
     * 返回报告期年
     */
    public String getYear() {
        // An empty or null date, or the placeholder "--", gives "". Otherwise it returns the text
        // before the first hyphen, so "2017-12-31" gives "2017"; a date with no hyphen gives "".
        if (TextUtils.isEmpty(reportdate) || "--".equals(reportdate)) return "";
        int indexOf = reportdate.indexOf("-");
        if (indexOf < 0) return "";
        return reportdate.substring(0, indexOf);
    }
}
