/*
 * Drives a hot-stock list screen. It fetches quotations through the model, either the full list or
 * a list filtered by three on/off selection flags, and hands them to the view sorted by change
 * since selection. A flag change or onShow cancels pending requests and the socket, then restarts
 * loading. Each successful load fills displayQuotations, renders it at once and opens a socket for
 * its market codes. Socket updates arrive over EventBus as QuotationHolder events, patch the
 * matching row and trigger a throttled re-render, and onHide stops events, requests, socket and
 * pending renders.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.util.MiscUtils;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings({"unchecked"})
public class HotNuggetDetailPresenter extends ResumablePresenter<HotNuggetModel, HotNuggetView> {

    // Pending filtered fetch started by showError; unsubscribeRequests cancels it.
    private rx.Subscription requestSubscription;
    // Pending full-list fetch started by loadAllQuotations.
    private rx.Subscription initialSubscription;
    // Live socket subscription for the displayed codes; while it is null, onNewQuotation ignores
    // every update.
    private Subscription socketSubscription;
    //展示点击的是第几个按钮
    private int[] selectFlags = {0, 0, 0};
    //目前行情信息：涨跌幅，涨跌...
    private ArrayList<Quotation> latestQuotations = new ArrayList<>();
    //现在展示的行情信息：入选时间，入选价，查询的时候显示的信息
    private ArrayList<Quotation> displayQuotations = new ArrayList<>();
    // Bound to the looper of the thread that builds the presenter and used only for delayed
    // renders, so clearing all its callbacks cancels a pending refresh.
    private Handler handler = new Handler();
    // True while a refreshRunnable post is pending, so a burst of socket updates yields one
    // render.
    private boolean refreshScheduled;
    // Quotation objects handed to the view, kept while the list size stays the same so each
    // refresh overwrites them instead of allocating.
    private ArrayList<Quotation> quotationCache;

    public HotNuggetDetailPresenter(HotNuggetModel model, HotNuggetView view) {
        super(model, view);
    }

    // The flag must be 0, 1 or 2, or the array write throws after the title lookup; every call
    // reloads the list through isEffectivelyVisible and records an analytics click.
    public void setSelectFlag(int flag, boolean selected) {
        String title = getStrategyTitle(flag);
        selectFlags[flag] = selected ? 1 : 0;
        isEffectivelyVisible();
        trackPageClick(title);
    }

    // Maps 0 and 1 to their own analytics titles; any other value gets the third title.
    private String getStrategyTitle(int strategy) {
        if (strategy == 0) {
            return "热股淘金-二次筛选温和放量";
        } else if (strategy == 1) {
            return "热股淘金-二次筛选资金流入";
        }
        return "热股淘金-二次筛选多头趋势";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onShow() {
        super.onShow();
        isEffectivelyVisible();
        registerEventBus();
    }

    @Override
    public void onHide() {
        super.onHide();
        unregisterEventBus();
        // Each step stops one source of view updates after hiding: EventBus events, fetch
        // callbacks, the socket and posted renders.
        unsubscribeRequests();
        releaseSocket();
        handler.removeCallbacksAndMessages(null);
    }

    // Restarts loading from scratch: shows loading, cancels both fetches and the socket, then does
    // a full load when no flag is set (mask 0) and a filtered load otherwise.
    public void isEffectivelyVisible() {
        view.showLoading();
        unsubscribeRequests();
        releaseSocket();
        if (showEmpty() == 0) {
            loadAllQuotations();
        } else {
            showError();
        }
    }

    // Fetches on the io scheduler and delivers on the main thread, so handleResult and the view
    // run on the UI thread.
    private void loadAllQuotations() {
        initialSubscription = model.fetchHotStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<List<Quotation>>() {
                    public void onLoaded(List<Quotation> data) {
                        // Wraps the list in a Result with code 0 so both fetch paths share
                        // handleResult; true marks it as the full list to keep in
                        // latestQuotations.
                        Result<List<Quotation>> result = new Result<>();
                        result.code = 0;
                        result.data = data;
                        handleResult(result, true);
                    }

                    @Override
                    public void onNext(List<Quotation> quotations) {
                        onLoaded(quotations);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showError();
                    }
                });
    }

    private void showError() {
        // Passes the flag bitmask to the model, e.g. flags {1,0,1} give 5; the answer is displayed
        // but not kept as latestQuotations.
        requestSubscription = model.fetchHotStocks(showEmpty()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<List<Quotation>>() {
                    public void onLoaded(List<Quotation> data) {
                        Result<List<Quotation>> result = new Result<>();
                        result.code = 0;
                        result.data = data;
                        handleResult(result, false);
                    }

                    @Override
                    public void onNext(List<Quotation> quotations) {
                        onLoaded(quotations);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showError();
                    }
                });
    }

    // Null or empty data shows the empty state and opens no socket. Otherwise the list becomes
    // displayQuotations, is patched from latestQuotations, rendered at once and subscribed on the
    // socket.
    private void handleResult(Result<List<Quotation>> result, boolean allQuotation) {
        if (result.isSuccess()) {
            if (result.data == null || result.data.isEmpty()) {
                view.showEmpty();
            } else {
                // The cast requires the model to return an ArrayList; any other List type throws
                // ClassCastException.
                displayQuotations = (ArrayList<Quotation>) result.data;
                // On a full load this syncs against the previous full list, since latestQuotations
                // is replaced only afterwards. On a filtered load it copies the full list's live
                // fields onto the filtered rows.
                syncWithLatest(displayQuotations);
                if (allQuotation) {
                    latestQuotations = (ArrayList<Quotation>) result.data;
                }
                // Running the runnable directly renders now instead of after the throttle delay,
                // and also clears refreshScheduled.
                refreshRunnable.run();
                subscribeSocket();
            }
        } else {
            view.showError();
        }
    }

    // Encodes the select flags as a bitmask, the first flag being the highest bit
    private int showEmpty() {
        int result = 0;
        for (int i = 0; i < selectFlags.length; i++) {
            // Example: flags {0,1,1} give 0*4 + 1*2 + 1*1 = 3; the compound assignment narrows the
            // double from Math.pow back to int.
            result += Math.pow(2, selectFlags.length - i - 1) * selectFlags[i];
        }
        return result;
    }

    private void trackPageClick(String title) {
        SensorsAnalytics.SensorsEventBuilder eventBuilder = new SensorsAnalytics.SensorsEventBuilder("NativeAppClick");
        eventBuilder.setTitle("热股淘金页面")
                .setElementContent(title)
                .track3();
    }

    private void subscribeSocket() {
        // handleResult calls this only with a non-empty list, so quotationsCode never returns null
        // here.
        socketSubscription = SubscriptionFactory.forStockList(quotationsCode((List<Quotation>) displayQuotations));
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, and onShow can run repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(HotNuggetDetailPresenter.this);
    }

    private void releaseSocket() {
        if (socketSubscription != null) {
            socketSubscription.unsubscribe();
        }
        socketSubscription = null;
        // The flag must be reset here because removing callbacks drops the pending refresh that
        // would have cleared it, which would block every later scheduleRefresh.
        handler.removeCallbacksAndMessages(null);
        refreshScheduled = false;
    }

    private void syncWithLatest(ArrayList<Quotation> data) {
        if (data == null || latestQuotations == null) {
            return;
        }
        // Nested scan of rows times the full list; when several latest entries share a market
        // code, the last one wins.
        for (Quotation display : data) {
            for (Quotation latest : latestQuotations) {
                if (latest.getMarketCode().equals(display.getMarketCode())) {
                    display.name = latest.name;
                    display.now = latest.now;
                    display.selectPrice = latest.selectPrice;
                    display.upDown = latest.upDown;
                    display.upDownPercent = latest.upDownPercent;
                }
            }
        }
    }

    // Returns null, not an empty array, for a null or empty list.
    private String[] quotationsCode(List<Quotation> quotations) {
        String[] codes = null;
        if (quotations != null && !quotations.isEmpty()) {
            codes = new String[quotations.size()];
            for (int i = 0; i < quotations.size(); i++) {
                codes[i] = quotations.get(i).getMarketCode();
            }
        }
        return codes;
    }

    // A null input yields a fresh empty list that is not cached.
    private List<Quotation> copyQuotations(List<Quotation> orig) {
        ArrayList<Quotation> copies;
        if (orig != null) {
            // When sizes match, the cached objects are overwritten in place, with selectDate and
            // selectPrice set explicitly after copy().
            if (quotationCache != null && quotationCache.size() == orig.size()) {
                copies = quotationCache;
                for (int i = 0; i < orig.size(); i++) {
                    copies.get(i).copy(orig.get(i));
                    copies.get(i).selectDate = orig.get(i).selectDate;
                    copies.get(i).selectPrice = orig.get(i).selectPrice;
                }
            } else {
                quotationCache = new ArrayList<Quotation>(orig.size());
                copies = quotationCache;
                for (int i = 0; i < orig.size(); i++) {
                    Quotation copy = new Quotation();
                    copy.copy(orig.get(i));
                    copy.selectDate = orig.get(i).selectDate;
                    copy.selectPrice = orig.get(i).selectPrice;
                    copies.add(copy);
                }
            }
        } else {
            copies = new ArrayList<Quotation>();
        }
        return copies;
    }

    // Sorts descending by the change MiscUtils.calcChangePercent gives from select price to now.
    // For example, q1 at 5 and q2 at 10 give comp 5, so compare returns 1 and q1 goes after q2;
    // sortedCopy is stable, so ties keep their order.
    Ordering<Quotation> priceOrdering = Ordering.from(new Comparator<Quotation>() {
        public int comparePrice(Quotation q1, Quotation q2) {
            float calc1 = MiscUtils.calcChangePercent(q1.getSelectPrice(), q1.now);
            float calc2 = MiscUtils.calcChangePercent(q2.getSelectPrice(), q2.now);
            float comp = calc2 - calc1;
            return comp == 0 ? 0 : (comp > 0 ? 1 : -1);
        }

        @Override
        public int compare(Quotation q1, Quotation q2) {
            return comparePrice(q1, q2);
        }
    });

    @Subscribe
    public void onNewQuotation(QuotationHolder newQuotation) {
        // Updates count only while a socket subscription is open, so events arriving after
        // releaseSocket are dropped.
        if (socketSubscription != null) {
            Log.d("onNewQuotation", "HotNuggetDetail");
            if (newQuotation.quotation == null) {
                return;
            }
            // Quotes not in the displayed list are ignored.
            int index = MiscUtils.indexOfQuotation(displayQuotations, newQuotation.quotation);
            if (index > -1) {
                Quotation quotationRef = displayQuotations.get(index);
                quotationRef.name = newQuotation.quotation.name;
                quotationRef.upDownPercent = newQuotation.quotation.upDownPercent;
                quotationRef.upDown = newQuotation.quotation.upDown;
                // A zero now falls back to close, so a quote without a current price still shows a
                // price.
                quotationRef.now = newQuotation.quotation.now !=  0 ? newQuotation.quotation.now : newQuotation.quotation.close;
                scheduleRefresh();
            }
        }
    }

    // The first update posts a render one second later; further updates before then only mutate
    // displayQuotations.
    private void scheduleRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true;
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so an update arriving during or after this run schedules the next
            // render.
            refreshScheduled = false;
            if (displayQuotations != null && !displayQuotations.isEmpty()) {
                // Renders a sorted copy, so socket updates to displayQuotations do not change the
                // view's list until the next refresh.
                List<Quotation> quotations = priceOrdering.sortedCopy(copyQuotations(displayQuotations));
                view.showQuotations((ArrayList<Quotation>) quotations);
            }
        }
    };

    private void unsubscribeRequests() {
        unsubscribeQuietly(requestSubscription);
        unsubscribeQuietly(initialSubscription);
    }

    // Skips null and already-finished subscriptions.
    private void unsubscribeQuietly(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
