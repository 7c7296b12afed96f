/*
 * Two POSTs to the same relative path "api", told apart only by the type of the body object; each
 * reply is decoded into a raw Map.
 */
package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.ChargeCreateParams;
import com.nortevio.httpprovider.data.ChargeQueryParams;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * ChargeApi
 */
public interface ChargeApi {

    @POST("api")
    Observable<Map> createCharge(@Body ChargeCreateParams charge);

    @POST("api")
    Observable<Map> queryCharge(@Body ChargeQueryParams query);
}
