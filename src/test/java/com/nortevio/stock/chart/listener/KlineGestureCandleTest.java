/*
 * Feeds a KlineChartView a 200-bar series through CandleChartAdapter and shows 66 bars at a time.
 * KlineGestureListener owns the visible window of quote indices and reports each change to an
 * observer. That observer rebuilds the chart's data for the new window through ChartDataHelper. A
 * canvas subclass records what drawing produces, so each candle's body and wicks can be compared
 * with the pixels the LEFT Transformer computes for the same values, before and after a drag of
 * ten and a half bars.
 */
package com.nortevio.stock.chart.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's KlineChartView (66 bars a page, x from -0.5, custom scale), fed a window of
 * K-lines built by ChartDataHelper; the module's KlineGestureListener turns a drag into a new
 * window, and KlineCandleStickRenderer draws each candle of the window where the chart's
 * Transformer puts its open, high, low and close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KlineGestureCandleTest {
    /**
     * Length of the series; resetToEnd uses it to place the window at the end of the series.
     */
    private static final int TOTAL = 200;
    /**
     * Gap left on each side of a candle body inside its one-unit slot, as the pixel checks assume.
     */
    private static final float BAR_SPACE = 0.1f;

    private final List<QuoteData> quotes = new ArrayList<>();
    private KlineChartView<CandleChartAdapter> chart;
    private KlineGestureListener gestures;
    /**
     * The [start, end) quote indices currently drawn, set by showWindow; candle x values are
     * offsets from start.
     */
    private int[] window;

    /** Records the candle bodies (rects) and wicks (line pairs) that the chart draws. */
    static class RecordingCanvas extends Canvas {
        final List<RectF> rects = new ArrayList<>();
        final List<float[]> lines = new ArrayList<>();

        RecordingCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(new RectF(left, top, right, bottom));
        }

        @Override
        public void drawLines(float[] pts, Paint paint) {
            // The array is copied so the record holds the points as passed, even if the caller
            // later reuses the array.
            lines.add(pts.clone());
        }
    }

    @Before
    public void setUp() {
        DateTime day = new DateTime(2018, 1, 2, 0, 0);
        for (int i = 0; i < TOTAL; i++) {
            QuoteData q = new QuoteData();
            // Opens cycle through seven levels 0.3 apart. Even bars rise by 0.5 and odd ones fall
            // by 0.4, and highs sit 0.2 to 0.4 above the body. For example, bar 1 has open 10.3,
            // close 9.9, high 10.5 and low 9.65.
            q.open = 10f + (i % 7) * 0.3f;
            q.close = q.open + ((i % 2 == 0) ? 0.5f : -0.4f);
            q.high = Math.max(q.open, q.close) + 0.2f + (i % 3) * 0.1f;
            q.low = Math.min(q.open, q.close) - 0.25f;
            q.tradeDate = day.plusDays(i);
            quotes.add(q);
        }

        chart = new KlineChartView<>(RuntimeEnvironment.getApplication());
        CandleChartAdapter adapter = new CandleChartAdapter();
        adapter.setIndicatorName("MA");
        chart.setChartAdapter(adapter);
        // With 66 bars a page and 200 bars in all, resetToEnd gives the window [134, 200).
        chart.getTransformer(YAxis.AxisDependency.LEFT).setVisibleCount(66);

        gestures = new KlineGestureListener();
        gestures.resetToEnd(TOTAL);
        chart.setOnChartGestureListener(gestures);
        // Each range change from a gesture replaces the chart data with the new window, so the
        // window field tracks the listener.
        gestures.addObserver(new KlineGestureListener.KlineObserver() {
            @Override
            public void onHighlightMove(MotionEvent event) {
            }

            @Override
            public void onHighlightEnd() {
            }

            @Override
            public void onRangeChanged(int dataNumberOnePage, int startIndex, int endIndex, String optSource) {
                showWindow(startIndex, endIndex);
            }
        });

        // The fixed 1080x600 size gives the viewport a content area. The looper is idled so that
        // work posted during setup runs before the first data is shown.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        shadowOf(Looper.getMainLooper()).idle();
        showWindow(gestures.getStartIndex(), gestures.getEndIndex());
    }

    /** The candles of quotes [start, end) at x 0, 1, ..., as the module's candle data has them. */
    private void showWindow(int start, int end) {
        window = new int[]{start, end};
        CombinedData data = new CombinedData();
        data.setData(ChartDataHelper.createCandleData(quotes, LineType.k1d, start, end));
        chart.setData(data);
    }

    private RecordingCanvas draw() {
        RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return canvas;
    }

    private static boolean near(float a, double b) {
        return Math.abs(a - b) < 0.01;
    }

    /** Every quote of the window has its body and wicks at the Transformer's pixels. */
    private void assertCandlesAtTransformerPixels(RecordingCanvas canvas) {
        Transformer t = chart.getTransformer(YAxis.AxisDependency.LEFT);
        for (int i = window[0]; i < window[1]; i++) {
            QuoteData q = quotes.get(i);
            float x = i - window[0];
            // For the body, the left edge and top come from the slot start plus BAR_SPACE at the
            // higher of open and close. The right edge and bottom come from the slot end minus
            // BAR_SPACE at the lower of the two.
            MPPointD left = t.getPixelForValues(x - 0.5f + BAR_SPACE, Math.max(q.open, q.close));
            MPPointD right = t.getPixelForValues(x + 0.5f - BAR_SPACE, Math.min(q.open, q.close));
            MPPointD high = t.getPixelForValues(x, q.high);
            MPPointD low = t.getPixelForValues(x, q.low);
            boolean body = false;
            for (RectF r : canvas.rects) {
                // Any recorded rect may match; the order of drawing is not checked.
                body |= near(r.left, left.x) && near(r.top, left.y) && near(r.right, right.x) && near(r.bottom, right.y);
            }
            assertTrue("body of quote " + i, body);
            boolean wicks = false;
            for (float[] l : canvas.lines) {
                // The 8 floats form two segments, high to body top and low to body bottom; their x
                // values at the body end are not compared.
                wicks |= l.length == 8 && near(l[0], high.x) && near(l[1], high.y) && near(l[3], left.y)
                        && near(l[4], low.x) && near(l[5], low.y) && near(l[7], right.y);
            }
            assertTrue("wicks of quote " + i, wicks);
        }
    }

    @Test
    public void dragMovesTheWindowByWholeBarsAndCandlesFollowTheTransformer() {
        // 200 quotes minus 66 visible gives the start index 134.
        assertEquals(134, window[0]);
        assertEquals(200, window[1]);
        assertCandlesAtTransformerPixels(draw());

        // One bar is the Transformer's distance between neighbouring x values: content width / 66.
        float bar = chart.getDistanceBetweenData();
        assertEquals(chart.getViewPortHandler().contentWidth() / 66f, bar, 0.01f);

        long t0 = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 500f, 300f, 0));
        // The move is 10.5 bars, so an expected shift of 10 shows that only whole bars count.
        chart.onTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_MOVE, 500f + 10.5f * bar, 300f, 0));
        chart.onTouchEvent(MotionEvent.obtain(t0, t0 + 100, MotionEvent.ACTION_UP, 500f + 10.5f * bar, 300f, 0));

        // Dragging right by 10.5 bars shows the 10 earlier bars.
        assertEquals(124, window[0]);
        // Both ends move by 10, keeping 66 bars visible.
        assertEquals(190, window[1]);
        assertEquals(124, gestures.getStartIndex());
        assertCandlesAtTransformerPixels(draw());
    }
}
