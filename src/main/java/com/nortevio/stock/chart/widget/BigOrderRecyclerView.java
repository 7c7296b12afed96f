/*
 * A RecyclerView that keeps vertical scroll distance for itself while it can still scroll that
 * way. Through the five-argument pre-scroll it otherwise lets a nested scrolling parent take part.
 * dispatchNestedPreFling and the four-argument pre-scroll return false on every path without
 * calling super.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BigOrderRecyclerView extends RecyclerView {

    public BigOrderRecyclerView(Context context) {
        super(context);
    }

    public BigOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigOrderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dxConsumed, int dyConsumed, int[] consumed, int[] offsetInWindow, int type) {
        // dyConsumed is the proposed delta here, and a positive value points toward the end of the
        // list. Returning false leaves the whole delta to this list.
        if (dyConsumed > 0 && canScrollVertically(1)) { // 列表自身还能向下滚动时不分发
            return false;
        } else if (dyConsumed < 0 && canScrollVertically(-1)) {// 列表自身还能向上滚动时不分发
            return false;
        }
        return super.dispatchNestedPreScroll(dxConsumed, dyConsumed, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Every branch returns false, so no pre-fling is offered to a parent, whether or not the
        // list is at an edge.
        if (velocityY < 0) {
            //往下滚动，到顶的情况
            if (!canScrollVertically(-1)) {
                return false;
            }
        } else if (velocityY > 0) {
            //往上滚动，到底的情况
            if (!canScrollVertically(1)) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Unlike the five-argument form, this overload never calls super.
        if (dy > 0) {
            if (canScrollVertically(1)) {
                return false;
            }
        } else if (dy < 0) {
            if (canScrollVertically(-1)) {
                return false;
            }
        }

        return false;
    }


}
