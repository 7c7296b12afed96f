/*
 * Requests bills with num fixed at 100000, for a symbol and a minimum volume that BillFetcher
 * derives from the close price.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.model.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaBillService {

  @GET("quotes_service/api/openapi.php/CN_Bill.GetBillList?num=100000")
  Observable<SinaResult<List<Bill>>> getBillList(
      @Query("symbol") String symbol,
      @Query("volume") long volume);
}
