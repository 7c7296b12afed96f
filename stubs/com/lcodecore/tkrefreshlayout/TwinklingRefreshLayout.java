// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry: only what this
// project calls.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pull-to-refresh container around one content child. Pulling the content down past the header height (or
 * startRefresh()) starts a refresh: the header view is shown and onRefresh is called; finishRefreshing() lets the
 * header finish and hides it. With load-more enabled, pulling up at the end of the content calls onLoadMore,
 * ended by finishLoadmore().
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final long ANIM_MS = 250;

    private final FrameLayout headerContainer;
    private float headHeight;
    private float maxHeadHeight;
    private float bottomHeight;
    private int touchSlop;

    private View content;
    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private float startY;
    private boolean dragging;
    private float offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 120 * density;
        bottomHeight = 60 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private View findContent() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerContainer) {
                    content = getChildAt(i);
                    break;
                }
            }
        }
        return content;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        headerContainer.removeAllViews();
        this.headerView = headerView;
        headerContainer.addView(headerView.getView(),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.BOTTOM));
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if the user had pulled the header down. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !loadingMore) {
                    beginRefresh();
                }
            }
        });
    }

    /** Ends the refresh: the header finishes its animation, then the content slides back up. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView == null) {
            animateTo(0, false, null);
            return;
        }
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animateTo(0, false, new Runnable() {
                    @Override
                    public void run() {
                        headerView.reset();
                    }
                });
            }
        });
    }

    /** Ends loading more. */
    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        animateTo(0, false, null);
    }

    private void beginRefresh() {
        refreshing = true;
        animateTo(headHeight, false, null);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Loading more here slides the content straight back to offset 0 and shows no footer while it
     * loads. The library instead keeps its bottom view shown, with its loading animation, until
     * finishLoadmore() is called.
     */
    private void beginLoadMore() {
        loadingMore = true;
        animateTo(0, false, null);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void setOffset(float value) {
        offset = value;
        View child = findContent();
        if (child != null) {
            child.setTranslationY(value);
        }
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = Math.max(0, (int) value);
        headerContainer.setLayoutParams(lp);
    }

    private void animateTo(float target, final boolean releasing, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setOffset(value);
                if (releasing && headerView != null) {
                    headerView.onPullReleasing(value / headHeight, maxHeadHeight, headHeight);
                }
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        end.run();
                    }
                }
            });
        }
        animator.start();
    }

    /** Whether a move of dy from the touch-down point starts a pull (down at the top, or up at the end). */
    private boolean startsPull(float dy) {
        View child = findContent();
        if (child == null || refreshing || loadingMore) {
            return false;
        }
        if (dy > touchSlop && !child.canScrollVertically(-1)) {
            return true;
        }
        return enableLoadmore && dy < -touchSlop && !child.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsPull(ev.getY() - downY)) {
                    dragging = true;
                    startY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return findContent() != null;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (startsPull(ev.getY() - downY)) {
                        dragging = true;
                        startY = ev.getY();
                    }
                    return true;
                }
                float pulled = (ev.getY() - startY) / 2;
                if (pulled >= 0 && ev.getY() - downY > 0) {
                    setOffset(Math.min(pulled, maxHeadHeight));
                    if (headerView != null) {
                        headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                    }
                } else if (enableLoadmore && pulled < 0 && ev.getY() - downY < 0) {
                    setOffset(Math.max(pulled, -bottomHeight));
                } else {
                    setOffset(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (offset >= headHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefresh();
                } else if (offset <= -bottomHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginLoadMore();
                } else if (offset > 0) {
                    animateTo(0, true, new Runnable() {
                        @Override
                        public void run() {
                            if (headerView != null) {
                                headerView.reset();
                            }
                        }
                    });
                } else {
                    animateTo(0, false, null);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
