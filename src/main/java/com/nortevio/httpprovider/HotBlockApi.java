package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.DigData;
import com.nortevio.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;

import rx.f_2;

public interface HotBlockApi {
    @GET("hotBlocks/latest")
    f_2<Result<List<DigData>>> getHotBlocks();

    @GET("hotBlocks/previous")
    f_2<Result<List<DigData>>> getPreviousHotBlocks();

    @GET("hotBlocks/latestDate")
    f_2<Result<String>> getLatestHotBlockDate();
}
