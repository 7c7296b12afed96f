/*
 * Draws the fund detail bar chart on top of the charting library's renderer base. It colors each
 * bar by the entry's own color or by the sign of its value, and stretches very thin bars to a
 * visible height. initBuffers must run first, because drawDataSet and drawValues both read the
 * buffer array it creates, indexed by data set position. drawData draws optional full-height
 * shadows and then the bar rectangles, and drawValues reads those same pixel coordinates to place
 * labels and icons. drawHighlighted draws either crosshair lines with axis labels or a translucent
 * overlay on the selected bar or stack segment.
 */
package com.nortevio.nugget.quote.detail.funddetail;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.LineScatterCandleRadarRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class FundDetailBarRenderer extends LineScatterCandleRadarRenderer {

    /**
     * Supplies the bar data, the axis transformers and chart-wide flags such as shadow, inversion
     * and value position; each drawing method fetches the bar data from it again on every call.
     */
    protected com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart;

    /** the rect object that is used for drawing the highlighted bar */
    protected RectF barRect = new RectF();

    /**
     * Reused for every shadow so no rectangle is allocated per bar; only its left and right come
     * from the entry, and the top and bottom are reset to the content area each time.
     */
    private RectF barShadowRectBuffer = new RectF();

    /**
     * Holds one element per data set, in data set order, built by initBuffers; drawDataSet and
     * drawValues index it by data set position, so it has to be rebuilt when the number of data
     * sets grows or those lookups go out of range.
     */
    protected com.github.mikephil.charting.b.b[] buffers;

    /** paint objects for the bar shadow and the bar border */
    protected Paint shadowPaint, borderPaint;

    /**
     * Both paints are created once here; drawing only changes their color and stroke width per
     * data set.
     */
    public FundDetailBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator,
                                 ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {

        BarData barData = chart.getBarData();
        // Without bar data there is nothing to size, so buffers keeps whatever it held before,
        // which may be null.
        if (barData == null) {
            return;
        }
        buffers = new com.github.mikephil.charting.b.b[barData.getDataSetCount()];

        for (int i = 0; i < buffers.length; i++) {
            com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = barData.getDataSetByIndex(i);
            // The first argument is the entry count times four, times the stack size for stacked
            // sets, matching the four floats per rectangle read back in drawDataSet; 10 entries
            // stacked three deep give 120, and 10 plain entries give 40.
            buffers[i] = new com.github.mikephil.charting.b.b(set.getEntryCount() * 4 * (set.isStacked() ? set.getStackSize() : 1),
                    barData.getDataSetCount(), set.isStacked());
        }
    }

    /**
     * Prepares a bar for drawing.
     */
    protected void prepareBarRect(float x, float y1, float y2, float barWidthHalf, Transformer
            transformer) {

        // Builds the rectangle in value space, centered on x and spanning y1 to y2, then converts
        // it in place to pixels with y scaled by the vertical animation phase; the result is left
        // in the shared barRect.
        barRect.set(x - barWidthHalf, y1, x + barWidthHalf, y2);

        transformer.rectToPixelPhase(barRect, mAnimator.getPhaseY());
    }

    /**
     * Each visible data set is drawn with its position passed along so drawDataSet picks the
     * matching buffer; hidden sets are skipped but keep their index.
     */
    @Override
    public void drawData(Canvas c) {

        BarData barData = chart.getBarData();
        if (barData == null) {
            return;
        }

        for (int i = 0; i < barData.getDataSetCount(); i++) {

            com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = barData.getDataSetByIndex(i);

            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int index) {

        // Looked up per data set because a set may be bound to either the left or the right axis,
        // each with its own scale.
        Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

        borderPaint.setColor(dataSet.getBarBorderColor());
        borderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        // The border paint is set up either way, but borders are only stroked when the width is
        // above zero.
        final boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // draw the bar shadow before the values
        if (chart.isDrawBarShadowEnabled()) {
            shadowPaint.setColor(dataSet.getBarShadowColor());

            BarData barData = chart.getBarData();

            final float barWidth = barData.getBarWidth();
            final float barWidthHalf = barWidth / 2.0f;
            float x;

            // Only the share of entries revealed by the horizontal animation gets a shadow; 10
            // entries at phaseX 0.35 give ceil(3.5) = 4, and the min caps the count at 10 once the
            // phase reaches 1.
            for (int i = 0, count = Math.min((int) Math.ceil((float) dataSet.getEntryCount() * phaseX), dataSet.getEntryCount()); i < count; i++) {

                BarEntry e = dataSet.getEntryForIndex(i);

                x = e.getX();

                barShadowRectBuffer.left = x - barWidthHalf;
                barShadowRectBuffer.right = x + barWidthHalf;

                // Only left and right matter for this transform; top and bottom are replaced by
                // the content bounds just after, so every shadow spans the full plot height.
                trans.rectValueToPixel(barShadowRectBuffer);

                // Bars wholly left of the viewport are skipped, and the first bar starting past
                // the right edge ends the loop, which takes entries to be ordered by ascending x.
                if (!mViewPortHandler.isInBoundsLeft(barShadowRectBuffer.right))
                    continue;

                if (!mViewPortHandler.isInBoundsRight(barShadowRectBuffer.left))
                    break;

                barShadowRectBuffer.top = mViewPortHandler.contentTop();
                barShadowRectBuffer.bottom = mViewPortHandler.contentBottom();

                c.drawRect(barShadowRectBuffer, shadowPaint);
            }
        }

        // initialize the buffer
        com.github.mikephil.charting.b.b buffer = buffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.a(index);
        buffer.a(chart.isInverted(dataSet.getAxisDependency()));
        buffer.a(chart.getBarData().getBarWidth());
        buffer.feed(dataSet);

        // Converts the buffer coordinates to pixels in place; from here on each group of four
        // floats is the left, top, right and bottom of one rectangle, and j / 4 is used as its
        // entry index.
        trans.pointValuesToPixel(buffer.buffer);

        boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }

        for (int j = 0; j < buffer.size(); j += 4) {

            // Same viewport test as for shadows: a rectangle whose right edge lies left of the
            // viewport is skipped, and one whose left edge lies past the right edge stops the
            // loop.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue;

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                break;

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }


            // A value of exactly zero falls to the decrease color; one of these three branches
            // always runs, so it replaces any color set from the data set just above.
            BarEntry barEntry = dataSet.getEntryForIndex(j / 4);
            //如果单个bar实体自定义颜色，则使用自定义颜色
            if (barEntry.getColor() != null) {
                mRenderPaint.setColor(barEntry.getColor());
            } else if (barEntry.getY() > 0) { // 若设置了自定义颜色，则不会判断正负数取对应的颜色
                mRenderPaint.setColor(dataSet.getIncreaseColor());
            } else {
                mRenderPaint.setColor(dataSet.getDecreaseColor());
            }

            // Only heights strictly between 0 and 1 pixel are widened, to 2 pixels: a positive bar
            // keeps its bottom and moves its top up, and any other bar keeps its top and moves its
            // bottom down. For top 100.3 and bottom 100.8 a positive bar gets top 98.8; a bar of
            // exactly zero height is left as is.
            if (buffer.buffer[j + 3] - buffer.buffer[j + 1] > 0
                    && buffer.buffer[j + 3] - buffer.buffer[j + 1] < 1) { //兼容像素会小于1，导致看不到柱子
                if (barEntry.getY() > 0) {
                    buffer.buffer[j + 1] = buffer.buffer[j + 3] - 2;
                } else { //兼容像素会小于1，导致看不到柱子
                    buffer.buffer[j + 3] = buffer.buffer[j + 1] + 2;
                }
            }

            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3], mRenderPaint);

            // The border is stroked after the fill, over the same possibly widened rectangle, so
            // it stays on top.
            if (drawBorder) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                        buffer.buffer[j + 3], borderPaint);
            }
        }
    }

    /**
     * Places value labels and icons using the pixel rectangles that drawDataSet left in the
     * buffers, so it shows the positions from the latest drawData pass.
     */
    @Override
    public void drawValues(Canvas c) {

        // if values are drawn
        if (isDrawingValuesAllowed(chart)) {

            List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = chart.getBarData().getDataSets();

            final float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
            float posOffset = 0f;
            float negOffset = 0f;
            boolean drawValueAboveBar = chart.isDrawValueAboveBarEnabled();

            for (int setIndex = 0; setIndex < chart.getBarData().getDataSetCount(); setIndex++) {

                com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet = dataSets.get(setIndex);

                if (!shouldDrawValues(dataSet))
                    continue;

                applyValueTextStyle(dataSet);

                boolean isInverted = chart.isInverted(dataSet.getAxisDependency());

                // calculate the correct offset depending on the draw position of
                // the value
                float valueTextHeight = Utils.calcTextHeight(mValuePaint, "8");
                // With labels above bars, a positive label sits the gap above its reference edge
                // and a negative one sits the text height plus the gap below it; with labels
                // inside, the two are swapped. For a 20 px text height and a 9 px gap, labels
                // above give posOffset -9 and negOffset 29.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus);
                negOffset = (drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus);

                // On an inverted axis both offsets change sign and move up by the text height, so
                // the example above becomes -11 and -49.
                if (isInverted) {
                    posOffset = -posOffset - valueTextHeight;
                    negOffset = -negOffset - valueTextHeight;
                }

                com.github.mikephil.charting.b.b buffer = buffers[setIndex];

                final float phaseY = mAnimator.getPhaseY();

                // Takes a pooled copy of the set's icon offset so it can be converted from dp to
                // pixels without touching the data set; the copy is returned to the pool at the
                // end of each data set.
                com.github.mikephil.charting.utils.MPPointF iconsOffset = com.github.mikephil.charting.utils.MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                if (!dataSet.isStacked()) {

                    // In a non-stacked set each entry has one four-float rectangle, and the count
                    // is limited by the horizontal animation phase; labels are centered on the bar
                    // horizontally.
                    for (int j = 0; j < buffer.buffer.length * mAnimator.getPhaseX(); j += 4) {

                        float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;

                        if (!mViewPortHandler.isInBoundsRight(x))
                            break;

                        // A label is skipped when the bar's top lies outside the vertical bounds
                        // or its center lies left of the viewport; a center past the right edge
                        // ends the loop.
                        if (!mViewPortHandler.isInBoundsY(buffer.buffer[j + 1])
                                || !mViewPortHandler.isInBoundsLeft(x))
                            continue;

                        BarEntry entry = dataSet.getEntryForIndex(j / 4);
                        float val = entry.getY();

                        if (dataSet.isDrawValuesEnabled()) {
                            // A non-negative value is placed from the rectangle's bottom edge with
                            // negOffset, and a negative value from its top edge with posOffset;
                            // the icon below uses the opposite pairing.
                            drawValue(c, dataSet.getValueFormatter(),
                                    val, entry, setIndex, x,
                                    val >= 0 ?
                                            (buffer.buffer[j + 3] + negOffset) :
                                            (buffer.buffer[j + 1] + posOffset),
                                    dataSet.getValueTextColor(j / 4));
                        }

                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                            Drawable icon = entry.getIcon();
                            float px = x;
                            float py = val >= 0 ?
                                    (buffer.buffer[j + 1] + posOffset) :
                                    (buffer.buffer[j + 3] + negOffset);

                            px += iconsOffset.x;
                            py += iconsOffset.y;

                            Utils.drawImage(c, icon,
                                    (int) px,
                                    (int) py,
                                    icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight());
                        }
                    }

                } else {

                    Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

                    int bufferIndex = 0;
                    int index = 0;

                    // Two counters stay aligned here: index walks entries and bufferIndex walks
                    // rectangles, moving four floats for an unstacked entry and four per stack
                    // value otherwise, even when entries have different stack sizes.
                    while (index < dataSet.getEntryCount() * mAnimator.getPhaseX()) {

                        BarEntry entry = dataSet.getEntryForIndex(index);

                        float[] vals = entry.getYVals();
                        float x = (buffer.buffer[bufferIndex] + buffer.buffer[bufferIndex + 2]) / 2f;

                        int color = dataSet.getValueTextColor(index);

                        // An entry without stack values is labeled like a plain bar, at its top
                        // edge plus the offset for its sign; when it is skipped it advances both
                        // counters itself, because continue bypasses the increments at the end of
                        // the loop.
                        if (vals == null) {

                            if (!mViewPortHandler.isInBoundsRight(x))
                                break;

                            if (!mViewPortHandler.isInBoundsY(buffer.buffer[bufferIndex + 1])
                                    || !mViewPortHandler.isInBoundsLeft(x)) {
                                bufferIndex += 4;
                                index++;
                                continue;
                            }

                            if (dataSet.isDrawValuesEnabled()) {
                                drawValue(c, dataSet.getValueFormatter(),
                                        entry.getY(), entry, setIndex, x,
                                        buffer.buffer[bufferIndex + 1] +
                                                (entry.getY() >= 0 ? posOffset : negOffset),
                                        color);
                            }

                            if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                                Drawable icon = entry.getIcon();
                                float px = x;
                                float py = buffer.buffer[bufferIndex + 1]
                                        + ((entry.getY() >= 0) ? posOffset : negOffset);

                                px += iconsOffset.x;
                                py += iconsOffset.y;

                                Utils.drawImage(c, icon,
                                        (int) px,
                                        (int) py,
                                        icon.getIntrinsicWidth(),
                                        icon.getIntrinsicHeight());
                            }
                        } else {

                            // Holds x,y pairs, one per stack value; only the y slots are filled,
                            // since every label uses the bar center x computed above.
                            float[] transformed = new float[vals.length * 2];

                            float posY = 0f;
                            float negY = -entry.getNegativeSum();

                            // y position of every stack value, before transforming to pixels
                            for (int k = 0, idx = 0; k < transformed.length; k += 2, idx++) {

                                float value = vals[idx];
                                float y;

                                // Positive values stack upward from zero and each label sits at
                                // the running top. Negative values take a running position that
                                // starts at minus the negative sum and moves back toward zero by
                                // each value. For values 3, -2 and 4 with a negative sum of 2, the
                                // label heights are 3, -2 and 7; a zero met while either running
                                // sum is still zero stays at 0.
                                if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                                    y = value;
                                } else if (value >= 0.0f) {
                                    posY += value;
                                    y = posY;
                                } else {
                                    y = negY;
                                    negY -= value;
                                }
                                transformed[k + 1] = y * phaseY;
                            }

                            trans.pointValuesToPixel(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                final float val = vals[k / 2];
                                // Uses the final running sums left by the loop above, not the sums
                                // at this segment, to decide whether a zero value takes negOffset.
                                final boolean isNegative = (val == 0.0f && negY == 0.0f && posY > 0.0f) || val < 0.0f;
                                final float y = transformed[k + 1]
                                        + (isNegative ? negOffset : posOffset);

                                // This break only ends the current entry's stack; the outer loop
                                // still moves on to the next entry.
                                if (!mViewPortHandler.isInBoundsRight(x))
                                    break;

                                if (!mViewPortHandler.isInBoundsY(y)
                                        || !mViewPortHandler.isInBoundsLeft(x))
                                    continue;

                                if (dataSet.isDrawValuesEnabled()) {
                                    drawValue(c, dataSet.getValueFormatter(),
                                            vals[k / 2], entry, setIndex, x,
                                            y, color);
                                }

                                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                    Drawable icon = entry.getIcon();

                                    Utils.drawImage(c, icon,
                                            (int) (x + iconsOffset.x),
                                            (int) (y + iconsOffset.y),
                                            icon.getIntrinsicWidth(),
                                            icon.getIntrinsicHeight());
                                }
                            }
                        }

                        if (vals == null) {
                            bufferIndex += 4;
                        } else {
                            bufferIndex += 4 * vals.length;
                        }

                        index++;
                    }
                }

                com.github.mikephil.charting.utils.MPPointF.recycleInstance(iconsOffset);
            }
        }
    }

    /**
     * This chart draws nothing extra.
     */
    @Override
    public void drawExtras(Canvas c) {

    }

    /**
     * Works through each selected point, skipping sets with highlighting turned off and entries
     * outside the visible x range.
     */
    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.highlight.Highlight[] indices) {

        BarData barData = chart.getBarData();

        for (com.github.mikephil.charting.highlight.Highlight high : indices) {

            com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;

            Transformer trans = chart.getTransformer(set.getAxisDependency());
            // In custom mode the crosshair point is the entry's pixel position or, when the set
            // asks for it, the touch point minus its offset; a touch outside the content area
            // gives NaN on that axis. The chosen point is stored on the highlight before the lines
            // are drawn.
            if (set.isCustomHighLight()) {
                com.github.mikephil.charting.utils.MPPointD pt = chart
                        .getTransformer(set.getAxisDependency())
                        .getPixelForValues(e.getX(), e.getY());
                float x, y;
                if (set.isXHighlightFollowMotionEvent()) {
                    x = high.isTouchXInside(chart.getContentRect()) ? high.getTouchX() - high.getTouchOffsetX() : Float.NaN;
                } else {
                    x = (float) pt.x;
                }
                if (set.isYHighlightFollowMotionEvent()) {
                    y = high.isTouchYInside(chart.getContentRect()) ? high.getTouchY() - high.getTouchOffsetY() : Float.NaN;
                } else {
                    y = (float) pt.y;
                }
                high.setDraw(x, y);

                drawHighlightLines(c, x, y, set);
                float[] pts = new float[2];
                pts[0] = x;
                pts[1] = y;
                // The pixel y is turned back into a value through the left axis transformer, and
                // both labels are formatted from that same value. Each label is centered
                // vertically on y: the left one at the left offset, the right one flush with the
                // content's right edge, and the right one is skipped when its text is empty.
                chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(pts);
                String textLeft = chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getAxisLabel(pts[1]);
                drawHighlightYLabel(c, textLeft, this.mViewPortHandler.offsetLeft(), y - mHighlightLabelHeight / 2f, set);
                String textRight = chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT).getAxisLabel(pts[1]);
                if (!TextUtils.isEmpty(textRight)) {
                    drawHighlightYLabel(c, textRight, this.mViewPortHandler.contentRight() - getHighlightYLabelWidth(textRight), y - mHighlightLabelHeight / 2f, set);
                }
            } else {
                // In overlay mode the fill uses the set's highlight color, with the set's
                // highlight alpha applied last.
                mHighlightPaint.setStyle(Paint.Style.FILL);
                mHighlightPaint.setAlpha(120);
                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setAlpha(set.getHighLightAlpha());

                float y1, y2;

                // The overlay covers the whole stack, from the positive sum down to minus the
                // negative sum, when full-bar highlighting is on, and only the touched segment's
                // range when it is off. An unstacked entry spans from zero to its value; for a
                // stack of 3 and -2 the full-bar span is 3 down to -2.
                boolean isStack = (high.getStackIndex() >= 0 && e.isStacked());

                if (isStack) {

                    if (chart.isHighlightFullBarEnabled()) {
                        y1 = e.getPositiveSum();
                        y2 = -e.getNegativeSum();
                    } else {
                        com.github.mikephil.charting.highlight.Range range = e.getRanges()[high.getStackIndex()];
                        y1 = range.from;
                        y2 = range.to;
                    }

                } else {
                    y1 = e.getY();
                    y2 = 0.f;
                }

                prepareBarRect(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans);

                // Stores the top center of the highlighted rectangle as the highlight's draw
                // position.
                setHighlightDrawPos(high, barRect);

                c.drawRect(barRect, mHighlightPaint);
            }
        }
    }

    /**
     * Sets the drawing position of the highlight object based on the given bar-rect.
     */
    protected void setHighlightDrawPos(com.github.mikephil.charting.highlight.Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }
}
