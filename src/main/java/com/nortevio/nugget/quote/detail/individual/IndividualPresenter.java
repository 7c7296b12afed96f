/*
 * Presenter for the individual quotation screen that loads the operation type and stock type for
 * the current quotation. The loads start on onResumed, and only when the view reports page type 1.
 * onPaused cancels them. Each load cancels its own earlier request, runs on the io scheduler and
 * passes successful results to the view on the main thread. setQuotation must be called before a
 * load runs, because both requests read quotation.getMarketCode().
 */
package com.nortevio.nugget.quote.detail.individual;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.httpprovider.data.StockType;
import com.nortevio.httpprovider.data.e.OperationType;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndividualPresenter extends LoadingPresenter<IndividualModel, IndividualView> {
    /**
     * Read by both loads; if it is still null when a load runs, getMarketCode throws.
     */
    private Quotation quotation;

    private Subscription infoSubscription;
    private Subscription operationSubscription;
    private Subscription stockTypeSubscription;

    public IndividualPresenter(IndividualModel model, @NonNull IndividualView view) {
        super(model, view);
    }

    public IndividualPresenter(@NonNull IndividualView view) {
        this(new IndividualModel(), view);
    }

    /**
     * Null-safe, and skips subscriptions that are already finished.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResumed(Bundle extras) {
        super.onResumed(extras);
        // Page type 1 is the only case that triggers the two loads; other page types load nothing
        // here.
        if (view.getPageType() == 1) {
            loadOperationType();
            loadStockType();
        }
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Cancels pending requests so their callbacks do not update a paused view.
        unsubscribeQuietly(infoSubscription);
        unsubscribeQuietly(operationSubscription);
        unsubscribeQuietly(stockTypeSubscription);
    }


    public void loadOperationType() {
        // Cancelling first keeps at most one operation-type request alive, so an older response
        // cannot overwrite a newer one.
        unsubscribeQuietly(operationSubscription);
        operationSubscription = ApiClient.getTouziApi()
                .getOperationType(quotation.getMarketCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleSinaResult(SinaResult<HashMap> result) {
                        if (result.isSuccess()) {
                            OperationType operationType = null;
                            // The data map is keyed by market code, and its value is cast to
                            // Double; for example 3.0 becomes 3 before the lookup in
                            // OperationType.fromValue.
                            Double value = (Double) result.result.data.get(quotation.getMarketCode());
                            if (value != null) {
                                operationType = OperationType.fromValue(value.intValue());
                            }
                            // A missing key passes null to the view; a failed result skips this
                            // call entirely.
                            view.showOperationType(operationType);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Adds nothing to the parent's error handling; the view is not told about
                        // the failure.
                        super.onApiError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSinaResult((SinaResult) o);
                    }
                });
    }


    public void loadStockType() {
        unsubscribeQuietly(stockTypeSubscription);
        stockTypeSubscription = ApiClient.getTouziApi()
                .getStockType(quotation.getMarketCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleSinaResult(SinaResult<StockType> result) {
                        if (result.isSuccess()) {
                            // The stock type is passed on as received, so the view may get null if
                            // the data field is empty.
                            view.showStockType(result.result.data);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSinaResult((SinaResult) o);
                    }
                });
    }

}
