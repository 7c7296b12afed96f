/*
 * Fetches one page of an expert's articles, 15 per page, and delivers the results on the Android
 * main thread.
 */
package com.nortevio.nugget.expert.article;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Article;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class ArticleModel extends BaseModel {
    private int pageSize = 15;

    public int getPageSize() {
        return pageSize;
    }

    public Observable<Result<List<Article>>> fetchArticles(int expertId, long startTime) {
        // A zero or negative cursor becomes null, so the first page is requested with no start
        // time; a positive value is passed as is.
        Long createdAt = startTime <= 0 ? null : startTime;
        return ApiClient.getXltgStockApi().fetchChiefArticles(expertId, pageSize, createdAt).observeOn(AndroidSchedulers.mainThread());
    }
}
