/*
 * Loads hot quotations each time the view is shown and routes the outcome to the matching view
 * callback. The single subscription field holds the current request, so showing again replaces it
 * and destruction cancels it.
 */
package com.nortevio.nugget.quote.examine.content.hot;

import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HotExaminePresenter extends ResumablePresenter<HotExamineModel, HotExamineView> {

    private Subscription subscription;

    public HotExaminePresenter(HotExamineModel model, HotExamineView view) {
        super(model, view);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Cancels an earlier request before starting another, so only the latest fetch can reach
        // the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = model.fetchHotStocks().subscribe(new NuggetSubscriber<Result<List<Quotation>>>() {
            @Override
            public void onNext(Result<List<Quotation>> result) {
                handleResult(result);
            }

            private void handleResult(Result<List<Quotation>> result) {
                // Success with quotations shows the list, success with null or empty data calls
                // the empty callback, and any failure calls the error callback.
                if (result.isSuccess()) {
                    if (result.data != null && !result.data.isEmpty()) {
                        view.showQuotations((ArrayList<Quotation>) result.data);
                    } else {
                        view.isEffectivelyVisible();
                    }
                } else {
                    view.unregisterFromParent();
                }
            }

            @Override
            public void onApiError(ApiException e) {
                // API errors go to the same error callback as failed results.
                super.onApiError(e);
                view.unregisterFromParent();
            }
        });
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
