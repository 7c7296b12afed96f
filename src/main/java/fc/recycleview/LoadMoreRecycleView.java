/*
 * A RecyclerView that places a LoadMoreAdapter around any adapter that is not already an
 * ItemAdapter. It copies layout ids read from XML attributes onto that adapter. An internal scroll
 * listener forwards scroll-state changes to the installed adapter as a ScrollStateListener. The
 * show and hide methods act through the adapter's LoadMoreCallbacks. setAdapter must come before
 * setOnLoadMoreListener, because the listener goes straight to the current adapter and is not
 * stored here.
 */
package fc.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import fc.com.recycleview.library.R;
import fc.recycleview.adapter.LoadMoreCallbacks;
import fc.recycleview.adapter.ItemAdapter;
import fc.recycleview.adapter.ScrollStateListener;

public class LoadMoreRecycleView extends RecyclerView {
    private LoadMoreCallbacks loadMoreCallbacks;
    private ScrollStateListener scrollStateListener;

    /**
     * A zero id means the attribute was not given, so applyLayoutIds keeps the adapter's default
     * layout.
     */
    private int dragLayoutId = 0;
    private int emptyLayoutId = 0;
    private int errorLayoutId = 0;
    private int loadingLayoutId = 0;
    private int loadedAllLayoutId = 0;
    private int normalLayoutId = 0;
    private boolean initialized;
    private OnScrollListener internalScrollListener;
    private OnScrollListener userScrollListener;
    private String emptyText;
    private LoadMoreAdapter loadMoreAdapter;

    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both callbacks are passed first to any listener registered from outside, before the
        // adapter is told.
        internalScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // Scroll states reach the adapter only once initialized is set, one second after
                // inflation (or construction in code). The cast assumes a LinearLayoutManager; any other layout manager
                // throws ClassCastException.
                if (initialized && scrollStateListener != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    scrollStateListener.onScrollStateChanged(layoutManager, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (userScrollListener != null) {
                    userScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        };
        // The override below lets this call through because the listener is the internal one.
        setOnScrollListener(internalScrollListener);
        // With null attrs every lookup returns the 0 default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecycleView);
        dragLayoutId = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_drag, 0);
        emptyLayoutId = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_empty, 0);
        errorLayoutId = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_error, 0);
        loadedAllLayoutId = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_loaded_all, 0);
        loadingLayoutId = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_loading, 0);
        normalLayoutId = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_normal, 0);
        typedArray.recycle();
        if (attrs == null) {
            // Built in code, so onFinishInflate never runs; start the same delay here.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialized = true;
                }
            }, 1000);
        }
    }

    /**
     * Loading is applied before drag because setLoadingLayout also overwrites the drag layout.
     * With both attributes set, the drag id wins. emptyText is passed even when it is null.
     */
    private void applyLayoutIds(LoadMoreAdapter loadMoreAdapter) {
        if (emptyLayoutId != 0) loadMoreAdapter.setEmptyLayout(emptyLayoutId);
        if (errorLayoutId != 0) loadMoreAdapter.setErrorLayout(errorLayoutId);
        if (loadingLayoutId != 0) loadMoreAdapter.setLoadingLayout(loadingLayoutId);
        if (dragLayoutId != 0) loadMoreAdapter.setDragLayout(dragLayoutId);
        if (loadedAllLayoutId != 0) loadMoreAdapter.setLoadedAllLayout(loadedAllLayoutId);
        if (normalLayoutId != 0) loadMoreAdapter.setNormalLayout(normalLayoutId);
        loadMoreAdapter.setEmptyText(emptyText);
    }

    /**
     * 显示错误提示
     */
    public void showError() {
        // Until setAdapter installs an adapter that implements LoadMoreCallbacks, the show and
        // hide methods do nothing.
        if (loadMoreCallbacks != null)
            loadMoreCallbacks.showError();
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        if (loadMoreCallbacks != null)
            loadMoreCallbacks.showLoading();
    }

    /**
     * 显示全部外加载完毕
     */
    public void showLoadedAll() {
        if (loadMoreCallbacks != null)
            loadMoreCallbacks.showLoadedAll();
    }

    /**
     * 影藏加载更多
     */
    public void hideLoadMore() {
        if (loadMoreCallbacks != null)
            loadMoreCallbacks.hideLoadMore();
    }

    /**
     * When setAdapter built a wrapper, that wrapper is returned, so callers get the
     * LoadMoreAdapter instead of the adapter they passed in.
     */
    @Override
    public Adapter getAdapter() {
        if (loadMoreAdapter != null) return loadMoreAdapter;
        return super.getAdapter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = true;
            }
        }, 1000);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Adapters that already implement ItemAdapter are installed unchanged, and get the XML
        // layout ids when they are LoadMoreAdapters. Any other adapter is wrapped in a new
        // LoadMoreAdapter. The scroll and callback references are then taken from whichever
        // adapter was installed.
        if (adapter instanceof ItemAdapter) {
            loadMoreAdapter = null;
            if (adapter instanceof LoadMoreAdapter) {
                LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
                applyLayoutIds(loadMoreAdapter);
            }
            super.setAdapter(adapter);
        } else {
            loadMoreAdapter = new LoadMoreAdapter(getContext(), adapter);
            applyLayoutIds(loadMoreAdapter);
            super.setAdapter(loadMoreAdapter);
        }
        if (getAdapter() instanceof ScrollStateListener) {
            scrollStateListener = (ScrollStateListener) getAdapter();
        }
        if (getAdapter() instanceof LoadMoreCallbacks) {
            loadMoreCallbacks = (LoadMoreCallbacks) getAdapter();
        }
    }

    /**
     * The text is kept for adapters set later, and passed to the current adapter if it is a
     * LoadMoreAdapter.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof LoadMoreAdapter) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
            loadMoreAdapter.setEmptyText(emptyText);
        }
    }

    /**
     * This has no effect before setAdapter, or when the installed adapter is not a
     * LoadMoreAdapter.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof LoadMoreAdapter) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
            loadMoreAdapter.setLoadMoreListener(onLoadMoreListener);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 阻止外部设置
        if (internalScrollListener == l)
            super.setOnScrollListener(l);
        else
            userScrollListener = l;
    }
}
