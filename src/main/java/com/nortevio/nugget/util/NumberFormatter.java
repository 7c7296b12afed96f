/*
 * Shortens counts into tiers with one decimal: under 10,000 as is, then units of 万, 千万 and 亿.
 */
package com.nortevio.nugget.util;

import com.nortevio.stock.chart.util.NumberUtil;

/**
 * 一些数字格式化的方法
 */
public class NumberFormatter {
    /**
     * 数字格式化，可以将长数字缩短，只保留前几位，remove部分用compact单位补齐
     */
    public static String formatNumber(long number) {
        if (number < 10 * 1000) {  //一万
            return String.valueOf(number);
        } else if (number < 1000 * 10000) { //一千万
            return NumberUtil.format(number / 10000d, 1) + "万";
        } else if (number < 10000 * 10000) { //一亿
            // Counts between 10 million and 100 million are divided by 10 million, so 25,000,000
            // passes 2.5 to NumberUtil.format.
            return NumberUtil.format(number / 10000000d, 1) + "千万";
        } else {
            return NumberUtil.format(number / (100000000d), 1) + "亿";
        }
    }
}
