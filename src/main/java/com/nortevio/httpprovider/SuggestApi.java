/*
 * One GET to suggest/, whose raw ResponseBody is returned without passing through the JSON
 * converter.
 */
package com.nortevio.httpprovider;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SuggestApi {

    @GET("suggest/")
    Observable<ResponseBody> querySuggest(@Query("type") int type, @Query("name") String name, @Query("key") String key);

}
