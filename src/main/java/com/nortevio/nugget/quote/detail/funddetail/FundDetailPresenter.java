/*
 * Loads a fund's data by starting three independent requests at once, one each for the summary
 * details, the list and the flow breakdown, and tracks each with its own Subscription. Restarting
 * a request first cancels the previous one of the same kind, and pausing cancels all three. A
 * successful result with data goes to the matching view method, and an API error calls showError.
 * An unsuccessful or empty result reaches the view not at all, and the three responses can arrive
 * in any order.
 */
package com.nortevio.nugget.quote.detail.funddetail;

import com.nortevio.httpprovider.data.FundDetailInfo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class FundDetailPresenter extends LoadingPresenter<FundDetailModel, FundDetailView> {
    /**
     * Each request's subscription is kept so it can be cancelled before it is reissued and when
     * the presenter pauses.
     */
    private Subscription infoSubscription;
    private Subscription listSubscription;
    private Subscription detailSubscription;

    public FundDetailPresenter(FundDetailModel model, FundDetailView view) {
        super(model, view);
    }

    private void loadFundFlow(String serial) {
        // Cancelling first keeps a slower earlier response, perhaps for another serial, from
        // reaching the view after the new one.
        unsubscribe(detailSubscription);
        detailSubscription = model.getFundDetail(serial).subscribe(new NuggetSubscriber<Result<FundDetailInfo>>() {
            @Override
            public void onNext(Result<FundDetailInfo> result) {
                if (result.isSuccess() && result.data != null) {
                    // The order is very large, large, medium, small, and the view reads the values
                    // only by position.
                    ArrayList<Double> value = new ArrayList<>();
                    value.add(result.data.veryLargeIn);
                    value.add(result.data.largeIn);
                    value.add(result.data.mediumIn);
                    value.add(result.data.smallIn);
                    view.showFlowSummary(value);
                }
            }

            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                view.showError();
            }
        });
    }

    /**
     * The subscription is null for a request that was never started, and one that has already
     * finished is left alone.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void loadFundList(String serial) {
        unsubscribe(listSubscription);
        listSubscription = model.getFundDetailList(serial)
                .subscribe(new NuggetSubscriber<Result<List<FundDetailInfo>>>() {
                    @Override
                    public void onNext(Result<List<FundDetailInfo>> result) {
                        if (result.isSuccess() && result.data != null) {
                            view.showFundList(result.data);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showError();
                    }
                });
    }


    private void loadFundDetail(String serial){
        unsubscribe(infoSubscription);
        infoSubscription = model.getFundSummary(serial)
                .subscribe(new NuggetSubscriber<Result<FundDetailInfo>>() {

                    @Override
                    public void onNext(Result<FundDetailInfo> result) {
                        if (result.isSuccess() && result.data != null) {
                            view.showFundDetail(result.data);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showError();
                    }
                });
    }

    public void loadData(String serial) {
        // showLoading is called once, before all three requests start.
        view.showLoading();
        loadFundDetail(serial);
        loadFundList(serial);
        loadFundFlow(serial);
    }

    /**
     * Nothing in this class restarts the requests after a pause, so loadData must be called again
     * to refresh.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        unsubscribe(detailSubscription);
        unsubscribe(listSubscription);
        unsubscribe(infoSubscription);
    }
}
