/*
 * Formats numbers as percentages with one decimal place and thousands grouping. It serves as both
 * an axis label formatter and a chart value formatter, and both give the same output.
 */
package com.nortevio.nugget.quote.detail.funddetail;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class PercentValueFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter, IValueFormatter {

    protected DecimalFormat decimalFormat;

    public PercentValueFormatter() {
        // Groups every three digits, keeps at least one integer digit and exactly one decimal, so
        // 12345.67 becomes 12,345.7 and 0 becomes 0.0.
        decimalFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry,
                    int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The value is shown as given, not multiplied by 100: 0.5 becomes "0.5 %".
        return decimalFormat.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
        return decimalFormat.format(value) + " %";
    }
}
