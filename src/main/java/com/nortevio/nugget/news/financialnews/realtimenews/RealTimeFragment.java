/*
 * Hosts the real-time news list for one category. The category id travels in the arguments from
 * newInstance, is read in onFragmentCreate, and is passed to the repository when the presenter is
 * created. onViewCreated builds the adapter and sticky date headers, then asks the presenter to
 * refresh. The presenter later calls back through the RealTimeView methods to switch between the
 * progress, empty, error and content states and to add data. Load-more requests and retries go
 * back to the presenter.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.RealTimeMessage;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.stock.chart.widget.FixedRecycleView;
import com.nortevio.nugget.widget.ProgressContent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class RealTimeFragment extends LazyFragment implements RealTimeView, ProgressContent.ProgressItemClickListener, RealTimeDataAdapter.OnStockClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.recycler_view)
    FixedRecycleView dataContainer;
    private RealTimeDataAdapter adapter;
    private int categoryId;

    public static RealTimeFragment newInstance(int category) {
        Bundle extra = new Bundle();
        extra.putInt("key_category_id", category);
        RealTimeFragment fragment = new RealTimeFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getInt("key_category_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_real_time, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so the adapter exists by the time the refresh results arrive.
        initView();
        ((RealTimePresenter) presenter).refresh();
    }

    private void initView() {
        progressContent.setProgressItemClickListener(this);
        adapter = new RealTimeDataAdapter(this);
        adapter.setStockClickListener(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, dataContainer);
        dataContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        dataContainer.setAdapter(adapter);
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
		dataContainer.addItemDecoration(decoration);
		// A full data change invalidates the cached headers, so the sticky decoration redraws the
		// day labels for the new content.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				decoration.invalidateHeaders();
			}
		});
	}

    @Override
    public void onStockClick(String stockCode) {
        if (getActivity() != null) {
            Quotation quotation = new Quotation();
            // The first two characters are the market and the rest are the code, so an
            // eight-character value splits into two and six; a value shorter than two characters
            // makes substring throw.
            quotation.market = stockCode.substring(0, 2);
            quotation.code = stockCode.substring(2, stockCode.length());
            getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        ((RealTimePresenter) presenter).loadMore();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void showLatestData(List<RealTimeMessage> messages) {
        // These callbacks can arrive after the view is unbound or before initView has set the
        // adapter; a null container or adapter drops the data.
        if (dataContainer == null || dataContainer.getAdapter() == null) return;
        adapter.replaceOrAppend(messages);
    }

    @Override
    public void showNewerData(List<RealTimeMessage> messages) {
        if (dataContainer == null || dataContainer.getAdapter() == null) return;
        adapter.prependData(messages);
    }

    @Override
    public void showMoreData(List<RealTimeMessage> messages) {
        if (dataContainer == null || dataContainer.getAdapter() == null) return;
        adapter.addData(messages);
    }

    @Override
    public LoadingPresenter createPresenter() {
        return registerWithParent();
    }

    public RealTimePresenter registerWithParent() {
        // Uses categoryId as read from the arguments, so it must be called after onFragmentCreate
        // or the repository gets 0.
        return new RealTimePresenter(new RealTimeRepository(categoryId), this);
    }

    @Override
    public void unregisterFromParent() {
        // Implemented here as showing the progress indicator; the presenter calls it at the start
        // of every refresh.
        progressContent.showProgress();
    }

    @Override
    public void isEffectivelyVisible() {
        // Implemented here as showing the error state, which the presenter calls only while the
        // list is empty.
        progressContent.showError();
    }

    @Override
    public void onRetry() {
        ((RealTimePresenter) presenter).refresh();
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    public Long getFirstPublishTime() {
        return adapter.getFirstPublishTime();
    }

    @Override
    public Long getLastPublishTime() {
        return adapter.getLastPublishTime();
    }

    @Override
    public boolean hasData() {
        // Lets the presenter decide whether a failure should replace the screen with the error
        // state.
        return adapter.hasData();
    }
}
