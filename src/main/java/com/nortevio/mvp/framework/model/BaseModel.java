package com.nortevio.mvp.framework.model;

import rx.Observable;

public class BaseModel implements Model2 {

    /**
     * An f_2 passes through unchanged; any other value is wrapped with f_2.a.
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
