// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Cross-hair highlights. In this build the highlight also labels its y value at the left and right
 * edge and its x label below the content, each in a box of the data set's label colours
 * (mHighlightLabelHeight high), and may follow the touch instead of the entry.
 */
public abstract class LineScatterCandleRadarRenderer extends BarLineScatterCandleBubbleRenderer {
    private final Path mHighlightLinePath = new Path();
    protected final Paint mHighlightLabelPaint;
    protected final Paint mHighlightLabelBgPaint;
    private final float mLabelPadding;
    /** height of a highlight label box */
    protected float mHighlightLabelHeight;

    public LineScatterCandleRadarRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mHighlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mHighlightLabelPaint.setTextAlign(Paint.Align.LEFT);
        mHighlightLabelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightLabelBgPaint.setStyle(Paint.Style.FILL);
        mLabelPadding = Utils.convertDpToPixel(3f);
        mHighlightLabelHeight = Utils.getLineHeight(mHighlightLabelPaint) + 2f * mLabelPadding;
    }

    /** Vertical line at x and horizontal line at y across the content; a NaN coordinate is skipped. */
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled() && !Float.isNaN(x)) {
            mHighlightLinePath.reset();
            mHighlightLinePath.moveTo(x, mViewPortHandler.contentTop());
            mHighlightLinePath.lineTo(x, mViewPortHandler.contentBottom());
            c.drawPath(mHighlightLinePath, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled() && !Float.isNaN(y)) {
            mHighlightLinePath.reset();
            mHighlightLinePath.moveTo(mViewPortHandler.contentLeft(), y);
            mHighlightLinePath.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(mHighlightLinePath, mHighlightPaint);
        }
    }

    /** Width of the box of a y label. */
    protected float getHighlightYLabelWidth(String text) {
        return mHighlightLabelPaint.measureText(text) + 2f * mLabelPadding;
    }

    /** Width of the box of an x label. */
    protected float getHighlightXLabelWidth(String text) {
        return mHighlightLabelPaint.measureText(text) + 2f * mLabelPadding;
    }

    /** A y label box with its top left at (x, y). */
    protected void drawHighlightYLabel(Canvas c, String text, float x, float y, ILineScatterCandleRadarDataSet set) {
        drawLabelBox(c, text, x, y, getHighlightYLabelWidth(text), set);
    }

    /** An x label box with its top left at (x, y). */
    protected void drawHighlightXLabel(Canvas c, String text, float x, float y, ILineScatterCandleRadarDataSet set) {
        drawLabelBox(c, text, x, y, getHighlightXLabelWidth(text), set);
    }

    private void drawLabelBox(Canvas c, String text, float x, float y, float width, ILineScatterCandleRadarDataSet set) {
        if (TextUtils.isEmpty(text) || Float.isNaN(x) || Float.isNaN(y)) {
            return;
        }
        mHighlightLabelBgPaint.setColor(set.getHighlightLabelBgColor());
        c.drawRect(new RectF(x, y, x + width, y + mHighlightLabelHeight), mHighlightLabelBgPaint);
        mHighlightLabelPaint.setColor(set.getHighlightLabelColor());
        Paint.FontMetrics fm = mHighlightLabelPaint.getFontMetrics();
        c.drawText(text, x + mLabelPadding, y + mLabelPadding - fm.ascent, mHighlightLabelPaint);
    }

    /**
     * Where the highlight of an entry at pixel (entryX, entryY) is drawn: at the entry, or at the
     * touch when the set follows it (NaN while the touch is outside the content).
     */
    protected float[] getHighlightDrawPosition(Highlight high, RectF content, float entryX, float entryY,
                                               ILineScatterCandleRadarDataSet set) {
        float x = entryX;
        float y = entryY;
        if (set.isXHighlightFollowMotionEvent()) {
            x = high.isTouchXInside(content) ? high.getTouchX() - high.getTouchOffsetX() : Float.NaN;
        }
        if (set.isYHighlightFollowMotionEvent()) {
            y = high.isTouchYInside(content) ? high.getTouchY() - high.getTouchOffsetY() : Float.NaN;
        }
        return new float[]{x, y};
    }

    /** The value at y by the left and right axis at the edges, and the entry's x label below. */
    protected void drawHighlightLabels(Canvas c, BarLineScatterCandleBubbleDataProvider chart, Entry e,
                                       float x, float y, ILineScatterCandleRadarDataSet set) {
        float[] pt = new float[]{x, y};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pt);
        String left = chart.getTransformer(YAxis.AxisDependency.LEFT).getAxisLabel(pt[1]);
        drawHighlightYLabel(c, left, mViewPortHandler.offsetLeft(), y - mHighlightLabelHeight / 2f, set);
        float[] ptRight = new float[]{x, y};
        chart.getTransformer(YAxis.AxisDependency.RIGHT).pixelsToValue(ptRight);
        String right = chart.getTransformer(YAxis.AxisDependency.RIGHT).getAxisLabel(ptRight[1]);
        if (!TextUtils.isEmpty(right)) {
            drawHighlightYLabel(c, right, mViewPortHandler.contentRight() - getHighlightYLabelWidth(right),
                    y - mHighlightLabelHeight / 2f, set);
        }
        String xLabel = chart.getTransformer(YAxis.AxisDependency.LEFT).getXAxisLabel(e);
        if (!TextUtils.isEmpty(xLabel) && !Float.isNaN(x)) {
            float w = getHighlightXLabelWidth(xLabel);
            drawHighlightXLabel(c, xLabel, Math.min(Math.max(x - w / 2f, 0f), mViewPortHandler.getChartWidth() - w),
                    mViewPortHandler.contentBottom(), set);
        }
    }
}
