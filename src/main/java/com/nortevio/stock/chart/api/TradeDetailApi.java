/*
 * Retrofit GET declaration whose path fixes limit=50 and which adds symbol, minValue and maxValue
 * as query parameters, emitting a Result-wrapped TradeDetailResult.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.model.TradeDetailResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeDetailApi {
  @GET("transaction?limit=50")
  Observable<Result<TradeDetailResult>> fetchTradeDetails(@Query("symbol") String symbol, @Query("minValue") String minValue,
                                                          @Query("maxValue") String maxValue);
}
