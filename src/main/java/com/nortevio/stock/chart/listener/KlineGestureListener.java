/*
 * Turns chart gestures into a visible window of bar indices, from startIndex up to endIndex, over
 * totalCount bars. A horizontal move shifts the window by whole bars, a pinch changes the bars per
 * page within 20 to 160, and a long press enters highlight mode whose moves go to KlineObserver
 * observers. Each range change tells observers the page size, the current indices and a source
 * tag. The owner sets totalCount through resetToEnd, updateTotalCount or shiftByCount before
 * gestures give meaningful ranges.
 */
package com.nortevio.stock.chart.listener;

import android.database.Observable;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import org.joda.time.DateTime;

public class KlineGestureListener implements OnChartGestureListener {
    private int startIndex;
    /**
     * Where the current gesture began; an x of 0 marks no active gesture, so moves are ignored
     * after gesture end.
     */
    private PointF touchStart = new PointF();

    /**
     * offset is in whole bars, positive when the finger moves right, which moves the window toward
     * earlier bars.
     */
    private void onDrag(int offset, BarLineChartBase chart) {
        float[] highLow = new float[]{0, 0};
        highLow[0] = chart.getViewPortHandler().contentRight();
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(highLow);
        // Bars that fit on screen: the x value at the right content edge, plus one.
        int count = (int) highLow[0] + 1;
        int half = count / 2;
        int start = startIndex - offset;
        int end = Math.min(totalCount - start, count) + start;
        Log.d(TAG,
                String.format("===onDrag, startIndex:%d, endIndex:%d, moved:%d, start:%d, end:%d, time:%s",
                startIndex, endIndex, offset, start, end, DateTime.now().toString()));
        // Fires on every drag step while the new start is within 50 bars of the first bar.
        if (start <= 50) {
            if (edgeListener != null) {
                edgeListener.onLeftEdge();
            }
        }
        if (start < 0) {
            start = 0;
            end = clampEnd(start + dataNumberOnePage);
        }
        if (end > totalCount) {
            end = totalCount;
            if (edgeListener != null) {
                edgeListener.onRightEdge();
            }
        }
        // Keeps at least half a screen of bars at the right end. Example: count 60, totalCount
        // 100, start 80 gives end 100; 20 is under 30, so start becomes 70.
        if ((end == totalCount) && (end - start) < half) {
            start = end - half;
            start = clampStart(start);
        }
        startIndex = start;
        endIndex = end;
        Log.d(TAG, "===onDrag complete, startIndex: " + startIndex + ", endIndex: " + endIndex);
        notifyRangeChanged(0, "drag");
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // Only the first long press of an active gesture starts highlighting; a double tap clears
        // touchActive first.
        if (touchActive && !highlighting) {
            highlighting = true;
            Log.i("TAG", "----TouchEvent performHighlight " + me.getAction());
            notifyTouch(me);
            if (highlightListener != null) {
                highlightListener.onHighlightStart();
            }
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        touchActive = false;
        // Stops the next gesture start from setting touchActive until gesture end clears it.
        doubleTapped = true;
        Log.i("TAG", "----TouchEvent onChartDoubleTapped " + me.getAction());
        if (touchListener != null) {
            touchListener.onChartDoubleTap(me);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // hideOnEnd starts true, in which case gesture end clears the highlight instead of a tap.
        if (!hideOnEnd) {
            endHighlight();
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float distanceX, float distanceY) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
        Log.i("TAG", "----TouchEvent onChartGestureEnd " + me.getAction());
        touchActive = false;
        doubleTapped = false;
        // Zeroing the start point makes onChartTouchMove ignore moves until the next gesture
        // start.
        touchStart.set(0, 0);
        dragOffset = 0;
        if (hideOnEnd) {
            endHighlight();
        }
        // onDragEnd is sent only if at least one whole-bar step happened.
        if (dragged) {
            dragged = false;
            if (stateListener != null) {
                stateListener.onDragEnd();
            }
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {
        Log.i("TAG", "----TouchEvent onChartGestureStart " + me.getAction());
        if (!doubleTapped) {
            touchActive = true;
        }
        dragged = false;
        touchStart.set(me.getX(), me.getY());
        dragOffset = 0;
    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent lastEvent, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart) {
        if (!highlighting) {
            int current = chart.getRendererXAxis().getTransformer().getVisibleCount();
            // Damps the pinch to a fifth: scaleX 1.5 gives 1.1, so 66 visible bars become about
            // 60, then clamped to 20..160.
            float scale = 1 + (scaleX - 1) / 5;
            dataNumberOnePage = (int) Math.ceil(Math.min(Math.max(current / scale, 20), 160));
            Log.d(TAG, "dataNumberOnePage: " + dataNumberOnePage);
            if (dataNumberOnePage != current) {
                // At the first bar the window grows or shrinks to the right; otherwise endIndex
                // stays and startIndex moves.
                if (startIndex == 0) {
                    endIndex = clampEnd(startIndex + dataNumberOnePage);
                } else {
                    startIndex = clampStart(endIndex - dataNumberOnePage);
                }
                notifyRangeChanged(dataNumberOnePage, "scale");
            }
        }
    }

    @Override
    public void onChartTouchMove(MotionEvent me, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart) {
        if (highlighting) {
            notifyTouch(me);
        } else if (touchStart.x != 0) {
            float dataWidth = chart.getDistanceBetweenData();
            float before = dragOffset;
            // dragOffset holds pixels already turned into bar steps, so each step measures only
            // the unconsumed movement.
            float dx = (touchStart.x - me.getX() - before);
            float delta = dx * chart.getScaleX();
            // Less than one bar width of movement does nothing yet.
            if (Math.abs(delta) < dataWidth) {
                return;
            }
            dragged = true;
            // Example: bar width 10, scaleX 1, finger 25 px right of the unconsumed point: delta
            // -25, bars 2, dragOffset moves by -20, leaving 5 px for later.
            int bars = (int) (-delta / dataWidth);
            dragOffset += -bars * dataWidth / chart.getScaleX();
            onDrag(bars, chart);
            if (stateListener != null) {
                stateListener.onDragMove();
            }
        }
    }

    /**
     * The hub reads startIndex and endIndex itself, so they must be updated before this call.
     */
    private void notifyRangeChanged(int count, String from) {
        observers.notifyRangeChanged(count, from);
    }

    private void notifyTouch(MotionEvent event) {
        if (highlighting) {
            observers.notifyHighlightMove(event);
        }
    }

    //接口
    public interface KlineObserver {
        void onHighlightMove(MotionEvent event);

        void onHighlightEnd();

        void onRangeChanged(int dataNumberOnePage, int startIndex, int endIndex, String optSource);
    }

    private final KlineObserverHub observers = new KlineObserverHub();

    /**
     * Inner class so notifyRangeChanged can read the enclosing listener's indices; mObservers is
     * the protected list of android.database.Observable.
     */
    public final class KlineObserverHub extends Observable<KlineObserver> {
        public void notifyHighlightEnd() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onHighlightEnd();
            }
        }

        public void notifyHighlightMove(MotionEvent event) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onHighlightMove(event);
            }
        }

        public void notifyRangeChanged(int dataNumberOnePage, String optSource) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onRangeChanged(dataNumberOnePage, startIndex, endIndex, optSource);
            }
        }

        /**
         * Unlike Observable.unregisterObserver, ignores null and unregistered observers instead of
         * throwing.
         */
        public void removeListener(KlineObserver observer) {
            if (observer != null) {
                synchronized (mObservers) {
                    int index = mObservers.indexOf(observer);
                    if (index != -1) {
                        mObservers.remove(index);
                    }
                }
            }
        }

        @Override
        public void unregisterObserver(KlineObserver observer) {
            removeListener(observer);
        }
    }

    private HighlightListener highlightListener;
    private TouchListener touchListener;
    private boolean hideOnEnd = true;
    private int totalCount;
    private int endIndex;
    private float dragOffset;
    private boolean dragged;
    private EdgeListener edgeListener = EdgeListener.NONE;
    /**
     * True from a long press until endHighlight; while set, moves go to observers and pinches are
     * ignored.
     */
    private boolean highlighting;
    private boolean touchActive;
    private ChartStateListener stateListener;
    private boolean doubleTapped;

    public void setStateListener(ChartStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    public void setEdgeListener(EdgeListener listener) {
        this.edgeListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Notifies observers and the HighlightListener even if no highlight was active.
     */
    public void endHighlight() {
        if (observers != null) {
            highlighting = false;
            observers.notifyHighlightEnd();
            if (highlightListener != null) {
                highlightListener.onHighlightEnd();
            }
        }
    }

    public void addObserver(KlineObserver observer) {
        observers.registerObserver(observer);
    }

    public void removeObserver(KlineObserver observer) {
        observers.removeListener(observer);
    }

    /**
     * Bars per page; pinching keeps it within 20..160 and resetToEnd restores 66.
     */
    private int dataNumberOnePage = 66;

    /**
     * step is the new total count. Example: 100 to 120 with startIndex 34 moves start to 54 and
     * end to min(54+66, 120) = 120.
     */
    public void shiftByCount(int step) {
        int move = step - totalCount;
        totalCount = step;
        startIndex += move;
        endIndex = clampEnd(startIndex + dataNumberOnePage);
    }

    private int clampStart(int start) {
        return Math.max(start, 0);
    }

    private int clampEnd(int end) {
        return Math.min(end, totalCount);
    }

    /**
     * Shows the last 66 bars; with 40 bars in total the window is 0..40.
     */
    public void resetToEnd(int totalCount) {
        dataNumberOnePage = 66;
        this.totalCount = totalCount;
        endIndex = this.totalCount;
        startIndex = endIndex - dataNumberOnePage;
        startIndex = clampStart(startIndex);
    }

    private static final String TAG = "KlineGestureListener";

    /**
     * Follows new bars only when the window sits at the end, checked before totalCount is
     * overwritten. Example: 100 to 103 moves 34..100 to 37..103.
     */
    public void updateTotalCount(int newCount) {
        if (endIndex == totalCount) {
            int moved = (newCount - totalCount);
            startIndex = Math.max(0, startIndex + moved);
            endIndex = Math.max(0, endIndex + moved);
        }
        totalCount = newCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public interface EdgeListener {
        void onLeftEdge();

        void onRightEdge();

        /**
         * No-op default used until setEdgeListener is called.
         */
        EdgeListener NONE = new EdgeListener() {
            @Override
            public void onLeftEdge() {
            }

            @Override
            public void onRightEdge() {
            }
        };
    }
}
