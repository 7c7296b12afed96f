/*
 * Default OBV settings: no periods, and one color and label for the single OBV line.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class ObvConfig extends BaseConfig {

    private static final int[] COLORS = {Color.parseColor("#ff8080")};
    private static final String[] LABELS = {"OBV"};

    public ObvConfig() {
        super("OBV", new int[]{}, COLORS, LABELS);
    }
}
