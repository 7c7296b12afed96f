/*
 * Hosts a paged list of trade details in a FixedRecycleView and lets the caller drive paging. The
 * list's load-more event is forwarded to OnDetailViewListener. The caller answers with setData or
 * refreshData to prepend, or with appendData or updateData to append. After each change the view
 * sets the list's load-more state and its setEnableDispatch flag. refreshData and finishLoading
 * force that flag on whenever fewer than 10 items are held. getFirstId, getLastId, getMinValue and
 * getMaxValue read the first and last items so the caller can build its next request.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.widget.adapter.TradeDetailAdapter;

import fc.recycleview.OnLoadMoreListener;

import java.util.List;

import rx.Subscription;

public class DetailView extends FrameLayout {
    private FixedRecycleView recyclerView;
    private TradeDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Subscription subscription;
    private OnDetailViewListener detailListener;

    public DetailView(Context context) {
        super(context);
        initViews();
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_detail, this, true);
        recyclerView = (FixedRecycleView) findViewById(R.id.rc_detail);
        adapter = new TradeDetailAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.showLoading();
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no listener set, load-more events are dropped.
                if (detailListener != null) {
                    detailListener.onLoadMore();
                }
            }
        });
    }

    private boolean isAtTop() {
        // True only when item 0 is fully visible. An empty list, or a partly scrolled first row,
        // gives false.
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }


    public void finishLoading() {
        recyclerView.showError();
        // Fewer than 10 items re-enables dispatch. With 10 or more, the flag stays as it was.
        if (adapter.getItemCount() < 10) {
            recyclerView.setEnableDispatch(true);
        }
    }

    public void setData(List<TradeDetail> tradeDetails) {
        refreshData(tradeDetails, true, true);
    }

    public void updateData(List<TradeDetail> tradeDetails, boolean isUpToDown) {
        adapter.appendDetails(tradeDetails, isUpToDown);
        // An empty or null page marks the list as fully loaded and enables dispatch. A non-empty
        // page only clears the load-more state.
        if (tradeDetails == null || tradeDetails.isEmpty()) {
            recyclerView.showLoadedAll();
            recyclerView.setEnableDispatch(true);
        } else {
            recyclerView.hideLoadMore();
        }
    }

    /**
     * has more
     *
     * @param tradeDetails
     */
    public void refreshData(List<TradeDetail> tradeDetails, boolean hasMore, boolean isUpToDown) {
        adapter.prependDetails(tradeDetails, isUpToDown);
        if (hasMore) {
            recyclerView.hideLoadMore();
        } else {
            recyclerView.showLoadedAll();
        }
        // Order matters here, because the top check may disable dispatch and the size check below
        // then re-enables it. For example, 6 items at the top end with dispatch on, while 30 items
        // at the top end with it off.
        if (isAtTop()) {
            recyclerView.smoothScrollToPosition(0);
            recyclerView.setEnableDispatch(false);
        }
        if (adapter.getItemCount() < 10) {
            recyclerView.setEnableDispatch(true);
        }
    }

    public void appendData(List<TradeDetail> tradeDetails) {
        updateData(tradeDetails, true);
    }


    /**
     * Returns 0 for an empty list or a null first item, so callers cannot tell those cases from a
     * real id of 0.
     */
    public long getFirstId() {
        if (adapter.getItemCount() > 0) {
            TradeDetail detail = adapter.getDetail(0);
            if (detail != null) {
                return detail.id;
            }
        }
        return 0;
    }

    public long getItemCount() {
        return adapter.getItemCount();
    }

    public long getLastId() {
        if (adapter.getItemCount() > 0) {
            TradeDetail detail = adapter.getDetail(adapter.getItemCount() - 1);
            if (detail != null) {
                return detail.id;
            }
        }
        return 0;
    }

    /**
     * Reads score from the last item, as getMinValue does from the first. Both return null when
     * nothing is loaded.
     */
    public String getMaxValue() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        return adapter.getDetail(adapter.getItemCount() - 1).score;
    }

    public String getMinValue() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        return adapter.getDetail(0).score;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe(subscription);
    }

    public void setOnDetailViewListener(OnDetailViewListener detailListener) {
        this.detailListener = detailListener;
    }

    public interface OnDetailViewListener {
        void onLoadMore();
    }
}
