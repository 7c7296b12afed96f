// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Renderers of charts with axes: knows which entries are visible (mXBounds). */
public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** Whether the entry lies within the part of the set that the x animation shows. */
    protected boolean isInBoundsX(Entry e, IBarLineScatterCandleBubbleDataSet set) {
        if (e == null) {
            return false;
        }
        float entryIndex = set.getEntryIndex(e);
        return entryIndex >= 0 && entryIndex < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** Draws one highlighted entry at its pixel position (x, y). */
    protected interface HighlightDrawer<E extends Entry, T> {
        void draw(Highlight high, T set, E e, float x, float y);
    }

    /**
     * Hands each highlight whose set allows highlighting and whose entry the x animation shows to the
     * drawer, with the entry's pixel position (line, candle, scatter and bubble highlights).
     */
    protected <E extends Entry, T extends IBarLineScatterCandleBubbleDataSet<E>> void drawHighlights(
            BarLineScatterCandleBubbleDataProvider chart, ChartData<T> data, Highlight[] indices,
            HighlightDrawer<E, T> drawer) {
        if (data == null) {
            return;
        }
        for (Highlight high : indices) {
            T set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            E e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = chart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            drawer.draw(high, set, e, (float) pix.x, (float) pix.y);
        }
    }

    /** Draws each visible entry's y value above its point (line, scatter and bubble values). */
    protected void drawPointValues(Canvas c, BarLineScatterCandleBubbleDataProvider chart,
                                   List<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets) {
        if (sets == null || !isDrawingValuesAllowed(chart)) {
            return;
        }
        float offset = Utils.convertDpToPixel(5f);
        for (int i = 0; i < sets.size(); i++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = sets.get(i);
            if (!shouldDrawValues(set) || set.getEntryCount() == 0 || !set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            Transformer trans = chart.getTransformer(set.getAxisDependency());
            mXBounds.set(chart, set);
            float[] positions = trans.generateTransformedValues(set, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                    mXBounds.min, mXBounds.max);
            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j];
                float y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                Entry entry = set.getEntryForIndex(j / 2 + mXBounds.min);
                if (entry != null) {
                    drawValue(c, set.getValueFormatter(), entry.getY(), entry, i, x, y - offset,
                            set.getValueTextColor(j / 2));
                }
            }
        }
    }

    /** The index range of a data set's entries that lies within the visible x range. */
    protected class XBounds {
        /** first visible entry index */
        public int min;
        /** last visible entry index */
        public int max;
        /** max - min, scaled by the x animation phase */
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet dataSet) {
            float phaseX = Math.max(0f, Math.min(1f, mAnimator.getPhaseX()));
            int from = dataSet.getEntryIndex(chart.getLowestVisibleX(), Float.NaN, DataSet.Rounding.DOWN);
            int to = dataSet.getEntryIndex(chart.getHighestVisibleX(), Float.NaN, DataSet.Rounding.UP);
            min = Math.max(from, 0);
            max = to;
            range = (int) ((max - min) * phaseX);
        }
    }
}
