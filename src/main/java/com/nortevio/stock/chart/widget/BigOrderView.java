/*
 * Shows large trade orders for one market code, fetched over the network whenever the view is made
 * visible. setVisibility drives the lifecycle: VISIBLE starts loadData, while any other value, or
 * detaching from the window, cancels the request in flight. loadData fetches on an IO thread and
 * delivers on the main thread. It fills one BigOrderAdapter with the buy, sell and neutral volumes
 * plus the order list. It shows a lazily inflated empty view on an API error or an empty list.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.nortevio.retrofit2.ApiSubscriber;
import com.nortevio.retrofit2.error.ApiException;
import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.api.BillFetcher;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.BillResult;
import com.nortevio.stock.chart.model.SinaResult;
import com.nortevio.stock.chart.widget.adapter.BigOrderAdapter;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BigOrderView extends FrameLayout {
    private RecyclerView recyclerView;
    private BigOrderAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The threshold passed to the fetch. setThreshold only stores it, so a change applies on the
     * next loadData, which is the next setVisibility(VISIBLE).
     */
    private float threshold = 26.48f;
    private Subscription subscription;
    private View emptyView;
    private ViewStub emptyStub;
    /**
     * The default market code until setMarketCode is called. As with threshold, a new code is used
     * only by the next load.
     */
    private String marketCode = "sz000651";

    public BigOrderView(Context context) {
        super(context);
        initViews();
    }

    public BigOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BigOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_big_order, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rc_big_order);
        emptyStub = (ViewStub) findViewById(R.id.vs_error);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BigOrderAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void loadData() {
        // Cancels the previous request first, so an older response cannot overwrite a newer one.
        unsubscribe(subscription);
        subscription = BillFetcher.fetchBills(marketCode, threshold)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SinaResult<BillResult>>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        super.onApiError(e);
                        // Errors reported through onApiError show the empty view after the base
                        // handling.
                        showEmptyView();
                    }

                    @Override
                    public void onNext(SinaResult<BillResult> result) {
                        // A result that is not successful changes nothing on screen, so the
                        // previous data and empty-view state stay as they were.
                        if (result.isSuccess()) {
                            if (result.result.data.list == null || result.result.data.list.isEmpty()) {
                                showEmptyView();
                                return;
                            }
                            BigOrder bigOrder =  new BigOrder();
                            BigOrder.BuySellData buySellData =  new BigOrder.BuySellData();
                            buySellData.buyValue = result.result.data.buyVolume;
                            buySellData.sellValue = result.result.data.sellVolume;
                            buySellData.neutralValue = result.result.data.neutralVolume;
                            bigOrder.buySellData = buySellData;
                            // This is a raw cast: the list object must itself be an ArrayList, or
                            // it throws ClassCastException.
                            bigOrder.items = (ArrayList) result.result.data.list;
                            adapter.setBigOrder(bigOrder);
                            hideEmptyView();
                            adapter.notifyDataSetChanged();
                            hideEmptyView();
                        }
                    }
                });
    }

    private void hideEmptyView() {
        ensureEmptyView();
        emptyView.setVisibility(GONE);
    }

    private void showEmptyView() {
        ensureEmptyView();
        emptyView.setVisibility(VISIBLE);
    }

    private void ensureEmptyView() {
        if (emptyView == null) {
            // A ViewStub can be inflated only once, so the inflated view is cached. Hiding the
            // empty view also forces that first inflation.
            emptyView = emptyStub.inflate();
        }
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe(subscription);
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each call with VISIBLE starts a fresh request, even if the view was already visible.
        if (visibility == VISIBLE) {
            loadData();
        } else {
            unsubscribe(subscription);
        }
    }
}
