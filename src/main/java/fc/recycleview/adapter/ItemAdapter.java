package fc.recycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter的扩展, 对item的创建和绑定做了统一约束
 *
 * @param <VH> 继承自{@link android.support.v7.widget.RecyclerView.ViewHolder}
 */
public interface ItemAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * 创建View Holder
     */
    VH createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据
     */
    void bindItemViewHolder(VH holder, int position);
}
