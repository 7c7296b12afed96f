/*
 * Retrofit interface that posts token, symbol and exchange as a form-encoded body and returns the
 * stock detail wrapped in FdResult; ApiServices binds it to the FDZQ_QUOTE host.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 股票详情api
 */
public interface StockDetailApi {

    @FormUrlEncoded
    @POST("quotes/stock/detail")
    Observable<FdResult<StockDetail>> queryStockDetail(@Field("token") String token,
                                                @Field("symbol") String symbol,
                                                @Field("exchange") String exchange);
}
