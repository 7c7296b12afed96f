/*
 * Handles only long-press highlighting on a chart, with no range or drag tracking. A gesture start
 * arms highlightPending unless a double tap is in progress; a long press then sets dragging and
 * sends the press to registered GestureListener observers and the HighlightListener, and later
 * moves are forwarded while dragging holds. Gesture end, or a single tap when hideOnEnd is false,
 * calls cancelGesture. Scale, fling and translate are ignored.
 */
package com.nortevio.stock.chart.listener;

import android.database.Observable;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class KlineTouchHandler implements OnChartGestureListener {

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // Fires once per gesture, since dragging stays true until cancelGesture.
        if (highlightPending && !dragging) {
            dragging = true;
            notifyTouch(me);
            if (highlightListener != null) {
                highlightListener.onHighlightStart();
            }
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // Disarms the long press; doubleTapped keeps the next gesture start from re-arming until
        // gesture end clears it.
        doubleTapped = true;
        highlightPending = false;
        if (touchListener != null) {
            touchListener.onChartDoubleTap(me);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // hideOnEnd starts true, so by default gesture end, not a tap, clears the highlight.
        if (!hideOnEnd) {
            cancelGesture();
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float distanceX, float distanceY) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
        // Clears both flags so the next gesture starts fresh.
        highlightPending = false;
        doubleTapped = false;
        if (hideOnEnd) {
            cancelGesture();
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {
        if (!doubleTapped) {
            highlightPending = true;
        }
    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent lastEvent, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {

    }

    @Override
    public void onChartTouchMove(MotionEvent me, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
        if (dragging) {
            notifyTouch(me);
        }
    }

    private void notifyTouch(MotionEvent event) {
        if (dragging) {
            observerHub.notifyHighlightMove(event);
        }
    }

    /**
     * Public so owners can clear the highlight; observers and the HighlightListener are told even
     * if no highlight was active.
     */
    public void cancelGesture() {
        if (observerHub != null) {
            dragging = false;
            observerHub.notifyHighlightEnd();
            if (highlightListener != null) {
                highlightListener.onHighlightEnd();
            }
        }
    }

    private final GestureObserverHub observerHub = new GestureObserverHub();
    private HighlightListener highlightListener;
    private TouchListener touchListener;
    private boolean hideOnEnd = true;
    private boolean dragging;
    private boolean highlightPending;
    private boolean doubleTapped;

    public void addListener(GestureListener listener) {
        // registerObserver from Observable rejects null and duplicate listeners with an exception.
        observerHub.registerObserver(listener);
    }

    public interface GestureListener {
        void onHighlightMove(MotionEvent event);
        void onHighlightEnd();
    }

    /**
     * mObservers is the protected list of android.database.Observable; observers are called in
     * registration order.
     */
    public final class GestureObserverHub extends Observable<GestureListener> {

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

        /**
         * Unlike Observable.unregisterObserver, ignores null and unregistered listeners instead of
         * throwing.
         */
        public void removeListener(GestureListener observer) {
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
        public void unregisterObserver(GestureListener observer) {
            removeListener(observer);
        }
    }

    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void removeListener(GestureListener listener) {
        observerHub.removeListener(listener);
    }
}
