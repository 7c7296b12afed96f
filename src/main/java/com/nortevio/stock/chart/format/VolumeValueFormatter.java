/*
 * Turns volume numbers into short text for both chart axis labels and data-point labels; both
 * overrides go through formatVolume. Values are scaled to 万 or 亿 with one decimal, and the unit
 * suffix, "手" unless setUnit replaces it, is appended.
 */
package com.nortevio.stock.chart.format;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 对 Volume 数据的处理
 */
public class VolumeValueFormatter implements IAxisValueFormatter, IValueFormatter {

   private String unit = "手";

    @Override
    public String getFormattedValue(float value, AxisBase leftYAxis) {
       return formatVolume(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
       return formatVolume(value);
    }

    /**
     * Example: 123456 is at least 10000 and below 100000000, so it is divided to 12.3456,
     * formatted as "12.3" and becomes "12.3万手". Below 10000 the int cast drops the fraction, so
     * 9999.9 shows as "9999手".
     */
    private String formatVolume(float original) {
        String retFormat;
        // 小于一万时，直接显示原数据
        if (original < 10000) {
            int number = (int) original;
            retFormat = number + unit;
        } else if (original < 100000000) {
            // 小于一亿时，按万为单位保留一位小数显示
            retFormat = formatOneDecimal(original / 10000) + "万" + unit;
        }else {
            // 否则按亿为单位保留一位小数显示
            retFormat = formatOneDecimal(original / 100000000) + "亿" + unit;
        }
        return retFormat;
    }

    /**
     * 数据保留一位小数
     */
    private String formatOneDecimal(float original) {
        // String.format rounds to one decimal using the default locale's separator.
        return String.format("%.01f", original);
    }

    public void setUnit(String unit) {
       this.unit = unit;
    }
}
