/*
 * Retrofit GET declaration that fixes ma=no in the path and sends symbol, scale and datalen,
 * emitting a Result-wrapped QuoteData list.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface KLineApi {
  @GET("fetch/sina/fiance?ma=no")
  Observable<Result<List<QuoteData>>> queryKline(@Query("symbol") String symbol, @Query("scale") int scale, @Query("datalen") int dataLen);
}
