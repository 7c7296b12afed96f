/*
 * Exposes a kline request for one stock as an Rx Observable of quotation lists. Defer builds a
 * fresh inner observable for each subscriber. On subscribe it sends the request through
 * QuoteRequests with an ErrorSubscriber wrapping the Rx subscriber. The socket subscription that
 * comes back is kept, so unsubscribing cancels it.
 */
package com.lorneza.socketprovider;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class QuotationObservable {

    public static Observable<List<FdzqQuotation>> observeQuotations(Stock stock, int count, long subscribeBefore) {
        return Observable.defer(new rx.functions.Func0<Observable<List<FdzqQuotation>>>() {
            @Override
            public Observable<List<FdzqQuotation>> call() {
        // A one-element array, created per subscription, lets both anonymous classes share and update the same subscription.
        final Subscription[] subscriptionHolder = { null };
        return Observable.create(new Observable.OnSubscribe<List<FdzqQuotation>>() {
            @Override
            public void call(final Subscriber<? super List<FdzqQuotation>> subscriber) {
                final ErrorSubscriber<List<FdzqQuotation>> errorSubscriber = new ErrorSubscriber<>(subscriber);
                subscriptionHolder[0] = QuoteRequests.requestKline(stock, count, subscribeBefore, true, errorSubscriber);
                // The error callback gets the same subscription, so a completion also cancels the
                // socket request when the Rx side never unsubscribes.
                errorSubscriber.setSubscription(subscriptionHolder[0]);
            }
        }).doOnUnsubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                // The holder can still be null if unsubscribe runs before requestKline has
                // returned.
                if (subscriptionHolder[0] != null) {
                    subscriptionHolder[0].unsubscribe();
                }
            }
        });
            }
        });
    }
}
