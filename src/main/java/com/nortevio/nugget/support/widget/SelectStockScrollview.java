package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Scroll view whose only child must be a LinearLayout. Its first child is the header and its last
 * is the footer. The header's height is how far this view scrolls on its own before nested
 * children scroll.
 */
public class SelectStockScrollview extends NestedScrollView{
    private View headerView;
    private View footerView;
    public SelectStockScrollview(Context context) {
        super(context);
    }

    public SelectStockScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectStockScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Never intercepts, so every touch reaches the children. This view moves only through the
        // nested scroll and fling callbacks below.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.headerView = ((LinearLayout) getChildAt(0)).getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The footer is looked up again on each measure because the last child can change. With no
        // children, getChildAt(-1) returns null and the resize is skipped.
        this.footerView = ((LinearLayout) getChildAt(0)).getChildAt(((LinearLayout) getChildAt(0)).getChildCount() - 1);
        if(this.footerView != null) {
            resizeFooter(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void resizeFooter(int widthMeasureSpec, int heightMeasureSpec) {
        this.footerView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        LinearLayout content = (LinearLayout) getChildAt(0);
        int otherVeiwsHeight = 0;
        // Skips index 0 (header) and the footer, and sums only the declared heights, so middle
        // children need fixed pixel heights. Example: viewport 1000, middles 120 and 80, footer
        // 800.
        for(int i = 1; i < content.getChildCount() - 1; i++){
            otherVeiwsHeight += content.getChildAt(i).getLayoutParams().height;
        }
        this.footerView.getLayoutParams().height = MeasureSpec.getSize(heightMeasureSpec) - otherVeiwsHeight;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean flag;
        // 当前的滚动距离scrollY小于设置的最大滚动距离时, 由本控件处理fling
        if (getScrollY() < getScrollLimit()) {
            //调用NestedScrollView的fling使其滚动, 同时返回true表示已消费该fling
            fling((int) velocityY);
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();
        if (scrollY < getScrollLimit()) {
            Log.d("SelectStockScrollview", "onNestedPreScroll     " + "scrollY: " + scrollY + " dy" + dy);
            int consumedY = 0;
            if (dy > 0) {
                // Upward drags scroll by dy, and dy is what gets reported as consumed.
                scrollBy(0, dy);
                consumedY = dy;
            }

            // At one pixel short of the limit, consumption is not reported, so the child also
            // receives this scroll.
            if (scrollY != getScrollLimit() - 1) {
                consumed[1] = consumedY;
            }
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    /**
     * The header is set in onFinishInflate. Before the first measure this returns 0, so nothing is
     * consumed.
     */
    private int getScrollLimit() {
        return this.headerView.getMeasuredHeight();
    }
}
