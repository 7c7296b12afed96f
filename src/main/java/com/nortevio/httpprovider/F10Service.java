/*
 * A Retrofit interface that posts an F10Param as the JSON body and emits the decoded F10Result.
 */
package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface F10Service {
    @POST("accumulate/f10")
    Observable<F10Result> getF10Data(@Body F10Param f10Param);
}
