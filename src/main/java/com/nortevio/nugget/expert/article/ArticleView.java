/*
 * The calls the presenter makes on the fragment: start a refresh, get the list, reveal it, and get
 * the error and empty views.
 */
package com.nortevio.nugget.expert.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.mvp.framework.view.MvpView;

public interface ArticleView extends MvpView {
    void registerWithParent();

    RecyclerView getRecyclerView();

    void showList();

    View getErrorView();

    View getEmptyView();
}
