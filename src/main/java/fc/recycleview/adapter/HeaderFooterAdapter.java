/*
 * Appends one extra slot after the wrapped adapter's items, at index getHeaderCount(), which
 * equals the data count, so the item count is data plus one. The slot's view type comes from
 * getSpecialViewType. The subclass creates and binds the slot through createItemViewHolder and
 * bindItemViewHolder, and every other position goes to the wrapped adapter.
 */
package fc.recycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 相对{@link WrapperAdapter} 增加一个尾部item支持.
 * 子类可实现该类扩展自己的需求.
 */
public abstract class HeaderFooterAdapter<T> extends WrapperAdapter implements ItemAdapter<RecyclerView.ViewHolder> {
    /**
     * 尾部item的viewType
     */
    public int getSpecialViewType(int position) {
        // Default slot type, which LoadMoreAdapter replaces with a per-state type.
        return -2001;
    }

    /**
     * 数据数量加一个尾部item
     */
    @Override
    public final int getItemCount() {
        return getDataItemCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (getHeaderCount() == position) {
            return getSpecialViewType(position);
        } else {
            if (position > getHeaderCount())
                position = position - 1;
            return getWrappedAdapter().getItemViewType(position);
        }
    }

    /**
     * 尾部item所在的位置
     */
    public int getHeaderCount() {
        return getDataItemCount();
    }

    public int getDataItemCount() {
        return getWrappedAdapter().getItemCount();
    }

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter's view types must differ from the slot's types. Otherwise its rows
        // would be routed to bindItemViewHolder here and to createItemViewHolder below.
        if (getItemViewType(position) == getSpecialViewType(position)) {
            bindItemViewHolder(holder, position);
        } else {
            if (position > getHeaderCount())
                position = position - 1;
            getWrappedAdapter().onBindViewHolder(holder, position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The comparison is against the slot's type for the current state, for example -3003 while
        // LoadMoreAdapter is loading.
        if (viewType == getItemViewType(getHeaderCount())) {
            return createItemViewHolder(parent, viewType);
        }
        return getWrappedAdapter().onCreateViewHolder(parent, viewType);
    }
}
