// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Circles at each point; the largest bubble of a set gets a diameter of one x step, the others
 * scale by the square root of their size (their area follows the size).
 */
public class BubbleChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BubbleDataProvider mChart;
    private final float[] pointBuffer = new float[2];

    public BubbleChartRenderer(BubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BubbleData bubbleData = mChart.getBubbleData();
        if (bubbleData == null) {
            return;
        }
        for (IBubbleDataSet set : bubbleData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    private float radius(Transformer trans, IBubbleDataSet set, BubbleEntry e) {
        float step = (float) (trans.getPixelForValues(1f, 0f).x - trans.getPixelForValues(0f, 0f).x);
        float max = set.getMaxSize();
        // MPAndroidChart sizes a bubble against the smaller of one x step and the content height
        // and honours isNormalizeSizeEnabled; this stub uses the x step alone and always scales by
        // sqrt(size / max size), and a max size of zero or less gives radius 0, where the library
        // uses a factor of 1.
        float ratio = max <= 0f ? 0f : (float) Math.sqrt(Math.max(e.getSize(), 0f) / max);
        return Math.abs(step) / 2f * ratio;
    }

    protected void drawDataSet(Canvas c, IBubbleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            BubbleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            pointBuffer[0] = e.getX();
            pointBuffer[1] = e.getY() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(pointBuffer);
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawCircle(pointBuffer[0], pointBuffer[1], radius(trans, dataSet, e), mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BubbleData bubbleData = mChart.getBubbleData();
        if (bubbleData != null) {
            drawPointValues(c, mChart, bubbleData.getDataSets());
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlights(mChart, mChart.getBubbleData(), indices, (high, set, e, x, y) -> {
            high.setDraw(x, y);
            mHighlightPaint.setStyle(Paint.Style.STROKE);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightCircleWidth());
            c.drawCircle(x, y, radius(mChart.getTransformer(set.getAxisDependency()), set, e), mHighlightPaint);
        });
    }
}
