package com.nortevio.nugget.quote.detail.funddetail;

import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.h.j;

import java.text.DecimalFormat;

/**
 * Formats a value that is already a percentage, with one decimal place and grouping, and appends "
 * %". Example: 1234.56 gives "1,234.6 %".
 */
public class PercentValueFormatter implements com.github.mikephil.charting.c.e, g {

    protected DecimalFormat decimalFormat;

    public PercentValueFormatter() {
        decimalFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String a(float value, Entry entry,
                    int dataSetIndex, j viewPortHandler) {
        return decimalFormat.format(value) + " %";
    }

    @Override
    public String a(float value, com.github.mikephil.charting.components.a_2 axis) {
        return decimalFormat.format(value) + " %";
    }
}
