/*
 * Keeps the optional-stock list for the view and keeps it current. loadQuotations reads the stocks
 * from the cache via the model on an IO thread. It keeps the raw list, indexes it by market code,
 * and sends the view a sorted copy. While the screen is shown, the presenter holds a socket
 * subscription for those codes and listens on EventBus. Quote events write prices into the indexed
 * objects, and scheduleRefresh batches them into at most one view update per second. Sort taps
 * cycle sortState and re-sort the same data. onShow registers for events and loads; onHide
 * unregisters and drops the socket.
 */
package com.nortevio.nugget.quote.optional;

import android.os.Handler;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.event.KickEvent;
import com.nortevio.nugget.event.LoginStatusChangedEvent;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.quote.PriceState;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionalStockListPresenter extends ResumablePresenter<OptionalStockModel, OptionalStockListView> {

    /**
     * The raw list from the last load, or null before the first one. The cached objects in
     * quotationMap are these same objects.
     */
    public List<Quotation> quotations;

    /**
     * A reusable buffer of copies handed to the view. When the size is unchanged, its objects are
     * overwritten in place rather than replaced.
     */
    public List<Quotation> displayQuotations;

    /**
     * 订阅实例
     */
    private Subscription socketSubscription;

    /**
     * 是否有正在等待的刷新
     */
    private boolean refreshPending = false;

    /**
     * 涨跌排序状态
     */
    private PriceState raiseAndDownState = PriceState.Normal;

    /**
     * 当前涨跌幅的排序状态，要使用此值来实现涨跌幅排序
     */
    public PriceState sortState = PriceState.Normal;

    /**
     * 以市场代码为键缓存的行情
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();

    public OptionalStockListPresenter(OptionalStockModel model, OptionalStockListView view) {
        super(model, view);
    }


    /**
     * 按当前涨跌幅排序状态排序
     */
    private List<Quotation> sortQuotations(List<Quotation> quotations) {
        // sortedCopy leaves the input unchanged and keeps tied items in their original order. In
        // the Normal state every pair compares equal, so the load order comes back.
        return quotations == null ? new ArrayList<Quotation>() : Ordering.from(
                new QuotationComparators.UpDownComparator(sortState)
        ).sortedCopy(quotations);
    }

    private List<Quotation> copyQuotations(List<Quotation> quotations) {
        if (quotations != null) {
            // Example: if 5 stocks were shown and 5 arrive, the 5 existing objects are
            // overwritten. If 6 arrive, a new buffer of 6 fresh copies replaces the old one.
            if (displayQuotations != null && displayQuotations.size() == quotations.size()) {
                for (int i = 0; i < quotations.size(); i++) {
                    displayQuotations.get(i).copy(quotations.get(i));
                }
            } else {
                displayQuotations = new ArrayList<>(quotations.size());
                for (int i = 0; i < quotations.size(); i++) {
                    Quotation quotation = new Quotation();
                    quotation.copy(quotations.get(i));
                    displayQuotations.add(quotation);
                }
            }
            return displayQuotations;
        }
        return new ArrayList<>();
    }

    private void applySortState(PriceState target) {
        setSortState(target);
        // If nothing has been loaded yet, loading applies the new sortState when the data arrives.
        // Otherwise the header is updated and the current data is re-sorted.
        if (quotations == null) {
            loadQuotations();
        } else {
            /** 排序 **/
            view.showSortState(target);
            view.updateQuotations(sortQuotations(copyQuotations(quotations)));
        }
    }

    private void setSortState(PriceState target) {
        this.sortState = target;
    }

    /**
     * 用缓存中的行情覆盖列表中的行情，并保留列表中的置顶状态
     */
    private void markTopQuotations(List<Quotation> quotations) {
        // Each new entry whose market code is cached takes the cached object's fields, including
        // any live prices. Only isTop comes from the new entry: it is first written into the
        // cached object, then the whole object is copied back. Example: if the cache holds price
        // 10.5 with isTop false and the reload marks the stock top, the entry ends up at 10.5 with
        // isTop true.
        if (quotationMap != null) {
            for (int i = 0; i < quotations.size(); i++) {
                Quotation quotation = quotations.get(i);
                if (quotationMap.containsKey(quotation.getMarketCode())) {
                    Quotation memory = quotationMap.get(quotation.getMarketCode());
                    memory.isTop = quotation.isTop;
                    quotation.copy(memory);
                }
            }
        }
    }

    /**
     * 重新订阅行情
     */
    private void subscribeQuotations() {
        // A null or empty list leaves any earlier subscription in place.
        if (quotations != null && !quotations.isEmpty()) {
            Collection<String> elements = Collections2.transform(quotations, new Function<Quotation, String>() {
                @Override
                public String apply(Quotation quotation) {
                    return quotation.getMarketCode();
                }
            });
            //先解除之前订阅的，如果有
            unsubscribeQuotations();
            // One subscription covers every market code in the current list.
            socketSubscription = SubscriptionFactory.forStockList(elements.toArray(new String[]{}));
        }
    }

    /**
     * 解除订阅行情
     */
    private void unsubscribeQuotations() {
        if (socketSubscription != null) {
            socketSubscription.unsubscribe();
        }
    }


    /**
     * 打开行情详情
     */
    public void openQuotation(Quotation quotation) {
        if (quotation != null) {
            view.showQuotationDetail(quotation);
        }
    }

    /**
     * 切换涨跌幅的排序方式，再不断进行点击时是一个状态的轮换
     */
    public void toggleSortState(PriceState state) {
        // Works from the state passed in, not the stored one: Normal → HighDown → DownHigh →
        // Normal. Any other value leaves sortState unchanged but still re-applies it.
        switch (state) {
            case Normal:
                sortState = PriceState.HighDown;
                break;
            case HighDown:
                sortState = PriceState.DownHigh;
                break;
            case DownHigh:
                sortState = PriceState.Normal;
                break;
            default:
                break;
        }
        applySortState(sortState);
    }

    @Override
    public void onShow() {
        super.onShow();
        view.updateLoginBanner();
        loadQuotations();
        OptionalStockCache.refresh(false);
        // Registration comes after the load starts, so quote events reach this presenter only
        // while it is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Dropping the socket on hide stops live updates until the next onShow load resubscribes.
        EventBus.getDefault().unregister(this);
        unsubscribeQuotations();
    }

    public void loadQuotations() {
        // The cache is read on the IO scheduler, and results are handled on the main thread, where
        // quotationMap and the view are used.
        model.loadStocks().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NuggetSubscriber() {
            public void handleQuotations(List<Quotation> quotations) {
                OptionalStockListPresenter.this.quotations = quotations;
                if (quotationMap != null) {
                    // This must run before clear(), because it reads the previous load's cached
                    // prices.
                    markTopQuotations(OptionalStockListPresenter.this.quotations);
                    quotationMap.clear();
                }
                // The map is rebuilt to point at the new raw objects, so quote events write into
                // the list that refreshes copy from.
                for (Quotation q : OptionalStockListPresenter.this.quotations) {
                    quotationMap.put(q.getMarketCode(), q);
                }
                view.showQuotations(sortQuotations(copyQuotations(OptionalStockListPresenter.this.quotations)));
                // Resubscribes after every load while shown so the socket follows added and removed stocks.
                if (isActive()) {
                    subscribeQuotations();
                }
            }

            @Override
            public void onNext(Object o) {
                handleQuotations((List) o);
            }
        });
    }

    private Handler refreshHandler = new Handler();

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // refreshPending is reset only after the update has been pushed.
            view.updateQuotations(sortQuotations(copyQuotations(quotations)));
            refreshPending = false;
        }
    };

    /**
     * 刷新股票的行情，进行整理排序
     */
    public void scheduleRefresh() {
        // Batches bursts: for example, 30 quote events within a second produce one update, 1000 ms
        // after the first of them.
        if (!refreshPending) {
            refreshPending = true;
            refreshHandler.postDelayed(refreshRunnable, 1000);
        }
    }


    @Subscribe
    public void onCancelRaiseAndDownEvent(CancelRaiseAndDownEvent event) {
        // raiseAndDownState starts as Normal and is not reassigned in this class, so this brings
        // back the load order.
        applySortState(raiseAndDownState);
    }

    @Subscribe
    public void onKickEvent(KickEvent event) {
        loadQuotations();
    }

    private Handler loginHandler = new Handler();

    private Runnable loginRunnable = OptionalStockListPresenter.this::loadQuotations;

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        // Only events with value true (logged in) act. removeCallbacks before postDelayed means a
        // burst of events leads to one reload, 1000 ms after the last event.
        if (event.value && loginHandler != null && loginRunnable != null) {
            view.updateLoginBanner();
            loginHandler.removeCallbacks(loginRunnable);
            loginHandler.postDelayed(loginRunnable, 1000);
        }
    }

    /**
     * 由于不能在每条行情更新时都更新Adapter，只能隔一段时间才进行刷新
     */
    @Subscribe
    public void onQuotationEvent(QuotationHolder event) {
        Quotation quotation = event.quotation;
        if (quotation != null) {
            //更新缓存中的价格
            Quotation memory = quotationMap.get(quotation.getMarketCode());
            // A code not in the map updates nothing, but a refresh is still scheduled. The five
            // fields are written into the raw list's object, so the next refresh's copy includes
            // them.
            if (memory != null) {
                memory.name = quotation.name;
                memory.now = quotation.now;
                memory.upDown = quotation.upDown;
                memory.upDownPercent = quotation.upDownPercent;
                memory.state = quotation.state;
            }
            scheduleRefresh();
        }
    }

    @Subscribe
    public void onReloadDataFromSharepSharedPreferenceEvent(ReloadDataEvent event) {
        this.loadQuotations();
    }

    @Subscribe
    public void onSettingEvent(SettingEvent e) {
        // The cache is synced only when a non-empty list is loaded; after that the view opens
        // settings.
        if (quotations != null && quotations.size() > 0) {
            OptionalStockCache.syncIfChanged(quotations);
        }
        view.isEffectivelyVisible();
    }

}
