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
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.h.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws candles or OHLC bars per entry, then optional buy/sell markers, circles and shaded areas.
 * Marker positions reuse the pixel coordinates left in candleBodyPts, barPts and QuoteData.xochl
 * by the body pass, so that pass must run first.
 */
public class KlineCandleStickRenderer extends com.github.mikephil.charting.g.e {

    private com.github.mikephil.charting.h.g transformer;
    private float phaseY;
    private boolean bsEnabled;
    private boolean kpBsEnabled;
    private ArrayList<CandleEntry> currentGroup;
    private ArrayList<ArrayList<CandleEntry>> candleGroups;
    private QuoteData lastQuote;
    private Paint bsAreaPaint = new Paint();
    private Paint bsTrianglePaint = new Paint();
    private Paint kpCirclePaint = new Paint();

    /**
     * Four (x, y) pairs in the order high, upper body edge, low, lower body edge. After
     * transforming, index 1 holds the high pixel and index 5 the low pixel.
     */
    private float[] candleBodyPts = new float[2 * 4];
    private float[] barPts = new float[2 * 2];
    private float[] wickPts = new float[2 * 2];
    private float[] openTickPts = new float[2 * 2];
    private float[] closeTickPts = new float[2 * 2];

    public KlineCandleStickRenderer(com.github.mikephil.charting.e.a.d chart, com.github.mikephil.charting.a.a_2 animator, j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * The list must be non-empty. On ties the earliest entry wins, because the comparison is
     * strict.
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
     * kpBs -1 draws nothing, 1 is a buy and any other value a sell. Buy circles sit below the low,
     * sell circles above the high. barPts must already hold the current candle's body.
     */
    private void drawKpBsCircle(Canvas c, QuoteData data) {
        if (data.kpBs == -1) {
            return;
        }

        boolean isBuy = data.kpBs == 1;
        kpCirclePaint.setColor(isBuy ? Color.parseColor("#ffa980") : Color.parseColor("#80b5ff"));
        float y = isBuy ? data.xochl[4] : data.xochl[3];
        // The radius grows with the bar's pixel width: a 10 px bar gives 0.5 + 6 = 6.5 px, and the
        // centre is shifted 0.5 + 1.2 * 6.5 = 8.3 px.
        float halfRadis = 0.5f + .6f * (barPts[2] - barPts[0]);
        float offset = (isBuy ? 1 : -1) * (float) (0.5f + 1.2 * halfRadis);
        c.drawCircle(data.xochl[0], offset + y, halfRadis, kpCirclePaint);
    }

    /**
     * The entry index is passed as yoffset, so the entry at index 0 never gets a triangle. Reads
     * candleBodyPts and barPts, so it must follow the current candle's body drawing.
     */
    private void drawBsTriangle(QuoteData data, Canvas c, int yoffset) {
        if (yoffset == 0 || data.bsType == QuoteData.BsType.Normal) {
            return;
        }
        Log.d("KlineCandleStickRender", "drawBstriangle");
        float y0 = 0;
        float yt = 0;
        // Triangle height and base width both equal xoff: a 10 px bar gives 0.5 + 12 = 12.5 px. A
        // buy points up at the low from below, a sell points down at the high from above.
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
        float xc = 0.5f + (barPts[2] + barPts[0]) / 2;
        Path path = new Path();
        path.moveTo(xc, y0);
        path.lineTo(xc - xoff / 2, yt);
        path.lineTo(xc + xoff / 2, yt);
        path.close();
        c.drawPath(path, bsTrianglePaint);
    }

    /**
     * The first quote of the frame with a non-null bs is marked; "1" means Buy and anything else
     * Sell. After that a mark is set only when bs differs from the previous quote's non-null bs.
     */
    private void updateBsTypeAndDraw(CandleEntry entry, int entryIdx, com.github.mikephil.charting.e.b.d dataSet, Canvas c) {
        QuoteData data = (QuoteData) entry.getData();

        if (lastQuote == null) {
            if (data.bs != null) {
                data.bsType = data.bs.equals(("1")) ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
            }
        } else if (lastQuote.bs != null && data.bs != null && !data.bs.equals(lastQuote.bs)) {
            data.bsType = data.bs.equals("1") ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
        }

        // Updated even when bs is null, so a quote after a null-bs quote is never marked.
        lastQuote = data;
        drawBsTriangle(data, c, entryIdx);
    }

    /**
     * Shades a triangle from the group's first close to its extreme to its last close. A group of
     * one entry has no area and is skipped.
     */
    private void drawBsArea(ArrayList<CandleEntry> groups, Canvas c) {
        if (groups == null || groups.size() <= 1) {
            return;
        }

        QuoteData qdata0 = (QuoteData) groups.get(0).getData();
        QuoteData qdatan = (QuoteData) groups.get((groups.size() - 1)).getData();

        float[] pt0 = new float[] { qdata0.xochl[0], qdata0.xochl[2] };
        float[] ptn = new float[] { qdatan.xochl[0], qdatan.xochl[2] };

        float[] pt1;
        // Only Buy uses the highest high; Sell and Normal both take the lowest low.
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
     * On ties the earliest entry wins, because the comparison is strict.
     */
    private CandleEntry findHighestEntry(ArrayList<CandleEntry> candleEntries) {
        CandleEntry highest = candleEntries.get(0);
        for (CandleEntry entry : candleEntries) {
            highest = entry.getHigh() > highest.getHigh() ? entry : highest;
        }
        return highest;
    }

    /**
     * Splits visible entries into groups at each marked entry. bsType values come from the body
     * pass earlier in the same frame.
     */
    private void drawBsGroups(Canvas c, com.github.mikephil.charting.e.b.d dataSet) {
        for (int j = f.a; j <= f.c + f.a; j++) {
            f.a(a, dataSet);
            CandleEntry entry = dataSet.getEntryForIndex(j);
            if (entry != null) {
                QuoteData data = (QuoteData) entry.getData();
                currentGroup.add(entry);
                if (j == f.c + f.a) {
                    candleGroups.add(currentGroup);
                    currentGroup = new ArrayList<>();
                } else {
                    // A marked entry ends the previous group and also starts the next, so adjacent
                    // areas share that candle.
                    if (j != 0 && data.bsType != QuoteData.BsType.Normal) {
                        candleGroups.add(currentGroup);
                        currentGroup = new ArrayList<>();
                        currentGroup.add(entry);
                    }
                }
            }
        }

        bsAreaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bsAreaPaint.setStrokeWidth(3);
        for (int i = 0; i < candleGroups.size(); i++) {
            ArrayList<CandleEntry> group = candleGroups.get(i);
            drawBsArea(group, c);
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Canvas c) {
        CandleData candleData = a.getCandleData();
        // Reset each frame so the first visible quote is compared with nothing.
        lastQuote = null;

        if (candleData != null) {
            // For any other chart or adapter the two flags keep their values from earlier frames.
            if (a instanceof KlineChartView) {
                if (((KlineChartView)a).getAdapter() instanceof CandleChartAdapter) {
                    bsEnabled = ((CandleChartAdapter)((KlineChartView) a).getAdapter()).isBsEnabled();
                    kpBsEnabled = ((CandleChartAdapter)((KlineChartView) a).getAdapter()).isKpBsEnabled();
                }
            }

            for (com.github.mikephil.charting.e.b.d set : candleData.getDataSets()) {
                if (set.isVisible()) {
                    a(c, set);
                }
            }

            // Runs only after every visible set's body pass, because groups read bsType and xochl
            // written there.
            if (bsEnabled) {
                candleGroups = new ArrayList<>();
                currentGroup = new ArrayList<>();

                for (com.github.mikephil.charting.e.b.d set : candleData.getDataSets()) {
                    drawBsGroups(c, set);
                }
            }
        }
    }

    @Override
    protected void a(Canvas c, com.github.mikephil.charting.e.b.d dataSet) {

        transformer = a.a(dataSet.getAxisDependency());

        phaseY = g.a();

        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();
        f.a(a, dataSet);
        h.setStrokeWidth(dataSet.getShadowWidth());

        float yMax = dataSet.getYMax();
        float yMin = dataSet.getYMin();
        boolean drawHighLabel = false;
        boolean drawLowLabel = false;

        for (int j = f.a; j <= f.c + f.a; j++) {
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

                // Whichever of open and close is higher goes into index 3, so the segments run
                // from high down to the body top and from low up to the body bottom. With open 10
                // and close 12, index 3 holds 12 and index 7 holds 10.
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
                    // For a flat candle both segments end at the same price.
                    candleBodyPts[7] = candleBodyPts[3];
                }

                transformer.a(candleBodyPts);

                if (dataSet.getShadowColorSameAsCandle()) {
                    if (open > close) {
                        // A set color equal to 1122867 means the entry's own color from
                        // getColor(j) is used instead.
                        h.setColor(dataSet.getDecreasingColor() ==
                                1122867 ?
                                dataSet.getColor(j) :
                                dataSet.getDecreasingColor());
                    } else if (open < close) {
                        h.setColor(dataSet.getIncreasingColor() ==
                                1122867 ?
                                dataSet.getColor(j) :
                                dataSet.getIncreasingColor());
                    } else {
                        h.setColor(dataSet.getNeutralColor() ==
                                1122867 ?
                                dataSet.getColor(j) :
                                dataSet.getNeutralColor());
                    }
                } else {
                    h.setColor(dataSet.getShadowColor() == 1122867 ?
                            dataSet.getColor(j) :
                            dataSet.getShadowColor());
                }

                h.setStyle(Paint.Style.STROKE);
                // Eight floats make two segments, so the wick is drawn above and below the body
                // without crossing it.
                c.drawLines(candleBodyPts, h);

                // draw the body
                barPts[0] = xPos - 0.5f + barSpace;
                barPts[1] = close * phaseY;
                barPts[2] = xPos + 0.5f - barSpace;
                barPts[3] = open * phaseY;
                // barSpace trims each side: with barSpace 0.1 the body spans xPos - 0.4 to xPos +
                // 0.4, that is 0.8 x units.
                transformer.a(barPts);

                // Pixel layout is {x, open, close, high, low}. It is written only on this
                // candle-bar path, and drawBsArea and drawKpBsCircle read it.
                data.xochl = new float[]{
                        candleBodyPts[0], barPts[3], barPts[1], candleBodyPts[1], candleBodyPts[5]
                };

                if (open > close) {
                    if (dataSet.getDecreasingColor() ==
                            1122867) {
                        h.setColor(dataSet.getColor(j));
                    } else {
                        h.setColor(dataSet.getDecreasingColor());
                    }

                    h.setStyle(dataSet.getDecreasingPaintStyle());
                    c.drawRect(barPts[0], barPts[3], barPts[2], barPts[1], h);
                } else if (open < close) {
                    if (dataSet.getIncreasingColor() ==
                            1122867) {
                        h.setColor(dataSet.getColor(j));
                    } else {
                        h.setColor(dataSet.getIncreasingColor());
                    }

                    h.setStyle(dataSet.getIncreasingPaintStyle());
                    c.drawRect(barPts[0], barPts[1], barPts[2], barPts[3], h);
                } else {
                    if (dataSet.getNeutralColor() ==
                            1122867) {
                        h.setColor(dataSet.getColor(j));
                    } else {
                        h.setColor(dataSet.getNeutralColor());
                    }

                    c.drawLine(
                            barPts[0], barPts[1],
                            barPts[2], barPts[3],
                            h);
                }

                // Cleared first so a mark from an earlier frame does not persist when bs no longer
                // changes here.
                if (bsEnabled) {
                    ((QuoteData) e.getData()).bsType = QuoteData.BsType.Normal;
                    updateBsTypeAndDraw(e, j, dataSet, c);
                }

                // Must follow the body drawing because the radius uses this candle's barPts.
                if (kpBsEnabled) {
                    drawKpBsCircle(c, (QuoteData) e.getData());
                }

                if (dataSet.isDrawHighAndLowValue()) {
                    // Only the first candle reaching yMax or yMin gets a label. A candle that
                    // holds both gets only the high label, because the check is else-if.
                    if (e.getHigh() == yMax) {
                        if (!drawHighLabel) {
                            b.a(c, String.valueOf(yMax),
                                    barPts[0], candleBodyPts[1]);
                            drawHighLabel = true;
                        }
                    } else if (e.getLow() == yMin){
                        if (!drawLowLabel) {
                            String yMinStr = String.valueOf(yMin);
                            b.b(c, String.valueOf(yMinStr),
                                    barPts[0], candleBodyPts[5]);
                            drawLowLabel = true;
                        }
                    }
                }
            } else {
                wickPts[0] = xPos;
                wickPts[1] = high * phaseY;
                wickPts[2] = xPos;
                wickPts[3] = low * phaseY;

                // OHLC style: the open tick points left, the close tick right, each trimmed by
                // barSpace like the body.
                openTickPts[0] = xPos - 0.5f + barSpace;
                openTickPts[1] = open * phaseY;
                openTickPts[2] = xPos;
                openTickPts[3] = open * phaseY;

                closeTickPts[0] = xPos + 0.5f - barSpace;
                closeTickPts[1] = close * phaseY;
                closeTickPts[2] = xPos;
                closeTickPts[3] = close * phaseY;

                transformer.a(wickPts);
                transformer.a(openTickPts);
                transformer.a(closeTickPts);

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

                h.setColor(barColor);
                c.drawLine(
                        wickPts[0], wickPts[1],
                        wickPts[2], wickPts[3],
                        h);
                c.drawLine(
                        openTickPts[0], openTickPts[1],
                        openTickPts[2], openTickPts[3],
                        h);
                c.drawLine(
                        closeTickPts[0], closeTickPts[1],
                        closeTickPts[2], closeTickPts[3],
                        h);
            }
        }
    }

    @Override
    public void b(Canvas c) {
        if (a(a)) {
            List<com.github.mikephil.charting.e.b.d> dataSets = a.getCandleData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {

                com.github.mikephil.charting.e.b.d dataSet = dataSets.get(i);
                if (!a(dataSet)) {
                    continue;
                }

                b(dataSet);
                com.github.mikephil.charting.h.g trans = a.a(dataSet.getAxisDependency());
                f.a(a, dataSet);

                //绘制的位置
                float[] positions = trans.a(dataSet, g.b(), g.a(), f.a, f.b);
                float yOffset = com.github.mikephil.charting.h.i.a(5f);

                com.github.mikephil.charting.h.e iconsOffset = com.github.mikephil.charting.h.e.a(dataSet.getIconsOffset());
                iconsOffset.a = com.github.mikephil.charting.h.i.a(iconsOffset.a);
                iconsOffset.b = com.github.mikephil.charting.h.i.a(iconsOffset.b);

                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    if (!s.h(x)) {
                        break;
                    }

                    if (!s.g(x) || !s.f(y)) {
                        continue;
                    }

                    // positions holds x, y pairs, so pair j / 2 maps to entry j / 2 + f.a; for
                    // example j = 6 is the fourth pair.
                    CandleEntry entry = dataSet.getEntryForIndex(j / 2 + f.a);

                    if (dataSet.isDrawValuesEnabled()) {
                        // The value shown is the entry's high, raised by yOffset above the point.
                        a(c, dataSet.getValueFormatter(), entry.getHigh(), entry, i, x,
                                y - yOffset, dataSet.getValueTextColor(j / 2));
                    }

                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                        Drawable icon = entry.getIcon();
                        com.github.mikephil.charting.h.i.a(c,
                                icon, (int) (x + iconsOffset.a), (int) (y + iconsOffset.b),
                                icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    }
                }
                com.github.mikephil.charting.h.e.b(iconsOffset);
            }
        }
    }

