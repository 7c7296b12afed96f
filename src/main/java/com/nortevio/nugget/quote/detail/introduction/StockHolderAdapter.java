/*
 * Feeds a RecyclerView with one title row followed by one row per stock holder. Position 0 always
 * uses the title view type and layout. Every later position maps to holders[position - 1] through
 * getHolder and shows the holder's name, percentage and change text. setHolders replaces the list
 * and redraws every row.
 */
package com.nortevio.nugget.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.StockHolder;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.R;

import java.util.List;

public class StockHolderAdapter extends RecyclerView.Adapter {
    /**
     * Null until setHolders runs; the list is stored as given, so later outside changes appear
     * only after a notify.
     */
    private List<StockHolder> holders;

    static class StockHolderDataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_number)
        TextView numberview;
        @BindView(R.id.tv_percent)
        TextView percentView;

        public StockHolderDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Position 0 is the title row, so data items are shifted by one.
    public StockHolder getHolder(int posittion) {
        // Example: getHolder(1) returns holders[0]; position 0, or any position past the list,
        // returns null.
        int position = posittion - 1;
        return (this.holders == null || this.holders.size() <= position || position < 0) ? null : this.holders.get(position);
    }

    public void setHolders(List<StockHolder> achievementLists) {
        this.holders = achievementLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The title row counts even with no data: a null list gives 1, three holders give 4.
        return this.holders == null ? 1 : this.holders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the title row and 2 a data row; onCreateViewHolder relies on the same numbers.
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title rows have nothing to bind; data rows at positions 1 to size always get a list
        // element from getHolder.
        if (holder instanceof StockHolderDataViewHolder) {
            StockHolderDataViewHolder viewHolder = (StockHolderDataViewHolder) holder;
            StockHolder achievement = getHolder(position);
            viewHolder.nameView.setText(achievement.shholdername);
            // holderrto is parsed as a number, formatted to two decimals and given a percent sign.
            // Text that is missing or not a number is shown as a dash.
            Double rto = achievement.getHolderRtoValue();
            viewHolder.percentView.setText(rto == null ? "--" : QuotationFormatter.formatOrDash(rto, true, 2) + "%");
            viewHolder.numberview.setText(achievement.getholderStockChanged());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_title, parent, false));
        }
        return new StockHolderDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_data, parent, false));
    }
}
