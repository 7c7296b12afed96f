// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), not served by any registry: only what this
// project calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose items pick their row layout by MultiItemEntity.getItemType(). Items that are
 * AbstractExpandableItems show their sub-items below them while expanded.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts == null ? 0 : layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("no layout registered with addItemType for item type " + viewType);
        }
        return createBaseViewHolder(parent, layout);
    }

    // ---- expandable items

    private AbstractExpandableItem<?> expandableAt(int position) {
        Object item = getItem(position);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<?>) item : null;
    }

    /** Removes each of the items from the data (matched by identity); returns how many were there. */
    private int removeShown(List<?> items) {
        int removed = 0;
        for (Object sub : items) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i) == sub) {
                    mData.remove(i);
                    removed++;
                    break;
                }
            }
        }
        return removed;
    }

    /** Marks the group at that position expanded and shows its sub-items (those not shown yet) below it. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        AbstractExpandableItem<?> group = expandableAt(position);
        if (group == null) {
            return 0;
        }
        List<?> subItems = group.getSubItems();
        group.setExpanded(true);
        if (subItems == null || subItems.isEmpty()) {
            notifyItemChanged(position);
            return 0;
        }
        int removed = removeShown(subItems);
        position = mData.indexOf(group);
        mData.addAll(position + 1, (List<T>) subItems);
        if (animate && removed == 0) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, subItems.size());
        } else {
            notifyDataSetChanged();
        }
        return subItems.size();
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /** Expands every group. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (expandableAt(i) != null) {
                expand(i, false);
            }
        }
    }

    /** Marks the group at that position collapsed and removes its sub-items from the rows. */
    public int collapse(int position) {
        AbstractExpandableItem<?> group = expandableAt(position);
        if (group == null) {
            return 0;
        }
        group.setExpanded(false);
        int removed = group.getSubItems() == null ? 0 : removeShown(group.getSubItems());
        notifyItemChanged(position);
        if (removed > 0) {
            notifyItemRangeRemoved(position + 1, removed);
        }
        return removed;
    }
}
