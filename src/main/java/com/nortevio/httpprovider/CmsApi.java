/*
 * Retrofit declarations for the article, category and stock-news endpoints, each reply wrapped in
 * Result.
 */
package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.MessageCategory;
import com.nortevio.httpprovider.data.NewsStockData;
import com.nortevio.httpprovider.data.RealTimeData;
import com.nortevio.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CmsApi {

    /**
     * The argument named startPublishTime is sent as the endPublishTime query parameter. Because
     * it is a primitive long, it is always included.
     */
    @GET("articles")
    Observable<Result<NewsStockData>> getArticles(@Query("categoryIds") int categoryIds,
                                                 @Query("endPublishTime") long startPublishTime,
                                                 @Query("pageSize") int pageSize);

    /**
     * The boxed Long parameters let a caller pass null, and Retrofit leaves a null query parameter
     * out of the URL, so either time bound can be omitted.
     */
    @GET("articles")
    Observable<Result<RealTimeData>> getRealTimeMessages(@Query("categoryIds") int categoryIds,
                                                  @Query("startPublishTime") Long startPublishTime,
                                                  @Query("endPublishTime") Long endPublishTime,
                                                  @Query("pageSize") int pageSize);

    @GET("categories")
    Observable<Result<List<MessageCategory>>> getCategories();

    /**
     * Like getArticles, this sends its startPublishTime argument as endPublishTime.
     */
    @GET("stockNewsList")
    Observable<Result<NewsStockData>> getStockNewsList(@Query("endPublishTime") long startPublishTime,
                                                @Query("pageSize") int pageSize);

}
