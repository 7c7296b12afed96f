// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A square of the set's shape size at each visible point. */
public class ScatterChartRenderer extends LineScatterCandleRadarRenderer {
    protected ScatterDataProvider mChart;

    public ScatterChartRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData scatterData = mChart.getScatterData();
        if (scatterData == null) {
            return;
        }
        for (IScatterDataSet set : scatterData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    /**
     * Every point is a filled square here, whatever scatter shape the set names; the library draws
     * the set's shape through its shape renderer.
     */
    protected void drawDataSet(Canvas c, IScatterDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float half = dataSet.getScatterShapeSize() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        float[] pt = new float[2];
        int max = (int) Math.min(Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX()), dataSet.getEntryCount());
        for (int i = 0; i < max; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            pt[0] = e.getX();
            pt[1] = e.getY() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(pt);
            if (!mViewPortHandler.isInBoundsRight(pt[0])) {
                break;
            }
            if (!mViewPortHandler.isInBoundsLeft(pt[0]) || !mViewPortHandler.isInBoundsY(pt[1])) {
                continue;
            }
            mRenderPaint.setColor(dataSet.getColor(i));
            c.drawRect(pt[0] - half, pt[1] - half, pt[0] + half, pt[1] + half, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        ScatterData scatterData = mChart.getScatterData();
        if (scatterData != null) {
            drawPointValues(c, mChart, scatterData.getDataSets());
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlights(mChart, mChart.getScatterData(), indices, (high, set, e, x, y) -> {
            high.setDraw(x, y);
            drawHighlightLines(c, x, y, set);
        });
    }
}
