/*
 * Converts dp to pixels using the display density.
 */
package com.nortevio.stock.chart.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {
    /**
     * 根据手机的分辨率dp 的单位
     */
    public static float dpToPx(Resources resources, float dp) {
        DisplayMetrics display = resources.getDisplayMetrics();
        // Adds 0.5 but returns a float, so nothing is truncated: density 2 and 1.5 dp give 4.0.
        return (display.density * dp + 0.5f);
    }
}
