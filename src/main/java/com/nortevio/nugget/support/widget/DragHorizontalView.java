/*
 * Watches each gesture from the parent's side: onInterceptTouchEvent lets children scroll until a
 * leftward drag beyond the touch slop starts while no child can scroll further, then claims the
 * rest of the gesture. onTouchEvent then shifts every child left by half the finger's travel and,
 * on release, snaps them back and calls onDragMore when the drag was long enough. downX and
 * dragging are shared between the two methods and reset at each new touch.
 */
package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a horizontal list; dragging further left once the list shows its end, by more than 60 dp,
 * asks for more (the listener's onDragMore). Disabled, it only passes touches on.
 */
public class DragHorizontalView extends FrameLayout {

    private OnDragMoreListener dragMoreListener;
    private final int touchSlop;
    /**
     * 60 dp in pixels; at density 2 this is 120 px.
     */
    private final float dragMoreDistance;
    private float downX;
    private boolean dragging;

    public DragHorizontalView(Context context) {
        this(context, null);
    }

    public DragHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragMoreDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    public void setOnDragListener(OnDragMoreListener listener) {
        this.dragMoreListener = listener;
    }

    /** True when no child can scroll further towards its end. */
    private boolean atEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Direction 1 asks about scrolling further to the right-hand content; with no children
            // the loop is skipped and the view counts as at its end.
            if (child.canScrollHorizontally(1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The down event itself is never intercepted, so taps and ordinary scrolling of
                // the list still reach the children.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downX minus x is positive for a leftward move; e.g. down at 500 and now at 480
                // with a slop of 16 gives 20, enough to intercept once the list shows its end.
                if (downX - ev.getX() > touchSlop && atEnd()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child takes the down event; otherwise downX from the
                // intercept step stays, so distances count from where the finger first landed.
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < getChildCount(); i++) {
                    // Half the travel, clamped so children only move left: a finger 100 px left of
                    // downX gives -50, a rightward move gives 0.
                    getChildAt(i).setTranslationX(Math.min(0, (ev.getX() - downX) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationX(0);
                }
                // Only a real lift counts, not a cancel, and only for a gesture claimed during
                // intercept; at density 2, a release 150 px left of downX passes the 120 px
                // threshold.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && downX - ev.getX() > dragMoreDistance && dragMoreListener != null) {
                    dragMoreListener.onDragMore();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface OnDragMoreListener {
        void onDragMore();
    }
}
