/*
 * Response callback that reports completion to a wrapped Rx subscriber as an error and then
 * cancels the socket subscription it was given.
 */
package com.lorneza.socketprovider;

import rx.Subscriber;

class ErrorSubscriber<T> extends ResponseCallback<T> {

    private Subscriber<? super T> subscriber;
    private Subscription subscription;

    public ErrorSubscriber(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    protected void onCompleted() {
        super.onCompleted();
        subscriber.onError(new Exception("error"));
        // The subscription is null until setSubscription runs, so if completion comes first there
        // is nothing to cancel.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
