/*
 * Draws the visible range of each candle data set, either as candlesticks or as
 * open-high-low-close bars, and adds buy/sell markers when the chart's adapter enables them.
 * drawData runs two passes. First, drawDataSet draws every visible set and writes each entry's
 * QuoteData.xochl pixel values and bsType. Then drawBsGroups splits the visible entries at each
 * buy/sell switch and fills one triangle per group from those stored values. The point arrays,
 * paints, lastQuote and group lists are fields shared across these calls, so the second pass must
 * follow the first within the same frame.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class KlineCandleStickRenderer extends com.github.mikephil.charting.renderer.CandleStickChartRenderer {

    /**
     * Transformer for the set being drawn, refreshed at the start of each drawDataSet.
     */
    private com.github.mikephil.charting.utils.Transformer transformer;
    /**
     * Animation y phase, multiplied into every price before it is converted to pixels.
     */
    private float phaseY;
    /**
     * Both flags are read from the adapter in drawData. If the chart has no CandleChartAdapter,
     * they keep the values from the previous frame.
     */
    private boolean bsEnabled;
    private boolean kpBsEnabled;
    /**
     * Entries gathered for the buy/sell group in progress. Recreated together with candleGroups at
     * the start of each frame in which bsEnabled is true.
     */
    private ArrayList<CandleEntry> currentGroup;
    private ArrayList<ArrayList<CandleEntry>> candleGroups;
    /**
     * Quote of the entry drawn just before, used to detect a change in its bs value. Cleared at
     * the start of each drawData.
     */
    private QuoteData lastQuote;
    private Paint bsAreaPaint = new Paint();
    private Paint bsTrianglePaint = new Paint();
    private Paint kpCirclePaint = new Paint();

    /**
     * candleBodyPts holds four (x, y) points in this order: high, upper body edge, low, lower body
     * edge. The other arrays hold two points each. The marker helpers read barPts and
     * candleBodyPts right after each candle is drawn, so at that moment they describe the current
     * candle.
     */
    private float[] candleBodyPts = new float[2 * 4];
    private float[] barPts = new float[2 * 2];
    private float[] wickPts = new float[2 * 2];
    private float[] openTickPts = new float[2 * 2];
    private float[] closeTickPts = new float[2 * 2];

    public KlineCandleStickRenderer(com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Returns the entry with the smallest low; on a tie the first one is kept. The list must not
     * be empty, because index 0 is read unconditionally.
     */
    private CandleEntry findLowestEntry(ArrayList<CandleEntry> candleEntries) {
        CandleEntry lowest = candleEntries.get(0);
        for (int i = 1; i < candleEntries.size(); i++) {
            if (candleEntries.get(i).getLow() < lowest.getLow()) {
                lowest = candleEntries.get(i);
            }
        }
        return lowest;
    }

    /**
     * Draws a circle for entries whose kpBs is not -1. A value of 1 counts as buy and is placed
     * from the low's pixel y; any other value counts as sell and is placed from the high's pixel
     * y. The radius follows the body width in barPts: a 10 px body gives a radius of 0.5 + 0.6*10
     * = 6.5 px and a centre shift of 0.5 + 1.2*6.5 = 8.3 px.
     */
    private void drawKpBsCircle(Canvas c, QuoteData data) {
        if (data.kpBs == -1) {
            return;
        }

        boolean isBuy = data.kpBs == 1;
        kpCirclePaint.setColor(isBuy ? Color.parseColor("#ffa980") : Color.parseColor("#80b5ff"));
        float y = isBuy ? data.xochl[4] : data.xochl[3];
        float halfRadis = 0.5f + .6f * (barPts[2] - barPts[0]);
        // Buy adds the shift to the low's pixel y and sell subtracts it from the high's, so on a
        // non-inverted axis the circle moves away from the wick end instead of sitting on it.
        float offset = (isBuy ? 1 : -1) * (float) (0.5f + 1.2 * halfRadis);
        c.drawCircle(data.xochl[0], offset + y, halfRadis, kpCirclePaint);
    }

    /**
     * Draws a triangle whose apex touches the wick end. For Buy the apex is at the low's pixel y
     * and the base lies xoff pixels toward larger y; for Sell the apex is at the high's pixel y
     * and the base lies toward smaller y. For a 10 px body, xoff = 0.5 + 1.2*10 = 12.5, so the
     * base is 12.5 px wide and 12.5 px from the apex.
     */
    private void drawBsTriangle(QuoteData data, Canvas c, int yoffset) {
        // yoffset receives the entry index, so the entry at index 0 and any entry left Normal get
        // no triangle.
        if (yoffset == 0 || data.bsType == QuoteData.BsType.Normal) {
            return;
        }
        Log.d("KlineCandleStickRender", "drawBstriangle");
        float y0 = 0;
        float yt = 0;
        float xoff = 0.5f + 1.2f * (barPts[2] - barPts[0]);
        if (data.bsType == QuoteData.BsType.Buy) {
            y0 = candleBodyPts[5];
            yt = y0 + xoff;
            bsTrianglePaint.setColor(Color.parseColor("#ff8080"));
        } else if (data.bsType == QuoteData.BsType.Sell) {
            y0 = candleBodyPts[1];
            yt = y0 - xoff;
            bsTrianglePaint.setColor(Color.parseColor("#4c97ff"));
        }
        // Horizontal centre of the body, taken from the left and right body edges in barPts.
        float xc = 0.5f + (barPts[2] + barPts[0]) / 2;
        Path path = new Path();
        path.moveTo(xc, y0);
        path.lineTo(xc - xoff / 2, yt);
        path.lineTo(xc + xoff / 2, yt);
        path.close();
        c.drawPath(path, bsTrianglePaint);
    }

    /**
     * Sets bsType for the entry just drawn from its bs string: "1" means Buy and anything else
     * means Sell. The first entry of the frame takes its type whenever bs is non-null. Later
     * entries get a type only when both they and the previous quote have a bs and the two differ.
     * For example, bs values 1,1,0,0,1 yield Buy, Normal, Sell, Normal, Buy.
     */
    private void updateBsTypeAndDraw(CandleEntry entry, int entryIdx, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet, Canvas c) {
        QuoteData data = (QuoteData) entry.getData();

        if (lastQuote == null) {
            if (data.bs != null) {
                data.bsType = data.bs.equals(("1")) ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
            }
        } else if (lastQuote.bs != null && data.bs != null && !data.bs.equals(lastQuote.bs)) {
            data.bsType = data.bs.equals("1") ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
        }

        lastQuote = data;
        // lastQuote advances on every entry, including those with a null bs. The triangle is drawn
        // only after the type is settled, because drawBsTriangle reads it along with this candle's
        // point arrays.
        drawBsTriangle(data, c, entryIdx);
    }

    /**
     * Fills a triangle for one group. It runs from the first entry's close point to the group's
     * extreme, then to the last entry's close point. A group whose first entry is Buy reaches the
     * highest high; any other start, Sell or Normal, reaches the lowest low. All coordinates come
     * from the xochl values that drawDataSet wrote in the same frame.
     */
    private void drawBsArea(ArrayList<CandleEntry> groups, Canvas c) {
        // A group with a single entry would give a degenerate shape, so at least two entries are
        // required.
        if (groups == null || groups.size() <= 1) {
            return;
        }

        QuoteData qdata0 = (QuoteData) groups.get(0).getData();
        QuoteData qdatan = (QuoteData) groups.get((groups.size() - 1)).getData();

        float[] pt0 = new float[] { qdata0.xochl[0], qdata0.xochl[2] };
        float[] ptn = new float[] { qdatan.xochl[0], qdatan.xochl[2] };

        float[] pt1;
        if (qdata0.bsType == QuoteData.BsType.Buy) {
            QuoteData data1 = (QuoteData) findHighestEntry(groups).getData();
            pt1 = new float[] { data1.xochl[0], data1.xochl[3] };
            bsAreaPaint.setColor(Color.parseColor("#7fff8080"));
        } else {
            QuoteData data1 = (QuoteData) findLowestEntry(groups).getData();
            pt1 = new float[] { data1.xochl[0], data1.xochl[4] };
            bsAreaPaint.setColor(Color.parseColor("#7f4c97ff"));
        }

        Path path = new Path();
        path.moveTo(pt0[0], pt0[1]);
        path.lineTo(pt1[0], pt1[1]);
        path.lineTo(ptn[0], ptn[1]);
        path.close();
        c.drawPath(path, bsAreaPaint);
    }

    /**
     * Returns the entry with the largest high; because the comparison is strict, a tie keeps the
     * earlier entry. The list must not be empty.
     */
    private CandleEntry findHighestEntry(ArrayList<CandleEntry> candleEntries) {
        CandleEntry highest = candleEntries.get(0);
        for (CandleEntry entry : candleEntries) {
            highest = entry.getHigh() > highest.getHigh() ? entry : highest;
        }
        return highest;
    }

    /**
     * Splits the visible entries into groups and fills each one. Every entry is appended to the
     * open group. At a non-Normal entry other than index 0, the group is closed and a new one
     * starts with that same entry, so neighbouring groups share their boundary candle and their
     * areas meet. The last visible entry closes the final group. Example: with entries 0..5
     * visible and a switch at 3, the groups are [0,1,2,3] and [3,4,5].
     */
    private void drawBsGroups(Canvas c, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet) {
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            mXBounds.set(mChart, dataSet);
            CandleEntry entry = dataSet.getEntryForIndex(j);
            if (entry != null) {
                QuoteData data = (QuoteData) entry.getData();
                currentGroup.add(entry);
                if (j == mXBounds.range + mXBounds.min) {
                    candleGroups.add(currentGroup);
                    currentGroup = new ArrayList<>();
                } else {
                    // The grouping relies on the bsType values that updateBsTypeAndDraw set during
                    // the first pass.
                    if (j != 0 && data.bsType != QuoteData.BsType.Normal) {
                        candleGroups.add(currentGroup);
                        currentGroup = new ArrayList<>();
                        currentGroup.add(entry);
                    }
                }
            }
        }

        // The paint is set up after the groups are collected and before any of them is filled.
        bsAreaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bsAreaPaint.setStrokeWidth(3);
        for (int i = 0; i < candleGroups.size(); i++) {
            ArrayList<CandleEntry> group = candleGroups.get(i);
            drawBsArea(group, c);
        }
    }

    /**
     * No buffers are prepared here; drawDataSet writes into the fixed-size point arrays held as
     * fields.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        // Cleared so that buy/sell change detection starts afresh each frame; otherwise the first
        // entry would be compared with the last quote of the previous frame.
        lastQuote = null;

        if (candleData != null) {
            if (mChart instanceof KlineChartView) {
                if (((KlineChartView)mChart).getAdapter() instanceof CandleChartAdapter) {
                    bsEnabled = ((CandleChartAdapter)((KlineChartView) mChart).getAdapter()).isBsEnabled();
                    kpBsEnabled = ((CandleChartAdapter)((KlineChartView) mChart).getAdapter()).isKpBsEnabled();
                }
            }

            // First pass: draws the candles and stores the per-entry pixel values and bsType.
            for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set : candleData.getDataSets()) {
                if (set.isVisible()) {
                    drawDataSet(c, set);
                }
            }

            // The second pass runs only after all sets are drawn, because grouping reads the
            // bsType and xochl written above. Only sets that show candle bars take part, since
            // those values are written only on that path.
            if (bsEnabled) {
                candleGroups = new ArrayList<>();
                currentGroup = new ArrayList<>();

                for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set : candleData.getDataSets()) {
                    if (set.isVisible() && set.getShowCandleBar()) {
                        drawBsGroups(c, set);
                    }
                }
            }
        }
    }

    /**
     * Draws each entry in the visible x range, either as a candle (wicks plus body) or, when
     * candle bars are off, as an open-high-low-close bar. Prices are scaled by phaseY and
     * converted to pixels with the set's transformer. Null entries are skipped.
     */
    @Override
    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet) {

        transformer = mChart.getTransformer(dataSet.getAxisDependency());

        phaseY = mAnimator.getPhaseY();

        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());

        // The set's extremes. Each high/low label is drawn at most once per set, at the first
        // entry that reaches the extreme.
        float yMax = dataSet.getYMax();
        float yMin = dataSet.getYMin();
        boolean drawHighLabel = false;
        boolean drawLowLabel = false;

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);

            if (e == null) {
                continue;
            }

            QuoteData data = (QuoteData) e.getData();

            float xPos = e.getX();

            float open = e.getOpen();
            float close = e.getClose();
            float high = e.getHigh();
            float low = e.getLow();

            if (showCandleBar) {
                candleBodyPts[0] = xPos;
                candleBodyPts[2] = xPos;
                candleBodyPts[4] = xPos;
                candleBodyPts[6] = xPos;

                // The points are ordered high, body edge, low, other body edge. This way drawLines
                // draws one wick from the high to the larger of open and close, and one from the
                // low to the smaller.
                if (open > close) {
                    candleBodyPts[1] = high * phaseY;
                    candleBodyPts[3] = open * phaseY;
                    candleBodyPts[5] = low * phaseY;
                    candleBodyPts[7] = close * phaseY;
                } else if (open < close) {
                    candleBodyPts[1] = high * phaseY;
                    candleBodyPts[3] = close * phaseY;
                    candleBodyPts[5] = low * phaseY;
                    candleBodyPts[7] = open * phaseY;
                } else {
                    candleBodyPts[1] = high * phaseY;
                    candleBodyPts[3] = open * phaseY;
                    candleBodyPts[5] = low * phaseY;
                    // When open equals close, both body edges equal the open, so the two wicks
                    // meet at that price.
                    candleBodyPts[7] = candleBodyPts[3];
                }

                // Converts the points in place, so later reads of candleBodyPts are pixel
                // coordinates.
                transformer.pointValuesToPixel(candleBodyPts);

                // A configured color equal to 1122867 is replaced by the set's color for index j;
                // the same rule applies to the body and bar colors below. Wicks use the direction
                // color when shadow-same-as-candle is on, and the shadow color otherwise.
                if (dataSet.getShadowColorSameAsCandle()) {
                    if (open > close) {
                        mRenderPaint.setColor(dataSet.getDecreasingColor() ==
                                1122867 ?
                                dataSet.getColor(j) :
                                dataSet.getDecreasingColor());
                    } else if (open < close) {
                        mRenderPaint.setColor(dataSet.getIncreasingColor() ==
                                1122867 ?
                                dataSet.getColor(j) :
                                dataSet.getIncreasingColor());
                    } else {
                        mRenderPaint.setColor(dataSet.getNeutralColor() ==
                                1122867 ?
                                dataSet.getColor(j) :
                                dataSet.getNeutralColor());
                    }
                } else {
                    mRenderPaint.setColor(dataSet.getShadowColor() == 1122867 ?
                            dataSet.getColor(j) :
                            dataSet.getShadowColor());
                }

                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(candleBodyPts, mRenderPaint);

                // draw the body
                barPts[0] = xPos - 0.5f + barSpace;
                // The body spans one x unit, minus barSpace on each side. With barSpace 0.1 at x =
                // 20, it runs from 19.6 to 20.4 before conversion.
                barPts[1] = close * phaseY;
                barPts[2] = xPos + 0.5f - barSpace;
                barPts[3] = open * phaseY;
                transformer.pointValuesToPixel(barPts);

                // Stores the candle's pixel values on the quote in this order: centre x, open y,
                // close y, high y, low y. drawKpBsCircle reads them, and so does drawBsArea in the
                // second pass. The array is replaced on every frame.
                data.xochl = new float[]{
                        candleBodyPts[0], barPts[3], barPts[1], candleBodyPts[1], candleBodyPts[5]
                };

                if (open > close) {
                    if (dataSet.getDecreasingColor() ==
                            1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getDecreasingColor());
                    }

                    mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                    // For a falling candle the rectangle's top and bottom are given as the open y
                    // and then the close y; for a rising candle, the close y and then the open y.
                    c.drawRect(barPts[0], barPts[3], barPts[2], barPts[1], mRenderPaint);
                } else if (open < close) {
                    if (dataSet.getIncreasingColor() ==
                            1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getIncreasingColor());
                    }

                    mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                    c.drawRect(barPts[0], barPts[1], barPts[2], barPts[3], mRenderPaint);
                } else {
                    if (dataSet.getNeutralColor() ==
                            1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getNeutralColor());
                    }

                    // Open equals close, so the body collapses to a horizontal line across the
                    // body width.
                    c.drawLine(
                            barPts[0], barPts[1],
                            barPts[2], barPts[3],
                            mRenderPaint);
                }

                // The type is reset to Normal before it is recomputed, so a type from an earlier
                // frame does not linger when the bs sequence or the visible range changes.
                if (bsEnabled) {
                    ((QuoteData) e.getData()).bsType = QuoteData.BsType.Normal;
                    updateBsTypeAndDraw(e, j, dataSet, c);
                }

                if (kpBsEnabled) {
                    drawKpBsCircle(c, (QuoteData) e.getData());
                }

                // Because of the else-if, an entry that reaches both yMax and yMin gets only the
                // high label. Both labels are placed at the body's left edge.
                if (dataSet.isDrawHighAndLowValue()) {
                    if (e.getHigh() == yMax) {
                        if (!drawHighLabel) {
                            mHighLowValuePainter.drawHighValue(c, String.valueOf(yMax),
                                    barPts[0], candleBodyPts[1]);
                            drawHighLabel = true;
                        }
                    } else if (e.getLow() == yMin){
                        if (!drawLowLabel) {
                            String yMinStr = String.valueOf(yMin);
                            mHighLowValuePainter.drawLowValue(c, String.valueOf(yMinStr),
                                    barPts[0], candleBodyPts[5]);
                            drawLowLabel = true;
                        }
                    }
                }
            } else {
                // Bar mode draws a vertical line from high to low, a tick to the left at the open
                // and a tick to the right at the close. Each tick is half an x unit long, minus
                // barSpace.
                wickPts[0] = xPos;
                wickPts[1] = high * phaseY;
                wickPts[2] = xPos;
                wickPts[3] = low * phaseY;

                openTickPts[0] = xPos - 0.5f + barSpace;
                openTickPts[1] = open * phaseY;
                openTickPts[2] = xPos;
                openTickPts[3] = open * phaseY;

                closeTickPts[0] = xPos + 0.5f - barSpace;
                closeTickPts[1] = close * phaseY;
                closeTickPts[2] = xPos;
                closeTickPts[3] = close * phaseY;

                transformer.pointValuesToPixel(wickPts);
                transformer.pointValuesToPixel(openTickPts);
                transformer.pointValuesToPixel(closeTickPts);

                // Uses the same direction-based choice and 1122867 fallback as the candle body.
                int barColor = open > close
                        ? dataSet.getDecreasingColor() == 1122867 ?
                        dataSet.getColor(j) :
                        dataSet.getDecreasingColor()
                        : open < close
                        ? dataSet.getIncreasingColor() == 1122867 ?
                        dataSet.getColor(j) :
                        dataSet.getIncreasingColor()
                        : dataSet.getNeutralColor() == 1122867 ?
                        dataSet.getColor(j) :
                        dataSet.getNeutralColor();

                mRenderPaint.setColor(barColor);
                c.drawLine(
                        wickPts[0], wickPts[1],
                        wickPts[2], wickPts[3],
                        mRenderPaint);
                c.drawLine(
                        openTickPts[0], openTickPts[1],
                        openTickPts[2], openTickPts[3],
                        mRenderPaint);
                c.drawLine(
                        closeTickPts[0], closeTickPts[1],
                        closeTickPts[2], closeTickPts[3],
                        mRenderPaint);
            }
        }
    }

    /**
     * Draws each entry's high value 5 dp above its transformed point, and the entry's icon when
     * icons are enabled.
     */
    @Override
    public void drawValues(Canvas c) {
        if (isDrawingValuesAllowed(mChart)) {
            List<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet> dataSets = mChart.getCandleData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {

                com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet = dataSets.get(i);
                if (!shouldDrawValues(dataSet)) {
                    continue;
                }

                applyValueTextStyle(dataSet);
                com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
                mXBounds.set(mChart, dataSet);

                //绘制的位置
                float[] positions = trans.generateTransformedValuesCandle(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
                float yOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(5f);

                com.github.mikephil.charting.utils.MPPointF iconsOffset = com.github.mikephil.charting.utils.MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.y);

                // positions holds x,y pairs, so pair j/2 belongs to the entry at mXBounds.min +
                // j/2.
                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    // The loop stops at the first point past the right edge, which relies on
                    // positions ascending in x.
                    if (!mViewPortHandler.isInBoundsRight(x)) {
                        break;
                    }

                    if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                        continue;
                    }

                    CandleEntry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);

                    if (dataSet.isDrawValuesEnabled()) {
                        drawValue(c, dataSet.getValueFormatter(), entry.getHigh(), entry, i, x,
                                y - yOffset, dataSet.getValueTextColor(j / 2));
                    }

                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                        Drawable icon = entry.getIcon();
                        com.github.mikephil.charting.utils.Utils.drawImage(c,
                                icon, (int) (x + iconsOffset.x), (int) (y + iconsOffset.y),
                                icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    }
                }
                // Returns to the pool the point instance obtained above for this set.
                com.github.mikephil.charting.utils.MPPointF.recycleInstance(iconsOffset);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        // do nothing
    }

    /**
     * For each highlight, draws crosshair lines at the entry's pixel point, or at the touch
     * position when the set follows motion events. It then draws labels: the crosshair's y value
     * at the left and right edges, and an x label at the bottom.
     */
    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.highlight.Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        for (com.github.mikephil.charting.highlight.Highlight high : indices) {

            com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }

            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set)) {
                continue;
            }

            float low = e.getLow() * mAnimator.getPhaseY();
            float high1 = e.getHigh() * mAnimator.getPhaseY();
            com.github.mikephil.charting.utils.MPPointD pix = mChart.getTransformer(set.getAxisDependency()).
                    getPixelForValues(e.getX(), e.getY());

            // When following touches, a touch outside the content rect gives NaN for that
            // coordinate.
            float x = (float) pix.x;
            float y;
            if (set.isXHighlightFollowMotionEvent()) {
                x = high.isTouchXInside(mChart.getContentRect()) ?high.getTouchX() - high.getTouchOffsetX() : Float.NaN;
            }
            y = (float) pix.y;
            // Records the draw position before the y-follow adjustment below, so it keeps the
            // entry's pixel y.
            high.setDraw(x, y);
            if (set.isYHighlightFollowMotionEvent()) {
                y = high.isTouchYInside(mChart.getContentRect()) ? high.getTouchY() - high.getTouchOffsetY() : Float.NaN;
            }
            drawHighlightLines(c, x, y, set);

            // Converts the crosshair pixel back to a value with the left-axis transformer. The
            // right label is formatted by the right transformer from this same value.
            float[] ptLeft = new float[] {x, y};
            mChart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(ptLeft);
            drawHighlightYLabel(c, mChart.getTransformer(YAxis.AxisDependency.LEFT).getAxisLabel(ptLeft[1]), mViewPortHandler.offsetLeft(), y - mHighlightLabelHeight / 2f, set);
            String valueStr = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getAxisLabel(ptLeft[1]);
            if (!TextUtils.isEmpty(valueStr)) {
                // The right label is aligned so that it ends at the content's right edge, and it
                // is skipped when empty.
                drawHighlightYLabel(c, valueStr, mViewPortHandler.contentRight() - getHighlightYLabelWidth(valueStr), y - mHighlightLabelHeight / 2f, set);
            }

            String xAxisLabelStr = mChart.getTransformer(YAxis.AxisDependency.LEFT).getXAxisLabel(e);
            if (!TextUtils.isEmpty(xAxisLabelStr)) {
                float w = getHighlightXLabelWidth(xAxisLabelStr);
                // The label is centred on x and clamped to the range from 0 to chartWidth - w. For
                // example, x = 5 and w = 40 gives max(5 - 20, 0) = 0.
                drawHighlightXLabel(c, xAxisLabelStr, Math.min(Math.max(x - w / 2f, 0f), mViewPortHandler.getChartWidth() - w), mViewPortHandler.contentBottom(), set);
            }
        }
    }
}
