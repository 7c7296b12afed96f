package com.nortevio.stock.chart.util;

/**
 * Float comparison for prices and axis positions.
 */
public class NumberUtil2 {

    private static final float EPSILON = 1e-6f;

    /**
     * True when the two values differ by less than a millionth.
     */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
