/*
 * FrameLayout that reports a tap to an OnTouchedListener from inside onInterceptTouchEvent,
 * comparing the DOWN position with the UP position. It always returns the superclass result, so it
 * never intercepts on its own behalf and children keep receiving the events.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchLayout extends FrameLayout {

    private float downX;
    private float downY;

    public TouchLayout(Context context) {
        super(context);
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // Both axes must move less than the threshold. For example, DOWN at (100, 200) and UP at
        // (105, 203) is a tap, while UP at (100, 210) is not. The threshold is in raw pixels, not
        // dp.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float touchX = ev.getX();
            float touchY = ev.getY();
            // Treat as a tap when the finger moved less than 8px
            if (Math.abs(touchY - downY) < 8 && Math.abs(touchX - downX) < 8) {
                if (listener != null) {
                    listener.onTouched();
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Null until setOnTouchedListener is called; taps are then silently ignored.
     */
    private OnTouchedListener listener;

    public void setOnTouchedListener(OnTouchedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchedListener {
        void onTouched();
    }
}
