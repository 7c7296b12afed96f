/*
 * Home-screen section that loads hot stocks, shows the top three by a price comparator in a
 * horizontal RecyclerView, and keeps them live from a quote socket. setUserVisible drives it:
 * becoming visible after the view exists triggers loadHotStocks, and hiding closes the socket.
 * loadHotStocks fetches on an IO thread and hands results to onQuotationsLoaded on the main
 * thread. That method indexes the stocks by market code in quotationMap and opens the socket if
 * the section is visible. EventBus quote updates, received between onResume and onPause, change
 * those objects and schedule a re-sort at most once per second; onUnbind cancels the request, the
 * socket and any pending refresh.
 */
package com.nortevio.nugget.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.mvp.framework.delegate.ViewDelegate;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.optional.QuotationComparators;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.quote.select.hotnugget.HotNuggetDetailActivity;
import com.nortevio.nugget.quote.select.hotnugget.HotNuggetModel;
import com.nortevio.nugget.quote.select.hotnugget.HotNuggetNotAccessActivity;
import com.nortevio.nugget.support.widget.DragHorizontalView;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.nugget.util.ToastUtil;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotStockDelegate extends ViewDelegate {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.drag_hot_view)
    DragHorizontalView dragHorizontalView;
    @BindView(R.id.ll_hot_stock_container)
    LinearLayout hotStockContainer;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    private HotStockAdapter adapter;
    private HotNuggetModel hotNuggetRepository = new HotNuggetModel();
    private Subscription quoteSubscription;
    private rx.Subscription rxSubscription;
    /**
     * The full loaded list; sortAndShowTop sorts it in place.
     */
    private List<Quotation> quotations;
    /**
     * The same objects as quotations, keyed by market code so that socket updates can find them.
     */
    private HashMap<String, Quotation> quotationMap = new HashMap<>();
    /**
     * Set only by setUserVisible and false at first; it gates both the first load in onBind and
     * the socket subscription.
     */
    private boolean userVisible;
    /**
     * True while a refreshRunnable post is pending.
     */
    private boolean refreshScheduled;
    private Handler handler = new Handler();

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.delegate_hot_stock, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void onBind(View view, Bundle savedInstanceState) {
        super.onBind(view, savedInstanceState);
        // resumeIfVisible only reports userVisible. If the section was already marked visible
        // before binding, the first load starts here: isViewCreated turns true only after onBind.
        if (resumeIfVisible()) {
            loadHotStocks();
        }
    }

    public void setUserVisible(boolean isVisibleToUser) {
        // Becoming visible reloads through pauseAndStop once the view exists; before that, onBind
        // does the load. Becoming hidden only closes the socket, and the loaded list stays.
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isViewCreated()) {
                pauseAndStop();
            }
        } else {
            unsubscribeSocket();
        }
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent.showContent();
        adapter = new HotStockAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 0 is LinearLayoutManager.HORIZONTAL, so the cards scroll sideways.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HotStockAdapter.OnItemClickListener() {
            @Override
            public void onAddOptionalClick(Quotation quotation) {
                // A stock already in the optional cache is ignored. When the cache accepts no
                // more, a toast is shown instead of adding.
                if (!OptionalStockCache.containsStock(quotation)) {
                    if (!OptionalStockCache.canAddStock()) {
                        ToastUtil.showToast(NuggetApplication.getInstance().getResources().getString(R.string.add_stock_failed));
                    } else {
                        OptionalStockCache.addStock(quotation);
                        // Redraws every card so the added stock's state shows.
                        adapter.notifyDataSetChanged();
                        new SensorsEventBuilder("NativeAppClick")
                                .setTitle("首页")
                                .setElementContent("热股淘金加自选")
                                .putProperty("name", quotation.getMarketCode())
                                .track3();
                    }
                }
            }

            @Override
            public void onItemClick(Quotation quotation) {
                openQuotationDetail(quotation);
            }
        });

        // Stays disabled until showHotStocks receives a non-empty list.
        dragHorizontalView.setEnabled(false);
        dragHorizontalView.setOnDragListener(new DragHorizontalView.OnDragMoreListener() {
            @Override
            public void onDragMore() {
                new SensorsEventBuilder("NativeAppClick")
                        .setTitle("首页")
                        .setElementContent("热股淘金池查看更多")
                        .track3();
                // With the online switch on, being logged in is enough to open the detail page.
                // With it off, the user must hold permission 1. Anyone else is sent to the
                // not-access page.
                if (OnlineConfig.isOpenAppPermission(getContext())) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        getContext().startActivity(HotNuggetDetailActivity.buildIntent(getContext()));
                    } else {
                        getContext().startActivity(HotNuggetNotAccessActivity.buildIntent(getContext()));
                    }
                } else {
                    if (UserManager.getInstance().hasPermission(1)) {
                        getContext().startActivity(HotNuggetDetailActivity.buildIntent(getContext()));
                    } else {
                        getContext().startActivity(HotNuggetNotAccessActivity.buildIntent(getContext()));
                    }
                }
            }
        });
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // The request and the socket are closed, then the pending refresh is removed. The flag is
        // reset so that a later scheduleRefresh can post again.
        unsubscribeQuietly(rxSubscription);
        unsubscribeSocket();
        handler.removeCallbacks(refreshRunnable);
        refreshScheduled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Quote events are received only while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void openQuotationDetail(Quotation quotation) {
        getContext().startActivity(QotationDetailActivity.buildIntent(getContext(), quotation));
        new SensorsEventBuilder("NativeAppClick")
                .setTitle("首页")
                .setElementContent("热股淘金池个股")
                .putProperty("name", quotation.getMarketCode())
                .track3();
    }

    public boolean resumeIfVisible() {
        return userVisible;
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder event) {
        Quotation newQuote = event.quotation;
        if (newQuote != null) {
            // Updates for codes outside the last loaded list are dropped. A known one is copied
            // into the shared object, which also sits in quotations, then a refresh is scheduled.
            Quotation quotation = quotationMap.get(newQuote.getMarketCode());
            if (quotation != null) {
                quotation.copy(newQuote);
                scheduleRefresh();
            }
        }
    }

    public void pauseAndStop() {
        // Reloads the hot stocks once the view exists; before that it does nothing.
        if (isViewCreated()) {
            loadHotStocks();
        }
    }

    public void unsubscribeSocket() {
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
        }
    }

    private void showHotStocks(List<Quotation> quotations) {
        adapter.setData(quotations);
        // Dragging for more is enabled only when there is something shown.
        dragHorizontalView.setEnabled(quotations != null && !quotations.isEmpty());
    }

    private void unsubscribeQuietly(rx.Subscription sub) {
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    private void onQuotationsLoaded(List<Quotation> quotations) {
        // The map is cleared and rebuilt from the new list; for a duplicated market code, the
        // later entry wins. The socket call runs on both branches and returns early by itself
        // while the section is hidden.
        quotationMap.clear();
        this.quotations = quotations;
        if (quotations == null || quotations.isEmpty()) {
            progressContent.showError();
        } else {
            for (Quotation quotation : quotations) {
                quotationMap.put(quotation.getMarketCode(), quotation);
            }
            progressContent.showContent();
            sortAndShowTop();
        }
        subscribeSocketQuotes();
    }

    private void sortAndShowTop() {
        if (quotations == null || quotations.isEmpty()) {
            return;
        }
        // Sorts the whole list, then takes the first three: 5 stocks show entries 0 to 2, while 2
        // stocks show both. The list passed on is a subList view backed by quotations.
        Collections.sort(quotations, new QuotationComparators.SelectPriceComparator());
        List<Quotation> subQuotation = quotations.size() > 3
                ? quotations.subList(0, 3) : quotations;
        showHotStocks(subQuotation);
    }

    // Coalesces quote updates into at most one refresh per second.
    private synchronized void scheduleRefresh() {
        // For example, ten quotes within one second post a single refresh, which runs 1000 ms
        // after the first of them.
        if (!refreshScheduled) {
            refreshScheduled = true;
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    private void loadHotStocks() {
        // Any earlier request is cancelled so that a slow response cannot overwrite a newer one.
        unsubscribeQuietly(rxSubscription);
        rxSubscription = hotNuggetRepository.fetchHotStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<List<Quotation>>() {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(List<Quotation> quotations) {
                        // Errors and empty results both show the error state, so
                        // onQuotationsLoaded is reached from here only with a non-empty list.
                        if (quotations == null || quotations.isEmpty()) {
                            progressContent.showError();
                        } else {
                            onQuotationsLoaded(quotations);
                        }
                    }
                });
    }

    private void subscribeSocketQuotes() {
        // A hidden section keeps no socket; setUserVisible(true) reloads, and the load comes back
        // through here.
        if(!resumeIfVisible()) {
            return;
        }
        // A set, so each market code is subscribed only once.
        Set<String> symbols = new ArraySet<>();
        if (quotations != null) {
            for (Quotation quotation : quotations) {
                symbols.add(quotation.getMarketCode());
            }
        }
        // The previous socket is closed before a new one opens, and none opens for an empty list.
        unsubscribeSocket();
        if (!symbols.isEmpty()) {
            quoteSubscription = SubscriptionFactory.forStockList(symbols.toArray(new String[0]));
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before sorting, so quotes that arrive during this refresh schedule another
            // one.
            refreshScheduled = false;
            try {
                sortAndShowTop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
}
