/*
 * Retrofit API for the config endpoint; Retrofit repeats the name query parameter once per array
 * element and omits null parameters, so a null names array sends no name parameter.
 */
package com.nortevio.library.onlineconfig;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

interface ConfigService {
    @GET("paramConfig/cache")
    Observable<HashMap<String, String>> fetchConfigs(@Query("name") String[] names,
                                                @Query("time") long maxTime,
                                                @Query("appId") String appId,
                                                @Query("osName") String osName);
}
