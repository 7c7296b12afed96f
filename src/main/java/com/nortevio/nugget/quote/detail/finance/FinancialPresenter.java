/*
 * Requests F10 data for a market code on an io thread and delivers the result on the main thread.
 * The request includes finance-tab data, the main index and db analysis. A usable result fills the
 * income, balance-sheet and cash-flow sections, each from the first report in its list, with a few
 * fields overwritten by the first main-index entry. The presenter then shows the content. A null
 * or empty result shows the empty state, and an API error shows the error state. Only the latest
 * request stays subscribed: each new load cancels the one before it, and so does onDestroy.
 */
package com.nortevio.nugget.quote.detail.finance;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.HttpHolder;
import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;
import com.nortevio.httpprovider.data.ProBalsheet;
import com.nortevio.httpprovider.data.ProindicData;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FinancialPresenter extends LoadingPresenter<FinancialModel, FinancialView> {
    /**
     * The latest request, cancelled by the next load or by onDestroy.
     */
    private Subscription subscription;

    public FinancialPresenter(FinancialModel model, FinancialView view) {
        super(model, view);
    }

    /**
     * Uses the first cash-flow report, taking ncfps from the main index when there is an entry.
     * Without a report it calls resetProbal, which hides the cash-flow section.
     */
    private void showProcfData(ProBalsheet data, ProindicData indicData) {
        if (data.procf != null &&
                data.procf.procfReports != null &&
                !data.procf.procfReports.isEmpty()) {
            if (indicData != null && indicData.type_1 != null && !indicData.type_1.isEmpty()) {
                data.procf.procfReports.get(0).ncfps = indicData.type_1.get(0).ncfps;
            }

            view.showProcf(data.procf.procfReports.get(0));
        } else {
            view.resetProbal();
        }
    }

    /**
     * Uses the first balance-sheet report, with naps and roediluted copied from the first
     * main-index entry. A missing or empty list hides the section.
     */
    private void showProbalData(ProBalsheet data, ProindicData indicData, HttpHolder dbAnalysis) {
        if (data.probal == null ||
                data.probal.probal_1 == null ||
                data.probal.probal_1.isEmpty()) {
            view.hideProbal();
            return;
        }
        if (indicData != null && indicData.type_1 != null && !indicData.type_1.isEmpty()) {
            data.probal.probal_1.get(0).naps = indicData.type_1.get(0).naps;
            data.probal.probal_1.get(0).roediluted = indicData.type_1.get(0).roediluted;
        }
        view.showProbal(data.probal.probal_1.get(0));
    }

    /**
     * A null proinc or an empty report list hides this section. Its first report is shown, with tagrt and npgrt taken
     * from the first main-index entry when there is one.
     */
    private void showProincData(ProBalsheet data, ProindicData indicData) {
        if (data.proinc == null ||
                data.proinc.proinc_1 == null ||
                data.proinc.proinc_1.isEmpty()) {
            view.hideProinc();
            return;
        }

        if (indicData != null && indicData.type_1 != null && !indicData.type_1.isEmpty()) {
            data.proinc.proinc_1.get(0).tagrt = indicData.type_1.get(0).tagrt;
            data.proinc.proinc_1.get(0).npgrt = indicData.type_1.get(0).npgrt;
        }
        view.showProinc(data.proinc.proinc_1.get(0));
    }

    /**
     * Skips a null or already cancelled subscription, so it can be called before the first load
     * and more than once.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void loadFinancialData(String marketCode) {
        view.showLoading();

        // Cancelling the earlier request keeps a slower old response from overwriting the newer
        // one.
        unsubscribe(subscription);

        F10Param param = new F10Param.Builder(marketCode).withFinanceTabData().withMainIndex().withDbAnalysis().build();
        subscription = ApiClient.getYwaSinaProxyApi().getF10Data(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<F10Result>() {
                    @Override
                    public void onNext(F10Result result) {
                        // Only a missing proBalsheet empties the whole page; each section below
                        // decides separately whether to show or hide.
                        if (result == null || result.proBalsheet == null || result.proBalsheet.isEmpty()) {
                            view.showEmpty();
                            return;
                        }

                        showProincData(result.proBalsheet, result.proindicData);
                        showProbalData(result.proBalsheet, result.proindicData, result.dbAnalysis);
                        showProcfData(result.proBalsheet, result.proindicData);
                        // Content is shown after all three sections are set, even if every one of
                        // them was hidden.
                        view.showContent();
                    }

                    @Override
                    public void onApiError(ApiException apiError) {
                        // The base handling runs first, then the view switches to its error state,
                        // from which the user can retry.
                        super.onApiError(apiError);
                        view.showError();
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running, so no callback reaches the destroyed view.
        unsubscribe(subscription);
    }
}
