/*
 * Produces two live yield figures for a listener: a holdings profit rate recomputed from streamed
 * quotations, and a quantitative yield forwarded from EventBus events, plus a fetched update time
 * for a second listener. start registers for events, starts QuantificatPoller, loads the
 * ProfitStock (allProfit, position and market codes) and subscribes to quotes for those codes.
 * Each QuotationHolder event for a tracked code updates the quotations map and schedules a
 * debounced refresh that combines the stored changes with allProfit. Both listeners must be set
 * before start because the callbacks call them without null checks, and stop cancels the handler,
 * the subscriptions and the EventBus registration.
 */
package com.nortevio.nugget.quote.select;

import android.os.Handler;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.ProfitStock;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.quote.select.quantificat.QuantificatPoller;
import com.nortevio.nugget.quote.select.quantificat.QuantificatYieldEvent;
import com.nortevio.nugget.support.cache.RepositoryManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfitPresenter {

    private double holdingProfit;//持仓股票涨幅
    private com.nortevio.ngt.quotation.socket.Subscription quotationSubscriber;
    private Subscription profitSubscription;
    private double allProfit;
    private int position;
    private double profitRate;
    private double quantificatProfit;
    private Subscription timeSubscription;
    private ProfitListener profitListener;
    private TimeListener timeListener;
    /**
     * Keys are the market codes of the current ProfitStock; only these codes are accepted from
     * quotation events, and the map size is the divisor in computeProfitRate.
     */
    private Map<String, Quotation> quotations = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * True from when a refresh is posted until it runs, so a burst of quotation events within one
     * second produces a single recomputation.
     */
    private boolean refreshPending;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler one second after scheduleRefresh, using whatever quotations have
            // arrived by then.
            holdingProfit = computeAverageChange();
            computeProfitRate();
            profitListener.onHotProfitChanged(profitRate);
            refreshPending = false;
        }
    };

    /**
     * 根据持仓股票订阅行情
     *
     * @param profitStock
     */
    private void applyStock(ProfitStock profitStock) {
        // Dropping the previous socket subscription first leaves only the new list of codes
        // subscribed.
        unsubscribeQuotations();
        allProfit = profitStock.allProfit;
        position = profitStock.position;
        String[] marketCodes = new String[profitStock.marketCodes.size()];
        List<String> codes = profitStock.marketCodes;
        marketCodes = codes.toArray(marketCodes);
        quotationSubscriber = SubscriptionFactory.forStockList(marketCodes);
    }

    /**
     * 取消订阅
     *
     * @param subscription
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 获取热点挖掘的更新时间
     */
    private void fetchHistory() {
        // Cancels any earlier request so only one update-time fetch is active; non-null data
        // reaches timeListener on the main thread.
        unsubscribe(timeSubscription);
        timeSubscription = ApiClient
                .getBusinessApi()
                .getDigUpdateTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                        if (result != null && result.data != null) {
                            timeListener.onUpdateTimeChanged(result.data);
                        }
                    }
                });
    }

    /**
     * 获取持仓股票并订阅其行情
     */
    private void subscribeProfit() {
        unsubscribe(profitSubscription);
        profitSubscription = RepositoryManager.getInstance()
                .getProfitStockRepository()
                .loadIfExpired()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new NuggetSubscriber<ProfitStock>() {
                    @Override
                    public void onNext(ProfitStock profitStock) {
                        if (profitStock != null) {
                            // The map is rebuilt with a blank Quotation per code, so codes missing
                            // from the new ProfitStock stop being accepted by onQuotationEvent.
                            quotations.clear();
                            if (profitStock.marketCodes != null && profitStock.marketCodes.size() > 0) {
                                for (String marketCode : profitStock.marketCodes) {
                                    quotations.put(marketCode, new Quotation());
                                }
                                applyStock(profitStock);
                            } else {
                                // With no codes there is nothing to subscribe to, so a refresh is
                                // scheduled directly and computeProfitRate takes its empty-map
                                // branch.
                                scheduleRefresh();
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                    }
                }));
    }

    private double computeAverageChange() {
        double sum = 0.0;
        for (String marketCode : quotations.keySet()) {
            // A change of exactly -100.0 adds 0 to the sum.
            double upDownPercent = quotations.get(marketCode).upDownPercent == -100.0 ? 0 : quotations.get(marketCode).upDownPercent;
            sum += upDownPercent;
        }
        double average = 0;
        // position scales the sum: -1 gives 0, 0 halves it, any other value keeps it. Example:
        // changes 3.0 and 5.0 give 4.0 at position 0 and 8.0 at position 1.
        if (position != -1) {
            if (position == 0) {
                average = sum / 2;
            } else {
                average = sum;
            }
        }
        return average;
    }

    /**
     * 计算收益率
     */
    private void computeProfitRate() {
        //全仓收益率
        double simulation = allProfit;
        // When allProfit is 0, profitRate keeps its previous value.
        if (simulation != 0.0) {
            if (quotations.size() != 0) {
                // holdingProfit is a sum of percentages, so dividing by count*100 gives an average
                // fraction. Example: allProfit 1.2, two codes, holdingProfit 4.0 gives 4.0/200 =
                // 0.02, then 1.2*1.02 - 1 = 0.224, so profitRate is 22.4.
                double profitAverage = holdingProfit / (quotations.size() * 100);
                double actualProfit = allProfit;
                double rate = actualProfit * (1 + profitAverage) - 1;
                profitRate = rate * 100;
            } else {
                // Without codes only allProfit counts; for example, 1.2 gives 20.0.
                profitRate = (allProfit - 1) * 100;
            }
        }
    }

    private void unsubscribeQuotations() {
        if (quotationSubscriber != null) {
            quotationSubscriber.unsubscribe();
        }
        // Clearing the flag lets the next quotation event schedule a refresh again; a runnable
        // already posted is not removed here.
        refreshPending = false;
    }

    private void unsubscribeAll() {
        unsubscribe(profitSubscription);
        unsubscribe(timeSubscription);
    }

    public void setProfitListener(ProfitListener listener) {
        this.profitListener = listener;
    }

    public void setTimeListener(TimeListener listener) {
        this.timeListener = listener;
    }

    /**
     * Posts at most one refresh at a time; calls made while one is pending do nothing, but the
     * quotations they stored are read when it runs.
     */
    public void scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true;
            handler.postDelayed(refreshRunnable, 1000L);
        }
    }

    public void start() {
        EventBus.getDefault().register(this);
        QuantificatPoller.startPolling();
        subscribeProfit();
        fetchHistory();
    }

    public void stop() {
        // Removes a pending refresh so it cannot reach profitListener after stopping.
        handler.removeCallbacksAndMessages(null);
        unsubscribeAll();
        unsubscribeQuotations();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 量化选股实时收益率
     */
    @Subscribe
    public void onQuantificateEvent(QuantificatYieldEvent event) {
        // Stores the yield and forwards it unchanged.
        quantificatProfit = event.quantificatYield;

        profitListener.onQuantificatProfitChanged(quantificatProfit);
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        // Null quotations and codes outside the current map are ignored.
        if (holder.quotation != null && quotations.containsKey(holder.quotation.getMarketCode())) {
            quotations.put(holder.quotation.getMarketCode(), holder.quotation);
            scheduleRefresh();
        }
    }

    public interface ProfitListener {
        void onHotProfitChanged(double profitChange);

        void onQuantificatProfitChanged(double profitChange);
    }

    public interface TimeListener {
        void onUpdateTimeChanged(String updatetime);
    }
}
