/*
 * Hosts one expert's article list: onCreate reads the Expert from the arguments, and the presenter
 * is built with that expert's pid. Pull-to-refresh calls the presenter's refresh. The presenter
 * then calls back showList, getEmptyView and getErrorView as results or errors arrive. expert must
 * be set before createPresenter runs, because createArticlePresenter reads expert.pid.
 */
package com.nortevio.nugget.expert.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.Expert;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ArticleFragment extends LazyFragment implements ArticleView {
    /**
     * Set in onCreate from the arguments or saved state; if it stays null, createArticlePresenter
     * throws NullPointerException.
     */
    private Expert expert;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Both are inflated in onViewCreated. The presenter gives them to the adapter as its empty
     * view, one for no data and one for errors.
     */
    View emptyView;
    View errorView;

    public static ArticleFragment newInstance(Expert expert) {
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("expert_data", expert);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast works only because createPresenter returns an ArticlePresenter.
     */
    private void requestRefresh() {
        ((ArticlePresenter) presenter).refresh();
    }

    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        // The layout's own load-more is off; paging runs through the adapter's load-more listener
        // set by the presenter.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestRefresh();
                // The spinner is closed after 1000 ms even if the request is still running;
                // showList also closes it when a result or error arrives, whichever comes first.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });
    }

    private void finishRefreshing() {
        refreshLayout.finishRefreshing();
    }

    @Override
    public LoadingPresenter createPresenter() {
        return createArticlePresenter();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    /**
     * startRefresh shows the refresh header and runs the listener from initRefreshLayout, which
     * calls the presenter's refresh. The presenter's onInit and the error view's click both come
     * here.
     */
    @Override
    public void registerWithParent() {
        refreshLayout.startRefresh();
    }

    public ArticlePresenter createArticlePresenter() {
        return new ArticlePresenter(getActivity(), this, expert.pid);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        finishRefreshing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments win over the saved state, and expert is assigned before super.onCreate
        // runs.
        Bundle bundle = getArguments() != null ? getArguments() : savedInstanceState;
        if (bundle != null) {
            expert = bundle.getParcelable("expert_data");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by super is ignored; this fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_article, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recycler's parent supplies layout params only; neither view is attached here.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.widget_empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = getActivity().getLayoutInflater().inflate(R.layout.widget_error_view, (ViewGroup) recyclerView.getParent(), false);
        // Tapping the error view retries the whole first-page load.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerWithParent();
            }
        });
        // This must run after binding, since it uses refreshLayout.
        initRefreshLayout();
    }

    @Override
    public View getErrorView() {
        return errorView;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }
}
