// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Candles (wick plus body) or OHLC bars, at the Transformer's pixels for high, low, open and close.
 * In this build the highest high and lowest low can be labelled (mHighLowValuePainter).
 */
public class CandleStickChartRenderer extends LineScatterCandleRadarRenderer {
    protected CandleDataProvider mChart;
    /** labels the highest and lowest price on screen */
    protected HighLowValuePainter mHighLowValuePainter;
    private final float[] mShadowBuffers = new float[8];
    private final float[] mBodyBuffers = new float[4];
    private final float[] mRangeBuffers = new float[4];
    private final float[] mOpenBuffers = new float[4];
    private final float[] mCloseBuffers = new float[4];

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighLowValuePainter = new HighLowValuePainter();
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) {
            return;
        }
        for (ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    private static int pick(int color, ICandleDataSet set, int index) {
        return color == ColorTemplate.COLOR_NONE ? set.getColor(index) : color;
    }

    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            float x = e.getX();
            float open = e.getOpen();
            float close = e.getClose();
            float high = e.getHigh();
            float low = e.getLow();
            int bodyColor = open > close ? pick(dataSet.getDecreasingColor(), dataSet, j)
                    : open < close ? pick(dataSet.getIncreasingColor(), dataSet, j)
                    : pick(dataSet.getNeutralColor(), dataSet, j);

            if (showCandleBar) {
                float bodyTop = Math.max(open, close);
                float bodyBottom = Math.min(open, close);
                // upper wick high..body top, lower wick low..body bottom
                mShadowBuffers[0] = x;
                mShadowBuffers[1] = high * phaseY;
                mShadowBuffers[2] = x;
                mShadowBuffers[3] = bodyTop * phaseY;
                mShadowBuffers[4] = x;
                mShadowBuffers[5] = low * phaseY;
                mShadowBuffers[6] = x;
                mShadowBuffers[7] = bodyBottom * phaseY;
                trans.pointValuesToPixel(mShadowBuffers);
                mRenderPaint.setColor(dataSet.getShadowColorSameAsCandle() ? bodyColor
                        : pick(dataSet.getShadowColor(), dataSet, j));
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(mShadowBuffers, mRenderPaint);

                mBodyBuffers[0] = x - 0.5f + barSpace;
                mBodyBuffers[1] = close * phaseY;
                mBodyBuffers[2] = x + 0.5f - barSpace;
                mBodyBuffers[3] = open * phaseY;
                trans.pointValuesToPixel(mBodyBuffers);
                mRenderPaint.setColor(bodyColor);
                if (open == close) {
                    c.drawLine(mBodyBuffers[0], mBodyBuffers[1], mBodyBuffers[2], mBodyBuffers[3], mRenderPaint);
                } else {
                    mRenderPaint.setStyle(open > close ? dataSet.getDecreasingPaintStyle()
                            : dataSet.getIncreasingPaintStyle());
                    c.drawRect(mBodyBuffers[0], Math.min(mBodyBuffers[1], mBodyBuffers[3]),
                            mBodyBuffers[2], Math.max(mBodyBuffers[1], mBodyBuffers[3]), mRenderPaint);
                }
            } else {
                mRangeBuffers[0] = x;
                mRangeBuffers[1] = high * phaseY;
                mRangeBuffers[2] = x;
                mRangeBuffers[3] = low * phaseY;
                mOpenBuffers[0] = x - 0.5f + barSpace;
                mOpenBuffers[1] = open * phaseY;
                mOpenBuffers[2] = x;
                mOpenBuffers[3] = open * phaseY;
                mCloseBuffers[0] = x + 0.5f - barSpace;
                mCloseBuffers[1] = close * phaseY;
                mCloseBuffers[2] = x;
                mCloseBuffers[3] = close * phaseY;
                trans.pointValuesToPixel(mRangeBuffers);
                trans.pointValuesToPixel(mOpenBuffers);
                trans.pointValuesToPixel(mCloseBuffers);
                mRenderPaint.setColor(bodyColor);
                c.drawLine(mRangeBuffers[0], mRangeBuffers[1], mRangeBuffers[2], mRangeBuffers[3], mRenderPaint);
                c.drawLine(mOpenBuffers[0], mOpenBuffers[1], mOpenBuffers[2], mOpenBuffers[3], mRenderPaint);
                c.drawLine(mCloseBuffers[0], mCloseBuffers[1], mCloseBuffers[2], mCloseBuffers[3], mRenderPaint);
            }
        }
        if (dataSet.isDrawHighAndLowValue()) {
            drawHighAndLow(c, dataSet, trans);
        }
    }

    /** Labels the first visible candle reaching the set's highest high and lowest low. */
    private void drawHighAndLow(Canvas c, ICandleDataSet dataSet, Transformer trans) {
        CandleEntry highest = null;
        CandleEntry lowest = null;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            if (highest == null || e.getHigh() > highest.getHigh()) {
                highest = e;
            }
            if (lowest == null || e.getLow() < lowest.getLow()) {
                lowest = e;
            }
        }
        if (highest != null) {
            MPPointD p = trans.getPixelForValues(highest.getX(), highest.getHigh() * mAnimator.getPhaseY());
            mHighLowValuePainter.drawHighValue(c, String.valueOf(highest.getHigh()), (float) p.x, (float) p.y);
        }
        if (lowest != null) {
            MPPointD p = trans.getPixelForValues(lowest.getX(), lowest.getLow() * mAnimator.getPhaseY());
            mHighLowValuePainter.drawLowValue(c, String.valueOf(lowest.getLow()), (float) p.x, (float) p.y);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null || !isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ICandleDataSet> dataSets = candleData.getDataSets();
        float yOffset = Utils.convertDpToPixel(5f);
        for (int i = 0; i < dataSets.size(); i++) {
            ICandleDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet) || !dataSet.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float[] positions = trans.generateTransformedValuesCandle(dataSet, mAnimator.getPhaseX(),
                    mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j];
                float y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                CandleEntry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                if (entry != null) {
                    drawValue(c, dataSet.getValueFormatter(), entry.getHigh(), entry, i, x, y - yOffset,
                            dataSet.getValueTextColor(j / 2));
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // a candle's y is the middle of its high and low
        drawHighlights(mChart, mChart.getCandleData(), indices, (high, set, e, x, y) -> {
            float[] pos = getHighlightDrawPosition(high, mChart.getContentRect(), x, y, set);
            high.setDraw(pos[0], pos[1]);
            drawHighlightLines(c, pos[0], pos[1], set);
            drawHighlightLabels(c, mChart, e, pos[0], pos[1], set);
        });
    }

    /** Draws a price beside a short line pointing at the candle, on the side with more room. */
    public class HighLowValuePainter {
        protected final Paint mPaint;
        private final float mLineLength;

        public HighLowValuePainter() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(Utils.convertDpToPixel(10f));
            mPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            mLineLength = Utils.convertDpToPixel(10f);
        }

        /** The high at (x, y): the text sits above y. */
        public void drawHighValue(Canvas c, String text, float x, float y) {
            draw(c, text, x, y, y);
        }

        /** The low at (x, y): the text sits below y. */
        public void drawLowValue(Canvas c, String text, float x, float y) {
            draw(c, text, x, y, y + Utils.calcTextHeight(mPaint, text));
        }

        private void draw(Canvas c, String text, float x, float y, float baseline) {
            boolean toRight = x < mViewPortHandler.getContentRect().centerX();
            float end = toRight ? x + mLineLength : x - mLineLength;
            c.drawLine(x, y, end, y, mPaint);
            mPaint.setTextAlign(toRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
            c.drawText(text, end, baseline, mPaint);
        }
    }
}
