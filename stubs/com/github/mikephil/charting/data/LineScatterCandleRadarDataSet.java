// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Cross-hair highlight settings; this build adds the label box colours and touch following. */
public abstract class LineScatterCandleRadarDataSet<T extends Entry> extends BarLineScatterCandleBubbleDataSet<T>
        implements ILineScatterCandleRadarDataSet<T> {
    protected boolean mDrawVerticalHighlightIndicator = true;
    protected boolean mDrawHorizontalHighlightIndicator = true;
    protected float mHighlightLineWidth = 0.5f;
    protected DashPathEffect mHighlightDashPathEffect = null;
    protected int mHighlightLabelBgColor = Color.DKGRAY;
    protected int mHighlightLabelColor = Color.WHITE;
    protected boolean mXHighlightFollowMotionEvent = false;
    protected boolean mYHighlightFollowMotionEvent = false;

    public LineScatterCandleRadarDataSet(List<T> yVals, String label) {
        super(yVals, label);
        mHighlightLineWidth = Utils.convertDpToPixel(0.5f);
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return mDrawVerticalHighlightIndicator;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }

    /** Width in dp. */
    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }

    @Override
    public DashPathEffect getDashPathEffectHighlight() {
        return mHighlightDashPathEffect;
    }

    public void setHighlightLabelBgColor(int color) {
        mHighlightLabelBgColor = color;
    }

    @Override
    public int getHighlightLabelBgColor() {
        return mHighlightLabelBgColor;
    }

    public void setHighlightLabelColor(int color) {
        mHighlightLabelColor = color;
    }

    @Override
    public int getHighlightLabelColor() {
        return mHighlightLabelColor;
    }

    @Override
    public boolean isXHighlightFollowMotionEvent() {
        return mXHighlightFollowMotionEvent;
    }

    /** The horizontal highlight line follows the touch instead of the entry. */
    public void setYHighlightFollowMotionEvent(boolean follow) {
        mYHighlightFollowMotionEvent = follow;
    }

    @Override
    public boolean isYHighlightFollowMotionEvent() {
        return mYHighlightFollowMotionEvent;
    }
}
