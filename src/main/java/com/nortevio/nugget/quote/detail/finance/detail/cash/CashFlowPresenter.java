/*
 * Loads a stock's cash-flow data once over the network, then serves every report-period tab from
 * that held copy. Each public load method passes a report type from 1 to 5 to loadProcf. loadProcf
 * either redisplays the held data or starts a request on an IO thread, and the result is delivered
 * on the main thread. dispatchProcf stores the result and picks a show method, which filters
 * reports by period, derives date titles, and pushes data, dates and an empty or content state to
 * the view.
 */
package com.nortevio.nugget.quote.detail.finance.detail.cash;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;
import com.nortevio.httpprovider.data.Procf;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CashFlowPresenter extends LoadingPresenter<BaseModel, CashFlowView> {

    /**
     * Holds the request in flight or the last one made, so a new request or onDestroy can cancel
     * it.
     */
    private Subscription subscription;
    /**
     * Null until the first successful response. After that, loadProcf skips the network for every
     * report type, whatever market code is passed.
     */
    private Procf procfData;

    public CashFlowPresenter(CashFlowView view) {
        super(new BaseModel(), view);
    }

    private void dispatchProcf(Procf procf, int reportType) {
        this.procfData = procf;
        // Report types outside 1 to 5 store the data but update nothing in the view.
        switch (reportType) {
            case 1:
                showAllReports(procf.procfReports); // 最新
                break;
            case 2:
                // The annual type reads procfYears, and every other type reads procfReports.
                showYearlyReports(procf.procfYears); // 年报
                break;
            case 3:
                showInterimReports(procf.procfReports); // 中报
                break;
            case 4:
                showFirstQuarterReports(procf.procfReports); // 一季报
                break;
            case 5:
                showThirdQuarterReports(procf.procfReports); // 三季报
                break;
        }
    }

    private void loadProcf(final String marketCode, final int reportType) {
        if (procfData != null) {
            dispatchProcf(procfData, reportType);
        } else {
            // Cancelling the previous request first means only the newest request's result reaches
            // dispatchProcf.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            view.showLoading();
            subscription = ApiClient.getYwaSinaProxyApi().getF10Data(new F10Param.Builder(marketCode).withProcfData().build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NuggetSubscriber() {
                public void onResult(F10Result result) {
                    dispatchProcf(result.proBalsheet.procf, reportType);
                }

                @Override
                public void onApiError(ApiException e) {
                    super.onApiError(e);
                    // An API error leaves procfData null, so the next load or retry sends a new
                    // request.
                    view.showError();
                }

                @Override
                public void onNext(Object o) {
                    onResult((F10Result) o);
                }
            });
        }
    }

    private void showAllReports(List<Procf.Data> reports) {
        // Lists.transform returns a lazy view, so getEnddateTitle runs each time the date adapter
        // reads a row rather than once here.
        List<String> dates = Lists.transform(reports, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        // Data reaches the view before dates. Latest reports are shown without comparison, while
        // the other four types turn it on.
        view.showProcfData(reports, false);
        view.showDates(dates);
        if (reports.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showYearlyReports(List<Procf.Data> reports) {
        List<String> dates = Lists.transform(reports, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        view.showProcfData(reports, true);
        view.showDates(dates);
        if (reports.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showInterimReports(List<Procf.Data> reports) {
        // Keeps only reports whose enddate ends in 0630, so a report ending 0630 is kept and one
        // ending 1231 is dropped. The filtered view is copied into a new list, so later reads
        // don't rerun the predicate.
        List<Procf.Data> _reports = Lists.newArrayList(Collections2.filter(reports, new Predicate<Procf.Data>() {
            @Override
            public boolean apply(Procf.Data input) {
                return input.enddate.endsWith("0630");
            }
        }));
        List<String> dates = Lists.transform(_reports, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        view.showProcfData(_reports, true);
        view.showDates(dates);
        // An empty filtered list is still passed to the view as data and dates before the empty
        // state is shown.
        if (_reports.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showFirstQuarterReports(List<Procf.Data> reports) {
        List<Procf.Data> _reports = Lists.newArrayList(Collections2.filter(reports, new Predicate<Procf.Data>() {
            @Override
            public boolean apply(Procf.Data input) {
                // First-quarter reports are those whose enddate ends in 0331.
                return input.enddate.endsWith("0331");
            }
        }));
        List<String> dates = Lists.transform(_reports, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        view.showProcfData(_reports, true);
        view.showDates(dates);
        if (_reports.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showThirdQuarterReports(List<Procf.Data> reports) {
        List<Procf.Data> _reports = Lists.newArrayList(Collections2.filter(reports, new Predicate<Procf.Data>() {
            @Override
            public boolean apply(Procf.Data input) {
                // Third-quarter reports are those whose enddate ends in 0930.
                return input.enddate.endsWith("0930");
            }
        }));
        List<String> dates = Lists.transform(_reports, new Function<Procf.Data, String>() {
            @Override
            public String apply(Procf.Data input) {
                return input.getEnddateTitle();
            }
        });
        view.showProcfData(_reports, true);
        view.showDates(dates);
        if (_reports.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    /**
     * Tab 0 in the fragment arrives here with report type 1. Tabs 1 to 4 use the methods below
     * with report types 2 to 5.
     */
    public void loadLatest(String marketCode) {
        loadProcf(marketCode, 1);
    }

    public void loadYearly(String marketCode) {
        loadProcf(marketCode, 2);
    }

    public void loadInterim(String marketCode) {
        loadProcf(marketCode, 3);
    }

    public void loadFirstQuarter(String marketCode) {
        loadProcf(marketCode, 4);
    }

    public void loadThirdQuarter(String marketCode) {
        loadProcf(marketCode, 5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any unfinished request so its result is not delivered after destruction.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
