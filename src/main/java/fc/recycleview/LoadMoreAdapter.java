/*
 * Wraps a data adapter and turns the single trailing slot into a load-more footer driven by a
 * LoadState value. Scroll events from onScrollStateChanged, footer taps and the LoadMoreCallbacks
 * methods all change the state through setState, which refreshes the footer slot.
 * getSpecialViewType then maps the state to a view type, createItemViewHolder inflates the
 * matching layout, and bindItemViewHolder sets its text and tap handling. A load is requested
 * through the OnLoadMoreListener, and the state stays LOADING until the host calls showError,
 * showLoadedAll or hideLoadMore.
 */
package fc.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import fc.com.recycleview.library.R;
import fc.recycleview.adapter.HeaderFooterAdapter;
import fc.recycleview.adapter.LoadMoreCallbacks;
import fc.recycleview.adapter.ScrollStateListener;

/**
 * 数据Adapter属再进一步封装,除开数据区域,再增加一个Footer区域用于显示各种数据加载状态,如: 正在加载 加载错误 加载完毕.
 */
public class LoadMoreAdapter<T> extends HeaderFooterAdapter implements LoadMoreCallbacks, ScrollStateListener {
    /**
     * Layout resources for each footer state. The setters below replace these defaults, and only
     * footers inflated afterwards pick up the change.
     */
    private int dragLayoutRes = R.layout.load_more_drag;
    private int emptyLayoutRes = R.layout.load_more_empty;
    private int errorLayoutRes = R.layout.load_more_error;
    private int loadingLayoutRes = R.layout.load_more_loading;
    private int loadedAllLayoutRes = R.layout.load_more_loaded_all;
    private int normalLayoutRes = R.layout.load_more_normal;
    /**
     * Optional footer texts. A null text leaves the text that the inflated layout already has.
     */
    private String loadedAllText;
    private String normalText;
    private String errorText;
    private OnLoadMoreListener loadMoreListener;
    private String loadingText;
    private String emptyText;
    private Context context;
    private String dragText;
    private LoadState state = LoadState.NO_LOADING;
    /**
     * Computed once from the defaults when the instance is created, and recomputed by
     * setDragLayout. When it is false, drag and loading share one layout.
     */
    private boolean dragLayoutDiffers = dragLayoutRes != loadingLayoutRes;


    public LoadMoreAdapter(Context context, RecyclerView.Adapter adapter) {
        super(adapter);
        this.context = context;
    }

    /**
     * Each state change refreshes only the footer, at index getHeaderCount(), which equals the
     * data count. Only the drag-to-LOADING move with a shared drag and loading layout skips the
     * refresh. Example: the state is DRAGE and both layouts are equal, so LOADING updates the
     * field but the footer on screen is left as it is.
     */
    private void setState(LoadState state) {
        if (state == LoadState.LOADING && !dragLayoutDiffers && isDragging()) {
            this.state = LoadState.LOADING;
        } else {
            this.state = state;
            notifyItemChanged(getHeaderCount());
        }
    }

