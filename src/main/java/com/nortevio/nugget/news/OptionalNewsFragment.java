package com.nortevio.nugget.news;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.NewsStockData;
import com.nortevio.httpprovider.data.Result;

import rx.Observable;

/** The "自选" (watch-list) news tab: the back end's stock news list. */
public class OptionalNewsFragment extends ArticleListFragment {

    @Override
    protected Observable<Result<NewsStockData>> loadArticles(long endPublishTime) {
        return ApiClient.getCmsApi().getStockNewsList(endPublishTime, PAGE_SIZE);
    }
}
