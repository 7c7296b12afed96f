/*
 * Three GETs under hotBlocks/: the latest list of DigData, the previous list, and the latest date
 * as a String, each wrapped in Result.
 */
package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.DigData;
import com.nortevio.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface HotBlockApi {
    @GET("hotBlocks/latest")
    Observable<Result<List<DigData>>> getHotBlocks();

    @GET("hotBlocks/previous")
    Observable<Result<List<DigData>>> getPreviousHotBlocks();

    @GET("hotBlocks/latestDate")
    Observable<Result<String>> getDigUpdateTime();
}
