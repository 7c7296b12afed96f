/*
 * Declares the minute-line and day quote endpoints used by QuoteFetcher. They are split into GG
 * and MG variants, and each returns a QuoteData list inside a Result wrapper.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaQuoteService {

  @GET("fetch/sina/getSinaGGMinLine")
  Observable<Result<List<QuoteData>>> getGgMinLine(@Query("symbol") String symbol);

  @GET("fetch/sina/getSinaMGMinLine")
  Observable<Result<List<QuoteData>>> getMgMinLine(@Query("symbol") String symbol, @Query("day") int day);

  /**
   * limit is a boxed Integer so callers can pass null and leave it out of the query.
   */
  @GET("fetch/sina/getSinaGGDayFinance")
  Observable<Result<List<QuoteData>>> getGgDayFinance(@Query("date") String date, @Query("stock") String stock, @Query("limit") Integer limit);

  @GET("fetch/sina/getSinaMGDayFinance")
  Observable<Result<List<QuoteData>>> getMgDayFinance(@Query("date") String date, @Query("symbol") String symbol, @Query("limit") Integer limit);
}
