// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Straight lines through the visible entries of each line data set, with optional circles. */
public class LineChartRenderer extends LineScatterCandleRadarRenderer {
    protected LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    /**
     * Every line data set is drawn as straight segments with no fill in this stub, whatever mode
     * it is set to; the library also draws cubic, horizontal-bezier and stepped lines and filled
     * areas.
     */
    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        mXBounds.set(mChart, dataSet);
        int count = mXBounds.range + 1;
        if (count <= 0) {
            return;
        }
        float[] points = new float[count * 2];
        int n = 0;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            points[n++] = e.getX();
            points[n++] = e.getY() * phaseY;
        }
        trans.pointValuesToPixel(points);
        int pointCount = n / 2;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setColor(dataSet.getColor());
        if (pointCount > 1) {
            float[] lines = new float[(pointCount - 1) * 4];
            for (int i = 0; i < pointCount - 1; i++) {
                lines[i * 4] = points[i * 2];
                lines[i * 4 + 1] = points[i * 2 + 1];
                lines[i * 4 + 2] = points[i * 2 + 2];
                lines[i * 4 + 3] = points[i * 2 + 3];
            }
            c.drawLines(lines, mRenderPaint);
        }
        // Circles are drawn here, straight after the line, and drawExtras stays empty; the library
        // draws them in drawExtras. The hole here is always white, while the library takes the
        // hole colour from the data set.
        if (dataSet.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            float radius = dataSet.getCircleRadius();
            for (int i = 0; i < pointCount; i++) {
                mRenderPaint.setColor(dataSet.getCircleColor(i));
                c.drawCircle(points[i * 2], points[i * 2 + 1], radius, mRenderPaint);
                if (dataSet.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    c.drawCircle(points[i * 2], points[i * 2 + 1], radius / 2f, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData != null) {
            drawPointValues(c, mChart, lineData.getDataSets());
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /**
     * The highlight here may follow the touch and also draws axis value labels; the library's line
     * renderer draws only the cross-hair lines at the entry.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlights(mChart, mChart.getLineData(), indices, (high, set, e, x, y) -> {
            float[] pos = getHighlightDrawPosition(high, mChart.getContentRect(), x, y, set);
            high.setDraw(pos[0], pos[1]);
            drawHighlightLines(c, pos[0], pos[1], set);
            drawHighlightLabels(c, mChart, e, pos[0], pos[1], set);
        });
    }
}
