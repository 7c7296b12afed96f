package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.model.XAxisValue;
import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.g.r;
import com.github.mikephil.charting.h.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws grid lines and labels from a list of XAxisValue positions set from outside, not from the
 * axis' own entries.
 */
public class XAxisLabelRenderer extends r {
    private Paint gridPaint;
    private List<XAxisValue> xAxisValues = new ArrayList<>();

    public XAxisLabelRenderer(j viewPortHandler, h xAxis, com.github.mikephil.charting.h.g trans) {
        super(viewPortHandler, xAxis, trans);
        gridPaint = new Paint();
        gridPaint.setColor(ChartTheme.defaultTheme.indexStyle.backgroundColor);
        gridPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Paints the strip behind the labels in the index background colour, starting at the label y.
     */
    private void fillBackground(Canvas c, float top) {
        c.drawRect(0, top, s.n(), s.m(), gridPaint);
    }

    @Override
    public void a(Canvas c) {
        if (!g_3.a()) {
            return;
        }
        if (!g_3.C()) {
            return;
        }
        // With fewer than three values, no grid lines are drawn at all.
        if (xAxisValues.size() < 3) {
            return;
        }

        this.c.setColor(g_3.d());
        this.c.setStrokeWidth(g_3.f());
        this.c.setPathEffect(g_3.r());
        for (int i = 0; i < xAxisValues.size(); i++) {
            XAxisValue xAxisValue = xAxisValues.get(i);
            // Only values flagged isDrawGridLine get a vertical line.
            if(xAxisValue.isDrawGridLine()) {
                c.drawLine(xAxisValue.getPosition(), s.c(), xAxisValue.getPosition(),
                        s.h(), this.c);
            }
        }
    }

    @Override
    protected void a(Canvas c, float y, com.github.mikephil.charting.h.e anchor) {
        // The background goes first so the labels drawn afterwards stay on top of it.
        this.fillBackground(c, y);
        // Vertical centring, for example: s.d() = 30 and text size 12 give (30 − 12) / 2 = 9.
        float yOffset = (s.d() - d_3.getTextSize()) / 2;
        float xOffset = g_3.H();
        for (int i = 0; i < xAxisValues.size(); i++) {
            // The first label is left-aligned, the last right-aligned and the rest centred, so the
            // end labels extend inward. A single value takes the LEFT branch.
            if (i == 0) {
                d_3.setTextAlign(Paint.Align.LEFT);
            } else if (i == xAxisValues.size() - 1) {
                d_3.setTextAlign(Paint.Align.RIGHT);
            } else {
                d_3.setTextAlign(Paint.Align.CENTER);
            }
            String text = xAxisValues.get(i).getValue();
            float xPosition = xAxisValues.get(i).getPosition();
            // keep the first and last labels inside the content area
            if (g_3.I()) {
                if (i == 0) {
                    float textWidth = com.github.mikephil.charting.h.i.a(d_3, text);
                    if (xPosition - textWidth / 2.0F < s.f()) {
                        xPosition += textWidth / 2.0F;
                    }
                } else if (i == xAxisValues.size() - 1) {
                    float textWidth = com.github.mikephil.charting.h.i.a(d_3, text);
                    if (xPosition + textWidth / 2.0F > s.g()) {
                        xPosition -= textWidth / 2.0F;
                    }
                }
            }
            a(c, text, xPosition, yOffset + y, anchor, xOffset);
        }
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller show up on the
     * next draw. A null list would throw at size() when drawing.
     */
    public void setXAxisValues(List<XAxisValue> xAxisValues) {
        this.xAxisValues = xAxisValues;
    }
}
