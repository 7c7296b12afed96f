package com.nortevio.nugget.quote.select.multiaspectselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Layout-manager factory of the two-way table (widget.OrientationsRecyclerView): one manager for
 * the column-title row, one for the frozen name column and one for the scrolling content. The
 * table's code names it FullscreenController (MultiaspectLayoutFactory extends it).
 */
public abstract class FullscreenController {
    private final RecyclerView.LayoutManager headerLayoutManager;
    private final RecyclerView.LayoutManager leftLayoutManager;
    private final RecyclerView.LayoutManager rightLayoutManager;

    public FullscreenController(Context context) {
        headerLayoutManager = createHorizontalLayoutManager(context);
        leftLayoutManager = createLeftLayoutManager(context);
        rightLayoutManager = createRightLayoutManager(context);
    }

    protected abstract RecyclerView.LayoutManager createHorizontalLayoutManager(Context context);

    protected abstract RecyclerView.LayoutManager createLeftLayoutManager(Context context);

    protected abstract RecyclerView.LayoutManager createRightLayoutManager(Context context);

    public RecyclerView.LayoutManager getHeaderLayoutManager() {
        return headerLayoutManager;
    }

    public RecyclerView.LayoutManager getLeftLayoutManager() {
        return leftLayoutManager;
    }

    public RecyclerView.LayoutManager getRightLayoutManager() {
        return rightLayoutManager;
    }
}
