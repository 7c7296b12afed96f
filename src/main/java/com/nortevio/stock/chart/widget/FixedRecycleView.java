/*
 * Keeps vertical drags and flings inside this list while it can still scroll in their direction.
 * It offers them to a nested-scrolling parent only once the list has reached its top or bottom
 * edge, or when the motion has no vertical part. Both pre-scroll overloads and the pre-fling
 * override use the same canScrollVertically direction test. The fling path is also gated by
 * enableDispatch, which callers toggle through the setter. The nested-scroll callbacks only log
 * and delegate.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import fc.recycleview.LoadMoreRecycleView;

public class FixedRecycleView extends LoadMoreRecycleView {
    /**
     * Only dispatchNestedPreFling reads this flag. While it is false, flings are never offered to
     * the parent, even at an edge.
     */
    private boolean enableDispatch = false;

    public FixedRecycleView(Context context) {
        super(context);
    }

    public FixedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableDispatch() {
        return enableDispatch;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (dy > 0) {//向下滑动
            if (canScrollVertically(1)) {
                Log.i("FixedRecycleView", "canScrollVertically(1): " + canScrollVertically(1));
                return false;
            }
        } else if (dy < 0) {//向上滑动
            if (canScrollVertically(-1)) {
                Log.i("FixedRecycleView", "canScrollVertically(-1): " + canScrollVertically(-1));
                return false;
            }
        }
        Log.i("FixedRecycleView", "isEnableDispatch: " + enableDispatch);
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (velocityY < 0) {//向上滑动
            if (canScrollVertically(-1)) {
                return false;
            }
        } else if (velocityY > 0) {//向下滑动
            if (canScrollVertically(1)) {
                return false;
            }
        }
        // This is reached only at an edge or with zero vertical velocity, and the parent sees the
        // fling only when enableDispatch is true.
        return enableDispatch && super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (dy > 0) {//向下滑动
            if (canScrollVertically(1)) {
                return false;
            }
        } else if (dy < 0) { //向上滑动
            if (canScrollVertically(-1)) {
                return false;
            }
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.i("FixedRecycleView", "-----onNestedFling");
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.i("FixedRecycleView", "-----onNestedScroll");
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Log.i("FixedRecycleView", "-----onStartNestedScroll");
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.i("FixedRecycleView", "-----onStopNestedScroll");
        super.onStopNestedScroll(target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);

    }

    public void setEnableDispatch(boolean enableDispatch) {
        this.enableDispatch = enableDispatch;
    }
}
