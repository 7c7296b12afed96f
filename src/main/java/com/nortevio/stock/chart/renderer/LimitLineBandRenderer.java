/*
 * Renders the x axis with a filled band behind its labels, in the band color of the default
 * theme's index style.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LimitLineBandRenderer extends XAxisRenderer {

    private Paint bandPaint = new Paint();

    public LimitLineBandRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        bandPaint.setColor(ChartTheme.defaultTheme.indexStyle.bandColor);
        bandPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawLabels(Canvas c, float y, com.github.mikephil.charting.utils.MPPointF label) {
        // The band spans the full chart width from the label y down to the chart height. Drawing
        // it before super keeps the label text on top.
        c.drawRect(0, y, mViewPortHandler.getChartWidth(), mViewPortHandler.getChartHeight(), bandPaint);
        super.drawLabels(c, y, label);
    }
}
