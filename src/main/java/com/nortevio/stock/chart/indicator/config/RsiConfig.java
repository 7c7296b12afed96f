/*
 * Default RSI settings: two periods, 12 and 6, each matched by position with a color and the RSI1
 * or RSI2 label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class RsiConfig extends BaseConfig {

    private static final int[] COLORS = {Color.parseColor("#f5c749"), Color.parseColor("#80b5ff")};
    private static final int[] PERIODS = {12, 6};
    private static final String[] LABELS ={"RSI1", "RSI2"};

    public RsiConfig() {
        super("RSI", PERIODS, COLORS, LABELS);
    }
}
