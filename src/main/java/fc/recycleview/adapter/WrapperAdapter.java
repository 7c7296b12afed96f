/*
 * Holds the data adapter and, from construction on, repeats its change notifications on itself at
 * the same positions. Data rows therefore keep matching indexes, and a trailing slot added by a
 * subclass moves with the end of the list.
 */
package fc.recycleview.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 包装数据Adapter
 * 仅仅是拦截数据size 和数据变更
 * 子类请注意区别操作data and position
 *
 * @see #getWrappedAdapter()
 */
public abstract class WrapperAdapter extends RecyclerView.Adapter {

    private RecyclerView.Adapter wrapped;

    public WrapperAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        // The wrapped adapter must not be null, and the observer is never unregistered here.
        this.wrapped.registerAdapterDataObserver(new DataObserver());
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrapped;
    }

    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition, toPosition);
        }
    }
}
