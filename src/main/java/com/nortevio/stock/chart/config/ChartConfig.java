package com.nortevio.stock.chart.config;

/**
 * Settings of the chart module, set once at start.
 */
public class ChartConfig {
    private static boolean debug = false;

    private ChartConfig() {
    }

    public static void setDebug(boolean debug) {
        ChartConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
