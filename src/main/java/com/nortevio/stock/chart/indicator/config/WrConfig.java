/*
 * Default WR settings: two periods, 10 and 6, paired by position with two colors and the WR1 and
 * WR2 labels.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class WrConfig extends BaseConfig {

    private static final int[] PERIODS = {10, 6};
    private static final int[] COLORS = {Color.parseColor("#ff8080"), Color.parseColor("#2ee6e6")};
    private static final String[] LABELS = {"WR1", "WR2"};

    public WrConfig() {
        super("WR", PERIODS, COLORS, LABELS);
    }
}