    /**
     * LOADING is set before the listener runs, so idle scrolls or taps during the load fail the
     * isLoading check and send no second request. With no listener set, nothing changes.
     */
    private void triggerLoadMore() {
        if (!isLoading() && !isLoadedAll()) {// 未在加载且未全部加载完毕时触发加载
            if (loadMoreListener != null) {
                setState(LoadState.LOADING);
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from the view type that getSpecialViewType produced. The default
        // branch covers the normal type -3004 and any other value.
        LoadMoreViewHolder holder = null;
        switch (viewType) {
            case -3003: // loading
                holder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(loadingLayoutRes, parent, false), viewType);
                break;
            default:
                holder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(normalLayoutRes, parent, false), viewType);
                break;
            case -3002: // error
                holder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(errorLayoutRes, parent, false), viewType);
                break;
            case -3005: // loaded all
                holder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(loadedAllLayoutRes, parent, false), viewType);
                break;
            case -3001: // empty
                holder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(emptyLayoutRes, parent, false), viewType);
                break;
            case -3006: // drag
                holder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(dragLayoutRes, parent, false), viewType);
                break;
        }
        return holder;
    }

    @Override
    public void showError() {
        setState(LoadState.ERROR);
    }

    /**
     * @param layoutRes Layout resource id
     */
    public final void setDragLayout(int layoutRes) {
        this.dragLayoutRes = layoutRes;
        this.dragLayoutDiffers = dragLayoutRes != loadingLayoutRes;
    }

    /**
     * When scrolling goes idle, a load starts if the footer index lies in the window [first, first
     * + childCount). Example: with 20 data items the footer is at 20, and with the first fully
     * visible item at 14 and 7 children the window reaches 20, so triggerLoadMore runs. When a
     * drag starts, the footer enters the drag state only if a listener exists and the state is not
     * drag, loading or loaded-all.
     */
    @Override
    public void onScrollStateChanged(RecyclerView.LayoutManager layoutManager, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int visibleCount = linearLayoutManager.getChildCount();
            linearLayoutManager.getItemCount();
            int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (getHeaderCount() >= firstPosition && getHeaderCount() < firstPosition + visibleCount) {
                triggerLoadMore();
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (!(isDragging() || isLoading() || isLoadedAll())) {
                if (loadMoreListener != null) {
                    setState(LoadState.DRAGE);
                }
            }
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding switches on the type stored in the holder at inflation, not on the current
        // state.
        LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
        String text = null;
        switch (loadMoreViewHolder.viewType) {
            // Normal and error footers respond to taps through triggerLoadMore, which still
            // ignores taps while loading or loaded-all.
            case -3004: // normal
                text = normalText;
                loadMoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        triggerLoadMore();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            case -3001: // empty
                text = emptyText;
                break;
            case -3006: // drag
                text = dragText;
                break;
            case -3003: // loading
                text = loadingText;
                break;
            case -3005: // loaded all
                text = loadedAllText;
                break;
            case -3002: // error
                text = errorText;
                loadMoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        triggerLoadMore();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
        }
        // Text is applied only when the layout has a tv_content view and a text was configured.
        if (loadMoreViewHolder.textView != null) {
            if (text != null) loadMoreViewHolder.textView.setText(text);
        }
    }

    /**
     * Without a listener, neither triggerLoadMore nor the drag state ever takes effect.
     */
    protected void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public void showLoading() {
        setState(LoadState.LOADING);
    }

    public final void setEmptyLayout(int emptyLayout) {
        this.emptyLayoutRes = emptyLayout;
    }

    @Override
    public void showLoadedAll() {
        setState(LoadState.LOADED_ALL);
    }

    public final void setErrorLayout(int errorLayout) {
        this.errorLayoutRes = errorLayout;
    }

    @Override
    public void hideLoadMore() {
        setState(LoadState.NO_LOADING);
    }

    /**
     * This also points the drag layout at the loading layout. A custom drag layout must therefore
     * be set after this call to survive it.
     */
    public final void setLoadingLayout(int loadingLayout) {
        this.loadingLayoutRes = loadingLayout;
        dragLayoutRes = loadingLayout;
    }

    public boolean isLoading() {
        return state == LoadState.LOADING;
    }

    public final void setLoadedAllLayout(int loadedAllLayout) {
        this.loadedAllLayoutRes = loadedAllLayout;
    }

    /**
     * @param normalLayout The layout resource to instruct the user that there are more to load.
     */
    public final void setNormalLayout(int normalLayout) {
        this.normalLayoutRes = normalLayout;
    }

    public boolean isLoadedAll() {
        return state == LoadState.LOADED_ALL;
    }

    /**
     * The state is checked in this order: ERROR, LOADING, DRAGE, then LOADED_ALL. LOADED_ALL gives
     * the empty type -3001 when the wrapped adapter has no items and -3005 otherwise. NO_LOADING
     * falls through to the normal type -3004.
     */
    @Override
    public int getSpecialViewType(int position) {
        return state == LoadState.ERROR ? -3002 :
                state == LoadState.LOADING ? -3003 :
                        state == LoadState.DRAGE ? -3006 :
                                state == LoadState.LOADED_ALL ?
                                        getDataItemCount() == 0 ? -3001 : -3005
                                        : -3004;
    }

    public boolean isDragging() {
        return state == LoadState.DRAGE;
    }

    public enum LoadState {
        LOADING,
        DRAGE,
        NO_LOADING,
        LOADED_ALL,
        ERROR
    }

    /**
     * Keeps the view type it was inflated for, so binding picks the matching text. textView is
     * null when the layout has no tv_content view.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        TextView textView;

        public LoadMoreViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            textView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
