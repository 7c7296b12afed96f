package com.nortevio.nugget.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter base of the two-way table (widget.OrientationsRecyclerView): the column-title row, the
 * frozen name column and the scrolling content, each made once on first use. The table's code
 * names it PlayerEventAdapter (MultiaspectQuotationListPresenter extends it).
 */
public abstract class PlayerEventAdapter {
    private RecyclerView.Adapter headerAdapter;
    private RecyclerView.Adapter leftAdapter;
    private RecyclerView.Adapter contentAdapter;

    protected abstract RecyclerView.Adapter createHeaderAdapter();

    protected abstract RecyclerView.Adapter createLeftAdapter();

    protected abstract RecyclerView.Adapter createContentAdapter();

    public RecyclerView.Adapter getHeaderAdapter() {
        if (headerAdapter == null) {
            headerAdapter = createHeaderAdapter();
        }
        return headerAdapter;
    }

    public RecyclerView.Adapter getLeftAdapter() {
        if (leftAdapter == null) {
            leftAdapter = createLeftAdapter();
        }
        return leftAdapter;
    }

    public RecyclerView.Adapter getContentAdapter() {
        if (contentAdapter == null) {
            contentAdapter = createContentAdapter();
        }
        return contentAdapter;
    }
}
