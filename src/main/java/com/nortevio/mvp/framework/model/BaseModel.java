package com.nortevio.mvp.framework.model;

import rx.f_2;

public class BaseModel implements Model {

    /**
     * An f_2 passes through unchanged; any other value is wrapped with f_2.a.
     */
    protected f_2 toObservable(Object obj) {
        f_2 sourceObservable;
        if (obj instanceof f_2) {
            sourceObservable = (f_2) obj;
        } else {
            sourceObservable = f_2.a(obj);
        }
        return sourceObservable;
    }

}
