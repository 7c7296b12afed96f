/*
 * Replaces the chart library's x-axis grid and label drawing with positions taken from a list of
 * XAxisValue objects set through setXAxisValues. Each value carries a pixel x position, its text
 * and whether it gets a vertical grid line. The list is read on every render, and while it is
 * empty nothing is drawn. Label drawing first paints a themed background strip beneath the axis.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.model.XAxisValue;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class XAxisLabelRenderer extends XAxisRenderer {
    /**
     * Fill paint for the background strip under the labels. Grid lines use the inherited
     * mGridPaint instead.
     */
    private Paint gridPaint;
    private List<XAxisValue> xAxisValues = new ArrayList<>();

    public XAxisLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        gridPaint = new Paint();
        gridPaint.setColor(ChartTheme.defaultTheme.indexStyle.backgroundColor);
        gridPaint.setStyle(Paint.Style.FILL);
    }

    private void fillBackground(Canvas c, float top) {
        // Covers the full chart width from the label line y down to the bottom of the chart.
        c.drawRect(0, top, mViewPortHandler.getChartWidth(), mViewPortHandler.getChartHeight(), gridPaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        if (!mXAxis.isEnabled()) {
            return;
        }
        // One or two values draw no grid lines, although drawLabels still draws their labels.
        if (xAxisValues.size() < 3) {
            return;
        }

        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (int i = 0; i < xAxisValues.size(); i++) {
            XAxisValue xAxisValue = xAxisValues.get(i);
            if(xAxisValue.isDrawGridLine()) {
                // Positions are used directly as canvas x with no value-to-pixel transform. Each
                // line runs from the top offset to the content bottom.
                c.drawLine(xAxisValue.getPosition(), mViewPortHandler.offsetTop(), xAxisValue.getPosition(),
                        mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    @Override
    protected void drawLabels(Canvas c, float y, com.github.mikephil.charting.utils.MPPointF anchor) {
        this.fillBackground(c, y);
        // Centres the text in the bottom offset: with offsetBottom 40 and text size 20, labels
        // drop 10px below y.
        float yOffset = (mViewPortHandler.offsetBottom() - mAxisLabelPaint.getTextSize()) / 2;
        // Holds the label rotation angle, which drawLabel takes as its last argument.
        float xOffset = mXAxis.getLabelRotationAngle();
        for (int i = 0; i < xAxisValues.size(); i++) {
            // Edge labels align inward. A single-value list takes the first branch and is
            // left-aligned.
            if (i == 0) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == xAxisValues.size() - 1) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            }
            String text = xAxisValues.get(i).getValue();
            float xPosition = xAxisValues.get(i).getPosition();
            // keep the first and last labels inside the content area
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                if (i == 0) {
                    float textWidth = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, text);
                    // For example, with contentLeft 20, x 30 and width 40, 30 − 20 = 10 lies left
                    // of 20, so x moves to 50.
                    if (xPosition - textWidth / 2.0F < mViewPortHandler.contentLeft()) {
                        xPosition += textWidth / 2.0F;
                    }
                } else if (i == xAxisValues.size() - 1) {
                    float textWidth = com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, text);
                    if (xPosition + textWidth / 2.0F > mViewPortHandler.contentRight()) {
                        xPosition -= textWidth / 2.0F;
                    }
                }
            }
            drawLabel(c, text, xPosition, yOffset + y, anchor, xOffset);
        }
    }

    /**
     * Keeps the given list itself, so later changes to it appear on the next draw.
     */
    public void setXAxisValues(List<XAxisValue> xAxisValues) {
        this.xAxisValues = xAxisValues;
    }
}
