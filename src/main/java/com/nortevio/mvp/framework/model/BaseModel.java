package com.nortevio.mvp.framework.model;

import rx.Observable;

public class BaseModel implements Model2 {

    /**
     * An Observable passes through unchanged; any other value is wrapped with Observable.just.
     */
    protected Observable toObservable(Object obj) {
        Observable sourceObservable;
        if (obj instanceof Observable) {
            sourceObservable = (Observable) obj;
        } else {
            sourceObservable = Observable.just(obj);
        }
        return sourceObservable;
    }

}
