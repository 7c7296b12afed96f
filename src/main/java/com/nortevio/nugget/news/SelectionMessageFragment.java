/*
 * Selected news tab: pages through the CMS articles of the category it was created with.
 */
package com.nortevio.nugget.news;

import android.os.Bundle;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.NewsStockData;
import com.nortevio.httpprovider.data.Result;

import rx.Observable;

/** The "精选" (selected) news tab: the articles of its CMS category. */
public class SelectionMessageFragment extends ArticleListFragment {

    /**
     * Storing the id in the arguments lets getCategoryId find it again after the system recreates
     * the fragment.
     */
    public static SelectionMessageFragment newInstance(int categoryId) {
        Bundle extra = new Bundle();
        extra.putInt(KEY_CATEGORY_ID, categoryId);
        SelectionMessageFragment fragment = new SelectionMessageFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    protected Observable<Result<NewsStockData>> loadArticles(long endPublishTime) {
        // One page of at most PAGE_SIZE category articles older than endPublishTime.
        return ApiClient.getCmsApi().getArticles(getCategoryId(), endPublishTime, PAGE_SIZE);
    }
}
