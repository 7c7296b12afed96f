/*
 * Holds a presenter's model and view and collects Rx subscriptions so that they can be cancelled
 * together.
 */
package com.nortevio.mvp.framework.presenter;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

import rx.Subscription;

public abstract class BasePresenter<M extends Model, V extends MvpView> {
    /**
     * Guards subscriptions, so that adding and unsubscribing from different threads act on one
     * consistent composite.
     */
    private Object lock = new Object();

    protected M model;
    protected V view;
    private rx.subscriptions.CompositeSubscription subscriptions;

    public BasePresenter(M model, V view) {
        this(view);
        this.model = model;
    }

    public BasePresenter(V view) {
        this.view = view;
    }

    public void addSubscription(Subscription subscription){
        synchronized (lock) {
            // An unsubscribed CompositeSubscription cancels anything added to it, so a fresh one
            // is created after unsubscribeAll.
            if (subscriptions == null || subscriptions.isUnsubscribed()) {
                subscriptions = new rx.subscriptions.CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    public void unsubscribeAll(){
        synchronized (lock) {
            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
        }
    }
}
