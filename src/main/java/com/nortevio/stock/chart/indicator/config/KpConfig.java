/*
 * Default KP settings: an empty period array, with a single color and label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class KpConfig extends BaseConfig {

    private static final int[] COLORS = {Color.parseColor("#8180ff")};
    private static final String[] LABELS = {"KP"};

    public KpConfig() {
        super("KP", new int[]{}, COLORS, LABELS);
    }
}
