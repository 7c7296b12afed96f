/*
 * Retrofit interface for quote data, bound by ApiServices to the HQ_FDZQ host, whose replies are
 * protobuf messages decoded by the ProtoConverterFactory from RetrofitFactory. Both calls put
 * servicetype in the path query; getKline takes the limit as a caller string, while
 * queryMinuteKline fixes limit=-5 in the path so callers cannot set it.
 */
package com.lorneza.httpprovider;

import com.lorneza.market.proto.KlineModels;
import com.lorneza.proto.market.quote.data.kline.GetKlineResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface QuoteApi {

    //K线
    @GET("v1/http?servicetype=KLINE")
    Observable<GetKlineResponse> getKline(@Query("market") String market, @Query("inst") String inst,
                                         @Query("period") String periodType, @Query("starttime") long startTime,
                                         @Query("endtime") long endTime,
                                         @Query("limit") String valueCount);

    //分时曲线
    @GET("v1/http?servicetype=MIN&limit=-5")
    Observable<KlineModels.MinResponse> queryMinuteKline(@Query("market") String market,
                                               @Query("inst") String inst,
                                               @Query("starttime") long startTime,
                                               @Query("endtime") long endTime);
}
