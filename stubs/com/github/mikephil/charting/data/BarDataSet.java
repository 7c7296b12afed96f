// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Bars. This build highlights bars like lines (setCustomHighLight) and keeps colours for rising
 * and falling values.
 */
public class BarDataSet extends LineScatterCandleRadarDataSet<BarEntry> implements IBarDataSet {
    private int mStackSize = 1;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private float mBarBorderWidth = 0.0f;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;
    /**
     * Rising and falling bar colours, red and green by default, and the custom highlight flag
     * below exist only in this stub; the library's BarDataSet has none of them.
     */
    private int mIncreaseColor = Color.RED;
    private int mDecreaseColor = Color.GREEN;
    private boolean mCustomHighLight = false;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
        calcStackSize(yVals);
        calcMinMax();
    }

    private void calcStackSize(List<BarEntry> yVals) {
        if (yVals == null) {
            return;
        }
        for (BarEntry e : yVals) {
            float[] vals = e != null ? e.getYVals() : null;
            if (vals != null && vals.length > mStackSize) {
                mStackSize = vals.length;
            }
        }
    }

    @Override
    protected void calcMinMaxY(BarEntry e) {
        if (e.getYVals() == null) {
            super.calcMinMaxY(e);
        } else {
            mYMin = Math.min(mYMin, -e.getNegativeSum());
            mYMax = Math.max(mYMax, e.getPositiveSum());
        }
    }

    @Override
    public boolean isStacked() {
        return mStackSize > 1;
    }

    @Override
    public int getStackSize() {
        return mStackSize;
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    public void setIncreaseColor(int color) {
        mIncreaseColor = color;
    }

    @Override
    public int getIncreaseColor() {
        return mIncreaseColor;
    }

    public void setDecreaseColor(int color) {
        mDecreaseColor = color;
    }

    @Override
    public int getDecreaseColor() {
        return mDecreaseColor;
    }

    /** Highlight with cross-hair lines and value labels instead of a shaded bar. */
    public void setCustomHighLight(boolean custom) {
        mCustomHighLight = custom;
    }

    @Override
    public boolean isCustomHighLight() {
        return mCustomHighLight;
    }
}
