package com.nortevio.nugget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nortevio.nugget.R;

/**
 * Wraps a screen's content (its children from XML) and shows either that content or one of a
 * progress, error or empty view in its place. It starts in the progress state. A tap on the error
 * view calls the ProgressItemClickListener.
 */
public class ProgressContent extends FrameLayout {
    private View progressView;
    private View errorView;
    private View emptyView;
    private ProgressItemClickListener progressItemClickListener;

    public interface ProgressItemClickListener {
        void onRetry();
    }

    public ProgressContent(Context context) {
        super(context);
    }

    public ProgressContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showProgress();
    }

    /**
     * The state views are added after the content children, so they are drawn over them.
     */
    private void ensureStateViews() {
        if (progressView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        progressView = inflater.inflate(R.layout.widget_progress_view, this, false);
        errorView = inflater.inflate(R.layout.widget_error_view, this, false);
        emptyView = inflater.inflate(R.layout.widget_empty_view, this, false);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressItemClickListener != null) {
                    progressItemClickListener.onRetry();
                }
            }
        });
        addView(progressView);
        addView(errorView);
        addView(emptyView);
    }

    /**
     * stateView null shows the content children; otherwise only stateView shows.
     */
    private void showState(View stateView) {
        ensureStateViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == progressView || child == errorView || child == emptyView) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else {
                child.setVisibility(stateView == null ? VISIBLE : GONE);
            }
        }
    }

    public void showContent() {
        showState(null);
    }

    public void showProgress() {
        ensureStateViews();
        showState(progressView);
    }

    public void showError() {
        ensureStateViews();
        showState(errorView);
    }

    public void showEmpty() {
        ensureStateViews();
        showState(emptyView);
    }

    public void setProgressItemClickListener(ProgressItemClickListener listener) {
        this.progressItemClickListener = listener;
    }
}
