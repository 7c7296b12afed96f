package com.nortevio.nugget.quote.detail.funddetail;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.g.m;
import com.github.mikephil.charting.h.g;
import com.github.mikephil.charting.h.i;
import com.github.mikephil.charting.h.j;

import java.util.List;

/**
 * Bar renderer for the fund detail chart. Bar color comes from the entry's own color, or else from
 * the sign of its value. Bars shorter than one pixel are stretched so they stay visible.
 */
public class FundDetailBarRenderer extends m {

    protected com.github.mikephil.charting.e.a.a_2 chart;

    /** the rect object that is used for drawing the highlighted bar */
    protected RectF barRect = new RectF();

    /**
     * One rect is reused for every shadow bar. Each pass sets left and right first, and sets top
     * and bottom only after the bar passes both checks.
     */
    private RectF barShadowRectBuffer = new RectF();

    protected com.github.mikephil.charting.b.b[] buffers;

    /** paint objects for the bar shadow and the bar border */
    protected Paint shadowPaint, borderPaint;

    public FundDetailBarRenderer(com.github.mikephil.charting.e.a.a_2 chart, com.github.mikephil.charting.a.a_2 animator,
                                 j viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void a() {

        BarData barData = chart.getBarData();
        if (barData == null) {
            return;
        }
        // Rebuilt on every call, one buffer per data set. drawDataSet and the value pass index
        // this array by data set position, so it must be built for the current data before
        // drawing. With no bar data the old array is kept.
        buffers = new com.github.mikephil.charting.b.b[barData.getDataSetCount()];

        for (int i = 0; i < buffers.length; i++) {
            com.github.mikephil.charting.e.b.a_2 set = barData.getDataSetByIndex(i);
            // Four floats per bar rectangle, times the stack size for stacked sets. Example: 10
            // entries with a stack size of 3 give 120 floats.
            buffers[i] = new com.github.mikephil.charting.b.b(set.getEntryCount() * 4 * (set.isStacked() ? set.getStackSize() : 1),
                    barData.getDataSetCount(), set.isStacked());
        }
    }

    /**
     * Prepares a bar for drawing.
     */
    protected void prepareBarRect(float x, float y1, float y2, float barWidthHalf, g
            transformer) {

        barRect.set(x - barWidthHalf, y1, x + barWidthHalf, y2);

        transformer.a(barRect, g.a());
    }

    @Override
    public void a(Canvas c) {

        BarData barData = chart.getBarData();
        if (barData == null) {
            return;
        }

        for (int i = 0; i < barData.getDataSetCount(); i++) {

            com.github.mikephil.charting.e.b.a_2 set = barData.getDataSetByIndex(i);

            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, com.github.mikephil.charting.e.b.a_2 dataSet, int index) {

        g trans = chart.a(dataSet.getAxisDependency());

        borderPaint.setColor(dataSet.getBarBorderColor());
        borderPaint.setStrokeWidth(i.a(dataSet.getBarBorderWidth()));

        // The stroke width is set regardless, but the border is only drawn when the set's width is
        // above zero.
        final boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;

        float phaseX = g.b();
        float phaseY = g.a();

        // draw the bar shadow before the values
        if (chart.f()) {
            shadowPaint.setColor(dataSet.getBarShadowColor());

            BarData barData = chart.getBarData();

            final float barWidth = barData.getBarWidth();
            final float barWidthHalf = barWidth / 2.0f;
            float x;

            // Only part of the entries get a shadow while phaseX is below 1. Example: 10 entries
            // at phaseX 0.55 give ceil(5.5) = 6 shadows. Math.min keeps the count within the entry
            // count.
            for (int i = 0, count = Math.min((int) Math.ceil((float) dataSet.getEntryCount() * phaseX), dataSet.getEntryCount()); i < count; i++) {

                BarEntry e = dataSet.getEntryForIndex(i);

                x = e.getX();

                barShadowRectBuffer.left = x - barWidthHalf;
                barShadowRectBuffer.right = x + barWidthHalf;

                trans.a(barShadowRectBuffer);

                // The first check only skips this bar, but the second ends the loop for every
                // later bar. Entry order therefore matters.
                if (!s.g(barShadowRectBuffer.right))
                    continue;

                if (!s.h(barShadowRectBuffer.left))
                    break;

                barShadowRectBuffer.top = s.e();
                barShadowRectBuffer.bottom = s.h();

                c.drawRect(barShadowRectBuffer, shadowPaint);
            }
        }

        // initialize the buffer
        com.github.mikephil.charting.b.b buffer = buffers[index];
        // Phases, set index, inversion flag and bar width are handed to the buffer before the data
        // set itself.
        buffer.a(phaseX, phaseY);
        buffer.a(index);
        buffer.a(chart.c(dataSet.getAxisDependency()));
        buffer.a(chart.getBarData().getBarWidth());
        buffer.a(dataSet);

        trans.a(buffer.b);

        // With a single color, the paint color is set once here rather than per bar.
        boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor) {
            h.setColor(dataSet.getColor());
        }

        // Each bar occupies four consecutive floats: left, top, right and bottom, as drawRect
        // reads them.
        for (int j = 0; j < buffer.b(); j += 4) {

            if (!s.g(buffer.b[j + 2]))
                continue;

            if (!s.h(buffer.b[j]))
                break;

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                h.setColor(dataSet.getColor(j / 4));
            }


            // Whatever color was set above, the final color comes from this block. A zero value
            // uses the decrease color.
            BarEntry barEntry = dataSet.getEntryForIndex(j / 4);
            //如果单个bar实体自定义颜色，则使用自定义颜色
            if (barEntry.getColor() != null) {
                h.setColor(barEntry.getColor());
            } else if (barEntry.getY() > 0) { // 若设置了自定义颜色，则不会判断正负数取对应的颜色
                h.setColor(dataSet.getIncreaseColor());
            } else {
                h.setColor(dataSet.getDecreaseColor());
            }

            // Keeps bars between 0 and 1 pixel tall visible by making them 2 pixels tall. Positive
            // bars grow upward and others grow downward. Example: top 100.0 and bottom 100.6
            // become top 98.6.
            if (buffer.b[j + 3] - buffer.b[j + 1] > 0
                    && buffer.b[j + 3] - buffer.b[j + 1] < 1) { //兼容像素会小于1，导致看不到柱子
                if (barEntry.getY() > 0) {
                    buffer.b[j + 1] = buffer.b[j + 3] - 2;
                } else { //兼容像素会小于1，导致看不到柱子
                    buffer.b[j + 3] = buffer.b[j + 1] + 2;
                }
            }

            c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                    buffer.b[j + 3], h);

            if (drawBorder) {
                c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                        buffer.b[j + 3], borderPaint);
            }
        }
    }

    @Override
    public void b(Canvas c) {

        // if values are drawn
        if (a(chart)) {

            List<com.github.mikephil.charting.e.b.a_2> dataSets = chart.getBarData().getDataSets();

            // Gap between a bar and its value label.
            final float valueOffsetPlus = i.a(4.5f);
            float posOffset = 0f;
            float negOffset = 0f;
            boolean drawValueAboveBar = chart.j_();

            for (int setIndex = 0; setIndex < chart.getBarData().getDataSetCount(); setIndex++) {

                com.github.mikephil.charting.e.b.a_2 dataSet = dataSets.get(setIndex);

                if (!a(dataSet))
                    continue;

                b(dataSet);

                boolean isInverted = chart.c(dataSet.getAxisDependency());

                // calculate the correct offset depending on the draw position of
                // the value
                float valueTextHeight = i.b(k_2, "8");
                // Example with a text height of 10 drawn above bars: posOffset is -4.5 and
                // negOffset is 14.5. When inverted, they become -5.5 and -24.5.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus);
                negOffset = (drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus);

                if (isInverted) {
                    posOffset = -posOffset - valueTextHeight;
                    negOffset = -negOffset - valueTextHeight;
                }

                com.github.mikephil.charting.b.b buffer = buffers[setIndex];

                final float phaseY = g.a();

                // Obtained once per data set. It must be released by the call after the loops.
                com.github.mikephil.charting.h.e iconsOffset = com.github.mikephil.charting.h.e.a(dataSet.getIconsOffset());
                iconsOffset.a = i.a(iconsOffset.a);
                iconsOffset.b = i.a(iconsOffset.b);

                if (!dataSet.isStacked()) {

                    // While phaseX is below 1, only that fraction of the buffer is labelled.
                    for (int j = 0; j < buffer.b.length * g.b(); j += 4) {

                        float x = (buffer.b[j] + buffer.b[j + 2]) / 2f;

                        if (!s.h(x))
                            break;

                        if (!s.f(buffer.b[j + 1])
                                || !s.g(x))
                            continue;

                        BarEntry entry = dataSet.getEntryForIndex(j / 4);
                        float val = entry.getY();

                        if (dataSet.isDrawValuesEnabled()) {
                            a(c, dataSet.getValueFormatter(),
                                    val, entry, setIndex, x,
                                    val >= 0 ?
                                            (buffer.b[j + 3] + negOffset) :
                                            (buffer.b[j + 1] + posOffset),
                                    dataSet.getValueTextColor(j / 4));
                        }

                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                            Drawable icon = entry.getIcon();
                            float px = x;
                            float py = val >= 0 ?
                                    (buffer.b[j + 1] + posOffset) :
                                    (buffer.b[j + 3] + negOffset);

                            px += iconsOffset.a;
                            py += iconsOffset.b;

                            i.a(c, icon,
                                    (int) px,
                                    (int) py,
                                    icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight());
                        }
                    }

                } else {

                    g trans = chart.a(dataSet.getAxisDependency());

                    // bufferIndex advances by four per stack value. index advances by one per
                    // entry.
                    int bufferIndex = 0;
                    int index = 0;

                    while (index < dataSet.getEntryCount() * g.b()) {

                        BarEntry entry = dataSet.getEntryForIndex(index);

                        float[] vals = entry.getYVals();
                        float x = (buffer.b[bufferIndex] + buffer.b[bufferIndex + 2]) / 2f;

                        int color = dataSet.getValueTextColor(index);

                        if (vals == null) {

                            if (!s.h(x))
                                break;

                            if (!s.f(buffer.b[bufferIndex + 1])
                                    || !s.g(x)) {
                                bufferIndex += 4;
                                index++;
                                continue;
                            }

                            if (dataSet.isDrawValuesEnabled()) {
                                a(c, dataSet.getValueFormatter(),
                                        entry.getY(), entry, setIndex, x,
                                        buffer.b[bufferIndex + 1] +
                                                (entry.getY() >= 0 ? posOffset : negOffset),
                                        color);
                            }

                            if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                                Drawable icon = entry.getIcon();
                                float px = x;
                                float py = buffer.b[bufferIndex + 1]
                                        + ((entry.getY() >= 0) ? posOffset : negOffset);

                                px += iconsOffset.a;
                                py += iconsOffset.b;

                                i.a(c, icon,
                                        (int) px,
                                        (int) py,
                                        icon.getIntrinsicWidth(),
                                        icon.getIntrinsicHeight());
                            }
                        } else {

                            float[] transformed = new float[vals.length * 2];

                            // Positive values stack upward from zero, and each label sits at its
                            // segment's running total. Example: values {2, 3} give heights 2 and
                            // 5.
                            float posY = 0f;
                            float negY = -entry.getNegativeSum();

                            // y position of every stack value, before transforming to pixels
                            for (int k = 0, idx = 0; k < transformed.length; k += 2, idx++) {

                                float value = vals[idx];
                                float y;

                                // A zero value stays at zero while either running total is still
                                // zero.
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

                            trans.a(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                final float val = vals[k / 2];
                                final boolean isNegative = (val == 0.0f && negY == 0.0f && posY > 0.0f) || val < 0.0f;
                                final float y = transformed[k + 1]
                                        + (isNegative ? negOffset : posOffset);

                                if (!s.h(x))
                                    break;

                                if (!s.f(y)
                                        || !s.g(x))
                                    continue;

                                if (dataSet.isDrawValuesEnabled()) {
                                    a(c, dataSet.getValueFormatter(),
                                            vals[k / 2], entry, setIndex, x,
                                            y, color);
                                }

                                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                    Drawable icon = entry.getIcon();

                                    i.a(c, icon,
                                            (int) (x + iconsOffset.a),
                                            (int) (y + iconsOffset.b),
                                            icon.getIntrinsicWidth(),
                                            icon.getIntrinsicHeight());
                                }
                            }
                        }

                        if (vals == null) {
                            bufferIndex += 4;
                        } else {
                            // An entry with three stack values advances by 12 floats.
                            bufferIndex += 4 * vals.length;
                        }

                        index++;
                    }
                }

                com.github.mikephil.charting.h.e.b(iconsOffset);
            }
        }
    }

    /**
     * Nothing extra is drawn in this pass.
     */
    @Override
    public void c(Canvas c) {

    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.d.d[] indices) {

        BarData barData = chart.getBarData();

        for (com.github.mikephil.charting.d.d high : indices) {

            com.github.mikephil.charting.e.b.a_2 set = barData.getDataSetByIndex(high.j());

            if (set == null || !set.isHighlightEnabled())
                continue;

            BarEntry e = set.getEntryForXValue(high.e(), high.f());

            if (!a(e, set))
                continue;

            g trans = chart.a(set.getAxisDependency());
            if (set.isCustomHighLight()) {
                com.github.mikephil.charting.h.d pt = chart
                        .a(set.getAxisDependency())
                        .b(e.getX(), e.getY());
                float x, y;
                if (set.isXHighlightFollowMotionEvent()) {
                    // A position outside the content rect gives NaN.
                    x = high.a(chart.getContentRect()) ? high.a() - high.c() : Float.NaN;
                } else {
                    x = (float) pt.a;
                }
                if (set.isYHighlightFollowMotionEvent()) {
                    y = high.b(chart.getContentRect()) ? high.b() - high.d() : Float.NaN;
                } else {
                    y = (float) pt.b;
                }
                high.a(x, y);

                a(c, x, y, set);
                float[] pts = new float[2];
                pts[0] = x;
                pts[1] = y;
                chart.a(com.github.mikephil.charting.components.i.a_2.LEFT).b(pts);
                String textLeft = chart.a(com.github.mikephil.charting.components.i.a_2.LEFT).a(pts[1]);
                a(c, textLeft, this.s.a(), y - r / 2f, set);
                String textRight = chart.a(com.github.mikephil.charting.components.i.a_2.RIGHT).a(pts[1]);
                // The right-side label is only drawn when that axis yields text.
                if (!TextUtils.isEmpty(textRight)) {
                    a(c, textRight, this.s.g() - a(textRight), y - r / 2f, set);
                }
            } else {
                i_2.setStyle(Paint.Style.FILL);
                i_2.setAlpha(120);
                i_2.setColor(set.getHighLightColor());
                i_2.setAlpha(set.getHighLightAlpha());

                float y1, y2;

                // Stack ranges apply only when the highlight names a stack index and the entry is
                // stacked.
                boolean isStack = (high.k() >= 0 && e.isStacked());

                if (isStack) {

                    // Highlights the whole stack from the positive sum to the negative sum,
                    // instead of only the touched segment.
                    if (chart.g()) {
                        y1 = e.getPositiveSum();
                        y2 = -e.getNegativeSum();
                    } else {
                        com.github.mikephil.charting.d.j range = e.getRanges()[high.k()];
                        y1 = range.a;
                        y2 = range.b;
                    }

                } else {
                    y1 = e.getY();
                    y2 = 0.f;
                }

                prepareBarRect(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans);

                setHighlightDrawPos(high, barRect);

                c.drawRect(barRect, i_2);
            }
        }
    }

    /**
     * Sets the drawing position of the highlight object based on the given bar-rect.
     */
    protected void setHighlightDrawPos(com.github.mikephil.charting.d.d high, RectF bar) {
        // The highlight is anchored at the top centre of the bar rect.
        high.a(bar.centerX(), bar.top);
    }
}
