/*
 * Declares the finance quote endpoints. Each takes a date, a limit and a stock code as query
 * parameters, while the path and a fixed finance parameter pick the period and variant. Method
 * names do not follow the paths: fetchRawQuotes calls week/no, and fetchMonthlyQuotes calls
 * month/post.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FinanceService {
    /**
     * limit is a primitive int here, so it is always sent, unlike the nullable limit in
     * SinaQuoteService.
     */
    @GET("day/no/finance?finance=DAY_NO_FINANCE")
    Observable<Result<List<QuoteData>>> fetchQuotes(@Query("date") String date, @Query("limit") int limit, @Query("stock") String stock);

    @GET("day/post/finance?finance=DAY_POST_FINANCE")
    Observable<Result<List<QuoteData>>> fetchForwardQuotes(@Query("date") String date, @Query("limit") int limit, @Query("stock") String stock);

    @GET("week/no/finance?finance=WEEK_NO_FINANCE")
    Observable<Result<List<QuoteData>>> fetchRawQuotes(@Query("date") String date, @Query("limit") int limit, @Query("stock") String stock);

    @GET("week/post/finance?finance=WEEK_POST_FINANCE")
    Observable<Result<List<QuoteData>>> fetchAdjustedQuotes(@Query("date") String date, @Query("limit") int limit, @Query("stock") String stock);

    @GET("month/no/finance?finance=MONTH_NO_FINANCE")
    Observable<Result<List<QuoteData>>> fetchRawScaledQuotes(@Query("date") String date, @Query("limit") int limit, @Query("stock") String stock);

    @GET("month/post/finance?finance=MONTH_POST_FINANCE")
    Observable<Result<List<QuoteData>>> fetchMonthlyQuotes(@Query("date") String date, @Query("limit") int limit, @Query("stock") String stock);

    /**
     * Unlike the others, this endpoint returns each row as a map of strings instead of QuoteData.
     */
    @GET("day/bs/finance?finance=DAY_BS_FINANCE")
    Observable<Result<List<HashMap<String, String>>>> fetchBsFlags(@Query("date") String date, @Query("limit") int limit, @Query("stock") String stock);
}
