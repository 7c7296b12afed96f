// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * Data sets highlighted with cross-hair lines. In this build the highlight also draws the value
 * labels in a box (background and text colour), and may follow the touch instead of the entry.
 */
public interface ILineScatterCandleRadarDataSet<T extends Entry> extends IBarLineScatterCandleBubbleDataSet<T> {
    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();

    float getHighlightLineWidth();

    DashPathEffect getDashPathEffectHighlight();

    int getHighlightLabelBgColor();

    int getHighlightLabelColor();

    boolean isXHighlightFollowMotionEvent();

    boolean isYHighlightFollowMotionEvent();
}
