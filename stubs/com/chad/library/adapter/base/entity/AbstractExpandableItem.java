// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), not served by any registry: only what this
// project calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A group row whose sub-items the adapter inserts below it on expand and removes on collapse. */
public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    public abstract int getLevel();
}
