/*
 * Formats quote values into display strings and picks sign colors from the default chart theme.
 * Percentage helpers catch zero inputs and return "0.00%" or "--" before dividing. Amount
 * formatting scales values into 万 or 亿 units.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;

public class QuoteFormatter {

    /**
     * Classifies by a case-sensitive id prefix: sh000, sz399, hkindex and usindex mean INDEX, and
     * anything else means INDIVIDUAL. stockId must be non-null.
     */
    public static QuotationType quotationTypeOf(String stockId) {
        //行情类型
        if (stockId.startsWith("sh000") ||
                stockId.startsWith("sz399")
                || stockId.startsWith("hkindex")
                || stockId.startsWith("usindex")
                ) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }

    /**
     * Negative differences use maColor3, positive ones maColor and zero maColor2, all from the
     * theme's header style.
     */
    public static int signColor(float sub) {
        int signColor;
        if (sub < 0) {
            signColor = ChartTheme.defaultTheme.headerStyle.maColor3;
        } else if (sub > 0) {
            signColor = ChartTheme.defaultTheme.headerStyle.maColor;
        } else {
            signColor = ChartTheme.defaultTheme.headerStyle.maColor2;
        }
        return signColor;
    }

    public static float safeRatio(float value, float ratioBase) {
        // Returns 0 when either argument is 0, so NumberUtil.subtract3 runs only on two non-zero
        // values.
        return value != 0 && ratioBase != 0 ? (float) NumberUtil.subtract3(value, ratioBase) : 0f;
    }

    public static int colorOfChange(float value, float ratioBase) {
        float subValue = value - ratioBase;
        return signColor(subValue);
    }

    public static String formatAmplitudePercent(QuoteData quote, float ratioBase, int digits) {
        if (ratioBase == 0) {
            return "0.00%";
        }
        // Amplitude is (high - low) / base * 100, so high 11, low 9 and base 10 give 20, formatted
        // to digits places.
        return new StringBuffer(NumberUtil.format((quote.high - quote.low) / ratioBase * 100, digits)).append("%").toString();
    }

    public static String formatAmplitude(QuoteData quoteData, float preClose) {
        return formatAmplitudePercent(quoteData, preClose, 2);
    }

    public static String formatChangePercentPlain(float value, float ratioBase, int digits) {
        if (value == 0 || ratioBase == 0) {
            return "0.00%";
        }
        return value > ratioBase ?
                NumberUtil.format((value - ratioBase) / ratioBase * 100, digits) + "%" :
                NumberUtil.format((value - ratioBase) / ratioBase * 100, digits) + "%";
    }

    public static String formatChangePercent(float value, float baseValue, int digits) {
        if (value == 0 || baseValue == 0) {
            return "0.00%";
        }
        // Only a rise gets a "+": value 11 with base 10 gives 10 at digits places with "+" before
        // and "%" after. An unchanged value or a fall gets no prefix.
        return value > baseValue ?
                "+" + NumberUtil.format((value - baseValue) / baseValue * 100, digits) + "%" :
                NumberUtil.format((value - baseValue) / baseValue * 100, digits) + "%";
    }

    public static String formatChangeRate(float value, float close) {
        return formatChangePercent(value, close, 2);
    }

    public static String formatCloseChange(QuoteData quote, float ratioBase, int digits) {
        return formatChangePercent(quote.close, ratioBase, digits);
    }

    public static String formatSigned(double value, boolean signed, int digits) {
        String signedStr = null;
        // "--" appears only for zero when signed is false; with signed true, zero is formatted
        // without a "+".
        if (signed || value != 0) {
            signedStr = value > 0 ? "+" + NumberUtil.format(value, digits) : NumberUtil.format(value, digits);
        } else {
            signedStr = "--";
        }
        return signedStr;
    }

    public static String formatVolumeLots(double value, int digits, boolean isHkUsHsgt) {
        // The unit suffix is 手 only when isHkUsHsgt is true, and empty otherwise.
        return formatAmount(value, digits, isHkUsHsgt ? "手" : "");
    }

    public static String formatAmount(double value, int digits, String cchUnitString) {
        StringBuffer sb;
        // Below 10000 the value prints with no decimals. Below 100000000 it is divided by 10000
        // and tagged 万, so 123456 becomes 12.3456 at digits places. Larger values are divided by
        // 100000000 and tagged 亿, and cchUnitString always ends the text.
        if (value < 10000) {
            String volInt = NumberUtil.format(value, 0);
            sb = new StringBuffer(volInt);
        } else if (value < 100000000) {
            String volWan = NumberUtil.format((double) value / 10000, digits);
            sb = new StringBuffer(volWan).append("万");
        } else {
            String volYi = NumberUtil.format((double) value / 100000000, digits);
            sb = new StringBuffer(volYi).append("亿");
        }
        return sb.append(cchUnitString).toString();
    }

    public static String formatRatio(double value, double cch, boolean isHKUSHSETSZHK) {
        // Returns "--" when cch is 0, or when value is 0 and the flag is false. Otherwise it
        // computes value / (cch * 100), so value 5 with cch 0.5 gives 0.1 at two places plus "%".
        if (cch == 0 || ((value == 0 && !isHKUSHSETSZHK))) {
            return "--";
        }
        return NumberUtil.format(value / (cch * 100), 2) + "%";
    }

}
