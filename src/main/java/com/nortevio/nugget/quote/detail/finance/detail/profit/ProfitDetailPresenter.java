/*
 * Loads profit data for a quotation and serves per-period lists to ProfitDetailView. loadProfit
 * fetches on an IO thread and delivers on the main thread. A non-empty response enables tabs,
 * shows the first list, and stores the response's two lists as periods 0 and 1. showPeriod serves
 * later tab selections from profitCache, deriving periods above 1 by filtering period 0 on the
 * end-date suffix. Only one request subscription is held, cancelled by a new load or by onDestroy.
 */
package com.nortevio.nugget.quote.detail.finance.detail.profit;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;
import com.nortevio.httpprovider.data.Proinc;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfitDetailPresenter extends LoadingPresenter<ProfitDetailModel, ProfitDetailView> {

    /**
     * Period index to rows; 0 and 1 are filled by a successful load, higher indexes lazily by
     * filterByPeriod and then reused.
     */
    private Map<Integer, ArrayList<Proinc.ProincData>> profitCache = new HashMap<>();
    private Subscription subscription;

    public ProfitDetailPresenter(ProfitDetailModel model, ProfitDetailView view) {
        super(model, view);
    }

    private boolean hasData(List data) {
        return data != null && !data.isEmpty();
    }

    /**
     * Returns null before any load. Period 2 keeps rows ending 0630, 3 keeps 0331, and any other
     * value keeps 0930; period 2 over 20170630, 20170331 and 20160630 yields 20170630 and
     * 20160630.
     */
    private List<Proinc.ProincData> filterByPeriod(int period) {
        if (profitCache.isEmpty()) {
            return null;
        }
        if (profitCache.get(period) == null) {
            ArrayList<Proinc.ProincData> originData = profitCache.get(0);
            String type;
            if (period == 2) {
                type = "0630";
            } else if (period == 3) {
                type = "0331";
            } else {
                type = "0930";
            }
            ArrayList<Proinc.ProincData> filteredData = new ArrayList<>();
            for (Proinc.ProincData data : originData) {
                if (data.enddate.endsWith(type)) {
                    filteredData.add(data);
                }
            }
            profitCache.put(period, filteredData);
        }
        return profitCache.get(period);
    }

    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeQuietly(subscription);
    }

    public void showPeriod(int period) {
        List<Proinc.ProincData> profitList;
        // Periods 0 and 1 come straight from the cache, so an empty cache or an absent second list
        // leads to the empty state.
        if (period > 1) {
            profitList = filterByPeriod(period);
        } else {
            profitList = profitCache.get(period);
        }
        if (hasData(profitList)) {
            view.showProfitData(profitList);
        } else {
            view.showEmpty();
        }
    }

    public void loadProfit(Quotation quotation) {
        // Cancels a request still in flight, so an earlier response is no longer delivered once a
        // new load starts.
        unsubscribeQuietly(subscription);
        subscription = ApiClient.getYwaSinaProxyApi()
                .getF10Data(new F10Param.Builder(quotation.getMarketCode()).withProfitData().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<F10Result>() {

                    @Override
                    public void onNext(F10Result data) {
                        onSuccess(data);
                    }

                    // A missing level anywhere in the response, or an empty first list, shows the
                    // empty state and leaves the cache untouched.
                    private void onSuccess(F10Result data) {
                        if (data == null || data.proBalsheet == null
                                || data.proBalsheet.proinc == null
                                || data.proBalsheet.proinc.isEmpty()
                                || !hasData(data.proBalsheet.proinc.proinc_1)) {
                            view.showEmpty();
                        } else {
                            view.enableTabs();
                            view.showProfitData(data.proBalsheet.proinc.proinc_1);
                            profitCache.put(0, (ArrayList<Proinc.ProincData>) data.proBalsheet.proinc.proinc_1);
                            profitCache.put(1, (ArrayList<Proinc.ProincData>) data.proBalsheet.proinc.proinc_2);
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        // After the base subscriber's own error handling, switches the screen to
                        // its error state, whose retry calls loadProfit again.
                        super.onApiError(exception);
                        view.showError();
                    }
                });
    }
}
