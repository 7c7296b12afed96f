/*
 * Shows the name and code column for a list of quotations, with a footer row appended after the
 * last quotation whenever the list is non-empty. setQuotations copies the given list and redraws
 * every row, and a click on a row goes through PondItemClickListener back to onItemClick and on to
 * the select listener.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.R;

import java.util.ArrayList;
import java.util.List;

public class MultiaspectStockNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Quotation> quotations = new ArrayList<>();
    /**
     * Quotation rows use view type 0 and the footer -1; onCreateViewHolder treats any type other
     * than 0 as the footer.
     */
    private int contentViewType = 0;
    private int footerViewType = -1;
    PondSelectListener selectListener;

    private Quotation getQuotation(int position) {
        // Out-of-range positions, such as the footer index, give null instead of throwing.
        if (position >= quotations.size() || position < 0) {
            return null;
        }
        return quotations.get(position);
    }

    private void updateBottomLineVisibility(RecyclerView.ViewHolder holder, int position) {
        // Assumes holder is a PondItemHolder; onBindViewHolder checks this before calling.
        PondItemHolder viewHolder = ((PondItemHolder) holder);
        // 不是最后一条显示底部line，最后一条不显示
        viewHolder.bottomLine.setVisibility(position == quotations.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The view argument is not used; the listener receives only the quotation.
     */
    final void onItemClick(Quotation quotation, View view) {
        if (selectListener != null) {
            selectListener.onSelect(quotation);
        }
    }

    public void setSelectListener(PondSelectListener listener) {
        this.selectListener = listener;
    }

    public void setQuotations(List<Quotation> quotationList) {
        // The list is copied, so later changes to the caller's list do not show here until
        // setQuotations is called again.
        quotations.clear();
        quotations.addAll(quotationList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 items and no footer; otherwise one extra slot, e.g. 3 quotations
        // give 4 items with the footer at position 3.
        return quotations.size() > 0 ? quotations.size() + 1 : quotations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position right after the last quotation is the footer.
        return quotations.size() > 0 && position == quotations.size() ? footerViewType : contentViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders are left unbound.
        if (holder instanceof PondItemHolder) {

            PondItemHolder viewHolder = ((PondItemHolder) holder);

            Quotation quotation = getQuotation(position);
            // A missing quotation shows placeholders and drops the click listener, since a
            // recycled row could still carry one from earlier data.
            if (quotation == null) {
                viewHolder.nameView.setText("--");
                viewHolder.codeView.setText("--");
                viewHolder.itemView.setOnClickListener(null);
            } else {
                viewHolder.nameView.setText(quotation.name);
                viewHolder.codeView.setText(quotation.code);
                viewHolder.itemView.setOnClickListener(new PondItemClickListener(this, quotation));

            }

            updateBottomLineVisibility(holder, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == contentViewType) {
            return new PondItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orientations_content_left_title, parent, false));
        } else {
            return new PondFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_footer, parent, false));
        }
    }

    public interface PondSelectListener {
        void onSelect(Quotation quotation);
    }

    static class PondItemHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView codeView;
        private final View bottomLine;

        public PondItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_id);
            bottomLine = itemView.findViewById(R.id.v_bottom_cut_line);
        }
    }

    public static class PondFooterHolder extends RecyclerView.ViewHolder {
        public PondFooterHolder(View itemView) {
            super(itemView);
        }
    }

}
