/*
 * Holds the shared paint, layout positions and number formatters for drawing index labels across
 * the top of a chart's content area, and leaves the drawing to subclasses. The constructor reads
 * the viewport and axis only once, so these positions do not follow later offset changes.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class BaseIndexPainter {
    protected Paint labelPaint;
    protected float paddingTop;
    protected float labelLeft;
    protected float right;

    protected float baselineY;

    protected String indexName;
    protected final YAxis legend;

    protected com.github.mikephil.charting.formatter.DefaultValueFormatter priceFormatter;
    protected com.github.mikephil.charting.formatter.DefaultValueFormatter volumeFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(0);

    public BaseIndexPainter(String indexName, YAxis legend, ViewPortHandler viewPortHandler) {
        this.indexName = indexName;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The text is 11dp and uses the axis typeface.
        labelPaint = new Paint(1);
        labelPaint.setTypeface(legend.getTypeface());
        labelPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(11f));
        paddingTop = viewPortHandler.offsetTop() + 10f;
        labelLeft = viewPortHandler.offsetLeft() + legend.getXOffset();
        this.legend = legend;
        right = viewPortHandler.contentRight();

        // Adding the height of "A" puts the text's baseline so that the letters sit just below the
        // 10px top padding.
        baselineY = paddingTop + com.github.mikephil.charting.utils.Utils.calcTextHeight(labelPaint, "A");
        priceFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(2);
    }

    /**
     * Always builds an IndexLabelPainter, whatever the index name.
     */
    public static BaseIndexPainter create(String indexName, YAxis legend, ViewPortHandler viewPortHandler) {
        return new IndexLabelPainter(indexName, legend, viewPortHandler);
    }

    /**
     * Only the exact label "VOL" gets the zero-decimal formatter, so 1234.6 prints as 1,235 there
     * and as 1,234.60 with the price formatter.
     */
    public com.github.mikephil.charting.formatter.DefaultValueFormatter formatterFor(String label) {
        if ("VOL".equals(label)) return volumeFormatter;
        return priceFormatter;
    }

    public abstract void drawIndexLabels(Canvas canvas, List<IndexLabel> values);
}
