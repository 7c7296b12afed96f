/*
 * Loads the default search screen's data each time it is shown: hot quotations from the network
 * and the stored search history. onShow starts both loads. Each load first cancels its own earlier
 * subscription, so repeated shows never leave two loads of the same kind running. onPaused cancels
 * both. Hot results reach the view only when the Result reports success. History is forwarded as
 * it arrives, including null.
 */
package com.nortevio.nugget.quote.search.fragment;

import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;

import java.util.List;

import rx.Subscription;

public class SearchFragmentPresenter extends ResumablePresenter<SearchRepository, SearchFragmentView> {

    private Subscription networkSubscription;
    private Subscription localSubscription;

    public SearchFragmentPresenter(SearchRepository model, SearchFragmentView view) {
        super(model, view);
    }

    private void unsubscribeIfActive(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void loadHistory() {
        unsubscribeIfActive(localSubscription);

        localSubscription = model.loadHistoryQuotations().subscribe(new NuggetSubscriber() {
            public void onHistoryLoaded(List<Quotation> historyQuotations) {
                view.showHistoryQuotations(historyQuotations);
            }

            @Override
            public void onNext(Object o) {
                // The raw cast matches the List<Quotation> that loadHistoryQuotations emits.
                onHistoryLoaded((List) o);
            }
        });
    }

    private void loadHotQuotations() {
        unsubscribeIfActive(networkSubscription);

        networkSubscription = model.fetchHotQuotations().subscribe(new NuggetSubscriber() {
            public void onHotLoaded(Result<List<Quotation>> result) {
                // A failed Result is dropped without a view call, so the view keeps whatever hot
                // list it already shows.
                if (result.isSuccess()) {
                    view.showHotQuotations(result.data);
                }
            }

            @Override
            public void onNext(Object o) {
                onHotLoaded((Result) o);
            }
        });
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Cancelling both here means no callback reaches the view while it is paused. The next
        // onShow reloads both lists.
        unsubscribeIfActive(networkSubscription);
        unsubscribeIfActive(localSubscription);
    }

    @Override
    public void onShow() {
        super.onShow();
        loadHotQuotations();
        loadHistory();
    }
}
