package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.h.j;

import java.util.List;

/**
 * Paint and layout values are taken from the viewport handler once, at construction. A later
 * viewport change is not picked up.
 */
public abstract class BaseIndexPainter {
    protected Paint labelPaint;
    protected float paddingTop;
    protected float labelLeft;
    protected float right;

    protected float baselineY;

    protected String indexName;
    protected final i legend;

    protected com.github.mikephil.charting.c.c priceFormatter;
    /**
     * formatterFor returns this only for the exact label "VOL". Every other label gets
     * priceFormatter.
     */
    protected com.github.mikephil.charting.c.c volumeFormatter = new com.github.mikephil.charting.c.c(0);

    public BaseIndexPainter(String indexName, i legend, j viewPortHandler) {
        this.indexName = indexName;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        labelPaint = new Paint(1);
        labelPaint.setTypeface(legend.z());
        labelPaint.setTextSize(com.github.mikephil.charting.h.i.a(11f));
        paddingTop = viewPortHandler.c() + 10f;
        labelLeft = viewPortHandler.a() + legend.x();
        this.legend = legend;
        right = viewPortHandler.g();

        // baselineY is measured from "A" in this paint, so the typeface and text size must be set
        // before this line.
        baselineY = paddingTop + com.github.mikephil.charting.h.i.b(labelPaint, "A");
        priceFormatter = new com.github.mikephil.charting.c.c(2);
    }

    /**
     * Always returns an IndexLabelPainter, whatever the name.
     */
    public static BaseIndexPainter create(String indexName, i legend, j viewPortHandler) {
        return new IndexLabelPainter(indexName, legend, viewPortHandler);
    }

    public com.github.mikephil.charting.c.c formatterFor(String label) {
        // The match is exact and case-sensitive, so "vol" gets the price formatter.
        if ("VOL".equals(label)) return volumeFormatter;
        return priceFormatter;
    }

    public abstract void drawIndexLabels(Canvas canvas, List<IndexLabel> values);
}
