package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.MessageCategory;
import com.nortevio.httpprovider.data.NewsStockData;
import com.nortevio.httpprovider.data.RealTimeData;
import com.nortevio.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.f_2;

public interface CmsApi {

    @GET("articles")
    f_2<Result<NewsStockData>> getArticles(@Query("categoryIds") int categoryIds,
                                                 @Query("endPublishTime") long startPublishTime,
                                                 @Query("pageSize") int pageSize);

    @GET("articles")
    f_2<Result<RealTimeData>> getRealTimeArticles(@Query("categoryIds") int categoryIds,
                                                  @Query("startPublishTime") Long startPublishTime,
                                                  @Query("endPublishTime") Long endPublishTime,
                                                  @Query("pageSize") int pageSize);

    @GET("categories")
    f_2<Result<List<MessageCategory>>> getCategories();

    @GET("stockNewsList")
    f_2<Result<NewsStockData>> getStockNewsList(@Query("endPublishTime") long startPublishTime,
                                                @Query("pageSize") int pageSize);

}
