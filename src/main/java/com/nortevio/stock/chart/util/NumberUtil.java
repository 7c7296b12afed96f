/*
 * Decimal arithmetic on doubles through BigDecimal built from String.valueOf, which takes the
 * double's shortest decimal text instead of its exact binary value.
 */
package com.nortevio.stock.chart.util;

import java.math.BigDecimal;

/**
 * 数字相关的辅助方法
 */
public class NumberUtil {

    /**
     * 减法运算，结果不会出现误差
     */
    public static double subtract3(double d1, double d2) {
        // For example 0.3 minus 0.1 gives 0.2 here, where plain double subtraction gives
        // 0.19999999999999998; NaN or infinity makes the constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(String.valueOf(d1));
        BigDecimal b2 = new BigDecimal(String.valueOf(d2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 将数值格式化为指定的小数位
     *
     * @param n        数值
     * @param fraction 小数位
     */
    public static String format(double n, int fraction) {
        BigDecimal decimal = new BigDecimal(String.valueOf(n));
        // HALF_UP rounding: 2.345 at 2 places gives "2.35", and 2 at 2 places gives "2.00".
        decimal = decimal.setScale(fraction, BigDecimal.ROUND_HALF_UP);
        return decimal.toString();
    }

    /**
     * 将数值格式化为指定的小数位
     */
    public static double round(double n, int fraction) {
        BigDecimal decimal = new BigDecimal(String.valueOf(n));
        decimal = decimal.setScale(fraction, BigDecimal.ROUND_HALF_UP);
        return decimal.doubleValue();
    }
}
