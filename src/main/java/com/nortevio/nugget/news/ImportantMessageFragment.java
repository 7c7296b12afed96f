/*
 * Headline news tab: pages through its category's CMS articles by way of ArticleListFragment.
 */
package com.nortevio.nugget.news;

import android.os.Bundle;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.NewsStockData;
import com.nortevio.httpprovider.data.Result;

import rx.Observable;

/** The "要闻" (headlines) news tab: the articles of its CMS category. */
public class ImportantMessageFragment extends ArticleListFragment {

    /**
     * The category id goes into the arguments, where getCategoryId reads it back, so it survives
     * the fragment being recreated.
     */
    public static ImportantMessageFragment newInstance(int categoryId) {
        Bundle extra = new Bundle();
        extra.putInt(KEY_CATEGORY_ID, categoryId);
        ImportantMessageFragment fragment = new ImportantMessageFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    protected Observable<Result<NewsStockData>> loadArticles(long endPublishTime) {
        // Asks for up to PAGE_SIZE articles of the category published before endPublishTime.
        return ApiClient.getCmsApi().getArticles(getCategoryId(), endPublishTime, PAGE_SIZE);
    }
}
