// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.b.b;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Bars from a bar buffer (one rect per bar or stack segment, mapped to pixels in one go). A bar's
 * own colour wins over the set's. Custom highlights get cross-hairs and labels, others a shaded bar.
 */
public class BarChartRenderer extends LineScatterCandleRadarRenderer {
    protected BarDataProvider mChart;
    protected RectF mBarRect = new RectF();
    protected b[] mBarBuffers;
    protected Paint mShadowPaint;
    protected Paint mBarBorderPaint;
    private final RectF mBarShadowRectBuffer = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            mBarBuffers = null;
            return;
        }
        mBarBuffers = new b[barData.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            mBarBuffers[i] = new b(set.getEntryCount() * 4 * (set.isStacked() ? set.getStackSize() : 1),
                    barData.getDataSetCount(), set.isStacked());
        }
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        // This stub rebuilds the buffers here whenever they are missing or their count no longer
        // matches the number of data sets. MPAndroidChart's drawData does no such check and relies
        // on initBuffers, which the chart calls when its data changes.
        if (mBarBuffers == null || mBarBuffers.length != barData.getDataSetCount()) {
            initBuffers();
        }
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float barWidth = mChart.getBarData().getBarWidth();
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        boolean drawBorder = dataSet.getBarBorderWidth() > 0f;

        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());
            int count = Math.min((int) Math.ceil(dataSet.getEntryCount() * phaseX), dataSet.getEntryCount());
            for (int i = 0; i < count; i++) {
                BarEntry e = dataSet.getEntryForIndex(i);
                mBarShadowRectBuffer.left = e.getX() - barWidth / 2f;
                mBarShadowRectBuffer.right = e.getX() + barWidth / 2f;
                trans.rectValueToPixel(mBarShadowRectBuffer);
                if (!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right)) {
                    continue;
                }
                if (!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left)) {
                    break;
                }
                mBarShadowRectBuffer.top = mViewPortHandler.contentTop();
                mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom();
                c.drawRect(mBarShadowRectBuffer, mShadowPaint);
            }
        }

        b buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.a(index);
        buffer.a(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.a(barWidth);
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);

        boolean stacked = dataSet.isStacked();
        int stackSize = stacked ? dataSet.getStackSize() : 1;
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            int entryIndex = j / 4 / stackSize;
            BarEntry entry = dataSet.getEntryForIndex(entryIndex);
            if (entry != null && entry.getColor() != null) {
                mRenderPaint.setColor(entry.getColor());
            } else {
                mRenderPaint.setColor(dataSet.getColor(stacked ? j / 4 : entryIndex));
            }
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
            if (drawBorder) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mBarBorderPaint);
            }
        }
    }

    /** Values above positive bars and below negative ones (the other way round when inside). */
    @Override
    public void drawValues(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null || !isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<IBarDataSet> dataSets = barData.getDataSets();
        float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
        boolean above = mChart.isDrawValueAboveBarEnabled();
        for (int i = 0; i < dataSets.size(); i++) {
            IBarDataSet set = dataSets.get(i);
            if (!shouldDrawValues(set) || !set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float textHeight = Utils.calcTextHeight(mValuePaint, "8");
            // These offsets stay the same on an inverted axis. In MPAndroidChart they are flipped
            // there, so that values stay at the outer end of each bar.
            float posOffset = above ? -valueOffsetPlus : textHeight + valueOffsetPlus;
            float negOffset = above ? textHeight + valueOffsetPlus : -valueOffsetPlus;
            // For each entry, this stub writes only its single y value, at the bar's end. For an
            // entry of a stacked set, MPAndroidChart writes a separate value for each segment
            // instead.
            for (int j = 0; j < set.getEntryCount() * mAnimator.getPhaseX(); j++) {
                BarEntry entry = set.getEntryForIndex(j);
                if (entry == null) {
                    continue;
                }
                float value = entry.getY();
                MPPointD px = trans.getPixelForValues(entry.getX(), value * mAnimator.getPhaseY());
                float x = (float) px.x;
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                float y = (float) px.y + (value >= 0 ? posOffset : negOffset);
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                drawValue(c, set.getValueFormatter(), value, entry, i, x, y, set.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            if (set.isCustomHighLight()) {
                MPPointD pt = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
                float[] pos = getHighlightDrawPosition(high, mChart.getContentRect(), (float) pt.x, (float) pt.y, set);
                high.setDraw(pos[0], pos[1]);
                drawHighlightLines(c, pos[0], pos[1], set);
                drawHighlightLabels(c, mChart, e, pos[0], pos[1], set);
                continue;
            }
            float y1;
            float y2;
            if (high.getStackIndex() >= 0 && e.isStacked()) {
                if (mChart.isHighlightFullBarEnabled()) {
                    y1 = e.getPositiveSum();
                    y2 = -e.getNegativeSum();
                } else {
                    Range range = e.getRanges()[high.getStackIndex()];
                    y1 = range.from;
                    y2 = range.to;
                }
            } else {
                y1 = e.getY();
                y2 = 0f;
            }
            float half = barData.getBarWidth() / 2f;
            mBarRect.set(e.getX() - half, y1, e.getX() + half, y2);
            trans.rectToPixelPhase(mBarRect, mAnimator.getPhaseY());
            high.setDraw(mBarRect.centerX(), mBarRect.top);
            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }
}
