package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.ChargeCreateParams;
import com.nortevio.httpprovider.data.ChargeQueryParams;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.f_2;

/**
 * ChargeApi
 */
public interface ChargeApi {

    @POST("api")
    f_2<Map> createCharge(@Body ChargeCreateParams charge);

    @POST("api")
    f_2<Map> queryCharge(@Body ChargeQueryParams query);
}
