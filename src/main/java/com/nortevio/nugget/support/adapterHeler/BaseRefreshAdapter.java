/*
 * Wraps the quick adapter for paged lists: replaceOrAppend sends the first page of a load to
 * setNewData and later pages to addData, with the firstPage flag choosing between them, and each
 * adapter gets the LoadMoreFooterView footer.
 */
package com.nortevio.nugget.support.adapterHeler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public abstract class BaseRefreshAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * True until data is set or added; callers set it back to true before reloading from the start
     * so the next replaceOrAppend replaces the list instead of appending.
     */
    private boolean firstPage = true;

    public BaseRefreshAdapter(int layoutResId) {
        super(layoutResId);
        setLoadMoreView(new LoadMoreFooterView());
    }

    /**
     * 设置在新的数据加载的时候，状态，来保证foot View状态的正确性
     */
    public final void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void addData(Collection<? extends T> newData) {
        super.addData(newData);
        loadMoreComplete();
        setFirstPage(false);
    }

    public void replaceOrAppend(List<T> newDatas) {
        if (getFirstPage()) {
            setNewData(newDatas);
        } else {
            addData(newDatas);
        }
    }

    protected boolean getFirstPage() {
        return this.firstPage;
    }

    public boolean hasItems() {
        return getData() != null && !getData().isEmpty();
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        setFirstPage(false);
    }
}
