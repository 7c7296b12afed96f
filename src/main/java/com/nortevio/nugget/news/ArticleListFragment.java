/*
 * Shared paging list for news tabs: a subclass supplies loadArticles, and this class shows the
 * results in a RecyclerView with load-more. The first request uses the current time as the upper
 * bound and replaces the data. Each load-more request passes the publishTime of the last row shown
 * and appends the page it gets. Only one request is live at a time, because load cancels the
 * previous subscription, and onDestroyView cancels the one in flight.
 */
package com.nortevio.nugget.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortevio.httpprovider.data.HomeMessage;
import com.nortevio.httpprovider.data.NewsStockData;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.adapterHeler.BaseRefreshAdapter;
import com.nortevio.nugget.support.webview.WebViewIntents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A news tab of the home pager: the articles the back end gives, newest first, a page at a time
 * (scrolling to the end loads the articles published before the last one); a tap opens the article.
 */
public abstract class ArticleListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Arguments key read by getCategoryId; the subclasses' newInstance methods write it.
     */
    static final String KEY_CATEGORY_ID = "key_category_id";
    /**
     * Number of articles asked for per page; a shorter page means there is no more to load.
     */
    static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private rx.Subscription subscription;

    /** One page of articles published before endPublishTime. */
    protected abstract Observable<Result<NewsStockData>> loadArticles(long endPublishTime);

    protected int getCategoryId() {
        // Without arguments, or without the key, the category is 0.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_CATEGORY_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_news_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ArticleAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                HomeMessage message = adapter.getItem(position);
                startActivity(WebViewIntents.homeMessageIntent(getActivity(), message.id, message.title, message.description));
            }
        });
        recyclerView.setAdapter(adapter);
        // The listener is attached to the RecyclerView, so scrolling to the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Starts with now as the bound, so the first page holds the newest articles.
        load(System.currentTimeMillis(), true);
    }

    @Override
    public void onLoadMoreRequested() {
        // With no rows there is no last publishTime to page from, so load-more is closed instead.
        if (adapter.getData().isEmpty()) {
            adapter.loadMoreEnd();
            return;
        }
        load(adapter.getData().get(adapter.getData().size() - 1).publishTime, false);
    }

    private void load(long endPublishTime, final boolean first) {
        // Cancelling first stops a late reply to an older request from adding rows after a newer
        // one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = loadArticles(endPublishTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<NewsStockData>>() {
                    @Override
                    public void onNext(Result<NewsStockData> result) {
                        // A failed or empty reply ends paging rather than retrying.
                        if (!result.isSuccess() || result.data == null || result.data.list == null) {
                            adapter.loadMoreEnd();
                            return;
                        }
                        if (first) {
                            adapter.setNewData(result.data.list);
                        } else {
                            adapter.addData(result.data.list);
                        }
                        // Paging ends on a short page, or when totalNumber doesn't exceed this
                        // page's size. For example, 10 rows with totalNumber 35 keep load-more
                        // open, while 7 rows, or 10 rows with totalNumber 10, end it.
                        if (result.data.list.size() < PAGE_SIZE || result.data.totalNumber <= result.data.list.size()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Marks load-more as failed rather than ended, so a network error doesn't
                        // close paging.
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /** A row: the title, then the time and the summary. */
    static class ArticleAdapter extends BaseRefreshAdapter<HomeMessage, BaseViewHolder> {

        ArticleAdapter() {
            super(R.layout.item_detail_news);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeMessage item) {
            helper.setText(R.id.detail_news_title, item.title);
            // Formats publishTime, in epoch milliseconds, as month-day hour:minute in the device's
            // time zone, for example "03-07 14:05", followed by two spaces and the summary.
            helper.setText(R.id.detail_news_info, new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(item.publishTime)) + "  " + item.description);
        }
    }
}
