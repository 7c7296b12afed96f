/*
 * Fetches decoded quotes through the proxy; the path segment carries the whole request, such as
 * list=dkfz_ followed by a code.
 */
package com.nortevio.stock.chart.api;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface SinaMarketService {

  @GET("decode/hq.sinajs.cn/{marketCode}")
  Observable<List<HashMap>> getDecodedQuote(@Path("marketCode") String marketCode);
}
