// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), not served by any registry: only what this
// project calls.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its type picks the layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
