// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Bars. In this build bars are highlighted like lines and candles (cross-hair and labels) when
 * isCustomHighLight(), and carry colours for rising and falling values.
 */
public interface IBarDataSet extends ILineScatterCandleRadarDataSet<BarEntry> {
    boolean isStacked();

    int getStackSize();

    int getBarShadowColor();

    float getBarBorderWidth();

    int getBarBorderColor();

    int getHighLightAlpha();

    int getIncreaseColor();

    int getDecreaseColor();

    boolean isCustomHighLight();
}
