package com.nortevio.nugget.expert.article;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nortevio.httpprovider.data.Article;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * Loads an expert's articles into ArticleAdapter one page at a time, for both pull-to-refresh and
 * load-more.
 */
public class ArticlePresenter extends ResumablePresenter<ArticleModel, ArticleView>
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private Activity activity;
    private ArticleAdapter adapter;
    private int expertId;

    public ArticlePresenter(Activity activity, ArticleView view, int expertId) {
        super(new ArticleModel(), view);
        this.activity = activity;
        this.expertId = expertId;
    }

    private void appendArticles(List<Article> articles) {
        adapter.replaceOrAppend(articles);
    }

    private void loadArticles() {
        unsubscribeAll();
        // The cursor is 0 on the first page or an empty list, and the createdAt of the last shown
        // item otherwise.
        Observable<Result<List<Article>>> observable = model.fetchArticles(expertId, adapter.getLastCreatedAt());
        addSubscription(observable.subscribe(new NuggetSubscriber() {
            public void onResult(Result<List<Article>> result) {
                view.showList();
                // The empty view is used only when nothing usable arrived, or when an empty page
                // arrives as the first page or while the list has no items. An empty later page
                // falls through to appendArticles and then ends load-more.
                if (result == null || result.data == null || (result.data.isEmpty() &&
                        (!adapter.hasItems() || adapter.getLastCreatedAt() == 0))) {
                    if (result != null && result.data != null) {
                        appendArticles(result.data);
                    }
                    adapter.setEmptyView(view.getEmptyView());
                    adapter.setFirstPage(false);
                    return;
                }
                appendArticles(result.data);
                // A short page means no more pages. With a page size of 15, 7 items end load-more,
                // while 15 keep it on.
                if (result.data.size() < model.getPageSize()) {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onApiError(ApiException e) {
                view.showList();
                // A failed later page marks load-more failed so it can be requested again.
                if (adapter.getLastCreatedAt() != 0) {
                    adapter.loadMoreFail();
                    return;
                }
                // Other errors swap in the error view, whose click retries through registerWithParent.
                adapter.setEmptyView(view.getErrorView());
                adapter.setFirstPage(false);
            }

            // each emitted item is handed on to onResult
            @Override
            public void onNext(Object o) {
                onResult((Result<List<Article>>) o);
            }
        }));
    }

    @Override
    public void onResumed(Bundle bundle) {
        super.onResumed(bundle);
        // A new adapter is built and attached on every resume. The load-more listener is bound to
        // this same recyclerView.
        adapter = new ArticleAdapter(activity);
        adapter.setEnableLoadMore(true);
        RecyclerView recyclerView = view.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onInit() {
        super.onInit();
        view.registerWithParent();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void refresh() {
        // With the first-page flag set, getLastCreatedAt returns 0, so refresh reloads without a
        // cursor.
        adapter.setFirstPage(true);
        loadArticles();
    }

    @Override
    public void onLoadMoreRequested() {
        loadArticles();
    }
}
