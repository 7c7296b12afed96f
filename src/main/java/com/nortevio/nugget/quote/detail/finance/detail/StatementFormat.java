package com.nortevio.nugget.quote.detail.finance.detail;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;

/**
 * Shared formatting of the statement columns: amounts as the quote pages show them, the change on
 * the year before in percent, "--" for what is missing.
 */
public final class StatementFormat {
    private StatementFormat() {
    }

    /** The year of a report date such as 20231231 or 2023-12-31; -1 when there is none. */
    public static int year(String enddate) {
        if (enddate == null || enddate.length() < 4) {
            return -1;
        }
        try {
            return Integer.parseInt(enddate.substring(0, 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Double number(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String amount(String value) {
        Double v = number(value);
        return v == null ? "--" : (v < 0 ? "-" : "") + QuotationFormatter.formatAmountDigits(Math.abs(v), 2);
    }

    /** A ratio such as 0.2 as "20.00%". */
    public static String percent(Double ratio) {
        return ratio == null || ratio.isNaN() ? "--" : QuotationFormatter.formatOrDash(ratio * 100, false, 2) + "%";
    }

    public static String change(String current, String former) {
        Double c = number(current);
        Double f = number(former);
        if (c == null || f == null || f == 0) {
            return "--";
        }
        return QuotationFormatter.formatOrDash((c - f) * 100 / Math.abs(f), false, 2) + "%";
    }
}
