package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.g.r;
import com.github.mikephil.charting.h.j;

public class LimitLineBandRenderer extends r {

    private Paint bandPaint = new Paint();

    public LimitLineBandRenderer(j viewPortHandler, h xAxis, com.github.mikephil.charting.h.g trans) {
        super(viewPortHandler, xAxis, trans);
        bandPaint.setColor(ChartTheme.defaultTheme.indexStyle.bandColor);
        bandPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void a(Canvas c, float y, com.github.mikephil.charting.h.e label) {
        c.drawRect(0, y, s.n(), s.m(), bandPaint);
        super.a(c, y, label);
    }
}
