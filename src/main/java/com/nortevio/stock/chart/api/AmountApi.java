/*
 * Retrofit declaration of a GET request that sends the symbol as a query parameter and emits a
 * SinaResult-wrapped list of Amount records.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AmountApi {
    @GET("stock/api/openapi.php/StockService.getAmountBySymbol")
    Observable<SinaResult<List<Amount>>> fetchAmount(@Query("symbol") String symbol);
}
