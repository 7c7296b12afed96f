// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Marks a colour as "not set": the data set's own colour is used instead. */
    public static final int COLOR_NONE = 0x00112233;
}