    @Override
    public void c(Canvas c) {
        // do nothing
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.d.d[] indices) {
        CandleData candleData = a.getCandleData();
        for (com.github.mikephil.charting.d.d high : indices) {

            com.github.mikephil.charting.e.b.d set = candleData.getDataSetByIndex(high.j());

            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }

            CandleEntry e = set.getEntryForXValue(high.e(), high.f());

            if (!a(e, set)) {
                continue;
            }

            float low = e.getLow() * g.a();
            float high1 = e.getHigh() * g.a();
            com.github.mikephil.charting.h.d pix = a.a(set.getAxisDependency()).
                    b(e.getX(), e.getY());

            float x = (float) pix.a;
            float y;
            if (set.isXHighlightFollowMotionEvent()) {
                // Outside the content rect x becomes NaN, which suppresses drawing at that spot.
                x = high.a(a.getContentRect()) ?high.a() - high.c() : Float.NaN;
            }
            y = (float) pix.b;
            high.a(x, y);
            if (set.isYHighlightFollowMotionEvent()) {
                y = high.b(a.getContentRect()) ? high.b() - high.d() : Float.NaN;
            }
            a(c, x, y, set);

            float[] ptLeft = new float[] {x, y};
            a.a(i.a_2.LEFT).b(ptLeft);
            // Both axis labels use the same converted y, ptLeft[1]. The right-axis label is
            // right-aligned and skipped when empty.
            a(c, a.a(i.a_2.LEFT).a(ptLeft[1]), s.a(), y - r / 2f, set);
            String valueStr = a.a(i.a_2.RIGHT).a(ptLeft[1]);
            if (!TextUtils.isEmpty(valueStr)) {
                a(c, valueStr, s.g() - a(valueStr), y - r / 2f, set);
            }

            String xAxisLabelStr = a.a(i.a_2.LEFT).a(e);
            if (!TextUtils.isEmpty(xAxisLabelStr)) {
                float w = b(xAxisLabelStr);
                // Centred on x but clamped so it starts no further left than 0 and ends by s.n().
                // With w = 40 and x = 10, it starts at 0.
                b(c, xAxisLabelStr, Math.min(Math.max(x - w / 2f, 0f), s.n() - w), s.h(), set);
            }
        }
    }
}
