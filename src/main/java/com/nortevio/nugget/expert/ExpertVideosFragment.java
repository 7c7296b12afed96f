/*
 * Lists an expert's videos page by page. Pull-to-refresh resets the adapter to its first page and
 * calls loadVideos, and the adapter's load-more calls it again. Each call asks getChiefVideos for
 * PAGE_SIZE videos using the adapter's getLastCreatedAt cursor. The first page shows an empty or
 * error view when it yields nothing. LazyFragment visibility callbacks start the first load, pause
 * playback on hide and call resumePlayback on load. Playing a video sends reportVideoPlay and an
 * analytics event, an ExitBackEvent asks the adapter to leave full screen, and onDestroy stops
 * playback, cancels both requests and unregisters from EventBus.
 */
package com.nortevio.nugget.expert;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.ChiefVideo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.event.ExitBackEvent;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名家视频
 */
public class ExpertVideosFragment extends LazyFragment implements ExpertVideoAdapter.VideoSelectListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * A page that returns fewer than this many items ends load-more.
     */
    private static int PAGE_SIZE = 10;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExpertVideoAdapter adapter;
    /**
     * Read in onCreateView from the key that ExpertPagerAdapter writes.
     */
    private int expertPid;
    /**
     * Kept so a new request cancels the previous one, and so onDestroy can cancel both.
     */
    private Subscription detailSubscription;
    private Subscription loadSubscription;

    private View emptyView;
    private View errorView;

    private void initViews(View rootView) {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ExpertVideoAdapter(getActivity());
        adapter.setVideoSelectListener(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        // Inflated once against the recycler's parent for layout params but not attached. They are
        // handed to the adapter as its empty view only when needed.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.widget_empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = getActivity().getLayoutInflater().inflate(R.layout.widget_error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error view starts the refresh layout's refresh, which calls
                // onRefresh and reloads the first page.
                isEffectivelyVisible();
            }
        });
        RefreshHeader refreshHeader = new RefreshHeader(getActivity());
        refreshLayout.setHeaderView(refreshHeader);
        // Only the header refresh of this layout is used; paging goes through the adapter's
        // load-more instead.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
                // The header is closed after one second even if no response has arrived. showList
                // also closes it when the response comes.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });
    }

    private void isEffectivelyVisible() {
        this.refreshLayout.startRefresh();
    }

    private void refreshData() {
        // With the first-page flag set, getLastCreatedAt returns Long.MAX_VALUE, so the request
        // starts from the newest video.
        adapter.setFirstPage(true);
        loadVideos();
    }

    private void loadVideos() {
        // Cancels any request in flight so that a refresh and a load-more cannot both deliver
        // results.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }

        loadSubscription = ApiClient.getXltgStockApi()
                .getChiefVideos(expertPid, PAGE_SIZE, adapter.getLastCreatedAt())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleResult(Result<List<ChiefVideo>> result) {
                        showList();
                        // The empty view is shown for a null result, null data, or an empty page
                        // while the list is empty or still on its first page. A later page of 0
                        // items takes the else branch instead and ends load-more. A page of 7 also
                        // ends it, while a page of 10 leaves load-more open.
                        if (result == null || result.data == null || (result.data.isEmpty()
                                && (!adapter.hasItems() || adapter.getLastCreatedAt() == Long.MAX_VALUE))) {
                            if (result != null && result.data != null) {
                                adapter.replaceOrAppend(result.data);
                            }
                            adapter.setEmptyView(getEmptyView());
                            adapter.setFirstPage(false);
                        } else {
                            adapter.replaceOrAppend(result.data);
                            if (result.data.size() < PAGE_SIZE) {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        showList();
                        // A failed later page marks load-more failed so it can be requested again.
                        if (adapter.getLastCreatedAt() != Long.MAX_VALUE) {
                            adapter.loadMoreFail();
                            return;
                        }
                        // A failure on the first page replaces the list with the error view, whose
                        // tap starts a refresh.
                        adapter.setEmptyView(getErrorView());
                        adapter.setFirstPage(false);
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((Result) value);
                    }
                });
    }

    private View getErrorView() {
        return errorView;
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        finishRefresh();
    }

    private void finishRefresh() {
        refreshLayout.finishRefreshing();
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_expert_video, container, false);
        // The value is unboxed to int, so a missing entry under this key throws here.
        expertPid = (int) getArguments().get("");
        initViews(rootView);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player and clears FullScreenManager before the requests are
        // cancelled.
        adapter.stopPlayback();
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onExitBackEvent(ExitBackEvent event) {
        // The boolean result is ignored, so the event is not marked as handled here.
        adapter.exitFullScreen();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onLoadMoreRequested() {
        loadVideos();
    }

    @Override
    public void onVideoSelected(ChiefVideo video) {
        // Cancels the previous play report so only the latest one is in flight.
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        detailSubscription = ApiClient.getXltgStockApi()
                .reportVideoPlay(video.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    // The response is not used; only the request itself matters.
                    public void handleResult(Result result) {
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((Result) value);
                    }
                });
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                .setTitle("")
                .setElementContent("")
                .track();
    }

    @Override
    protected void loadFirst() {
        super.loadFirst();
        isEffectivelyVisible();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Playback pauses when the page is hidden, and onLoad calls resumePlayback when it is
        // shown again.
        adapter.pausePlayback();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter.resumePlayback();
    }

}
