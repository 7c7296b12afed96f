package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.f_2;

public interface F10Service {
    /**
     * The body is written through the registered request converter. The reply is F10Result
     * directly, not wrapped in Result.
     */
    @POST("accumulate/f10")
    f_2<F10Result> fetchF10(@Body F10Param f10Param);
}
