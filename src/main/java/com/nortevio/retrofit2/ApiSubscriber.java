/*
 * Base RxJava observer that hands every error to onApiError as an ApiException; subclasses
 * override that hook, and completion is ignored.
 */
package com.nortevio.retrofit2;

import com.nortevio.retrofit2.error.ApiException;

import rx.Observer;

public abstract class ApiSubscriber<T> implements Observer<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        // An exception thrown by onApiError is only printed, never rethrown.
        try {
            onApiError(e instanceof ApiException ? (ApiException) e : ApiException.fromThrowable(e));
        } catch (Throwable cause) {
            cause.printStackTrace();
        }
    }

    protected void onApiError(ApiException e) {

    }
}
