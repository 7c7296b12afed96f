package com.nortevio.httpprovider;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.f_2;

public interface SuggestApi {

    @GET("suggest/")
    f_2<ResponseBody> getSuggest(@Query("type") int type, @Query("name") String name, @Query("key") String key);

}
