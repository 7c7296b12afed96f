/*
 * Retrofit interface for history K-line queries: posts the params map as a Gson-encoded body and
 * returns a CxResult holding a list of FdzqQuotation.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.result.CxResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 历史K线接口
 */
public interface HisKlineApi {
    @POST("hishq/queryHisNDayKline")
    Observable<CxResult<List<FdzqQuotation>>> queryKline(@Body Map<String, Object> params);
}
