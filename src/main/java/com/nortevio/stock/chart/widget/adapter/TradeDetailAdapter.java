/*
 * Holds an in-memory list of trade details for a RecyclerView, newest first, growing at the bottom
 * with older pages and at the top with newer ones. Each batch is copied and put in display order
 * before it is inserted, and only the inserted range is announced, so the rows already shown keep
 * their order. Price and side text share one colour from sideColor.
 */
package com.nortevio.stock.chart.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Trade-detail rows, newest on top: time, price, volume and buy/sell side.
 */
public class TradeDetailAdapter extends RecyclerView.Adapter<TradeDetailAdapter.DetailHolder> {
    /**
     * Owned by the adapter: callers' lists are copied in, never kept.
     */
    private final List<TradeDetail> details = new ArrayList<>();

    /**
     * Adds older details below the shown ones. isUpToDown tells that the batch is already in
     * display order (newest first); otherwise it is reversed first.
     */
    public void appendDetails(List<TradeDetail> tradeDetails, boolean isUpToDown) {
        // A null or empty batch changes nothing and sends no notification.
        if (tradeDetails == null || tradeDetails.isEmpty()) {
            return;
        }
        // The old size is the first new position; for example, 20 rows plus a batch of 5 inserts
        // positions 20 to 24.
        int start = details.size();
        details.addAll(inDisplayOrder(tradeDetails, isUpToDown));
        notifyItemRangeInserted(start, tradeDetails.size());
    }

    /**
     * Adds newer details above the shown ones, in the same order rules as appendDetails.
     */
    public void prependDetails(List<TradeDetail> tradeDetails, boolean isUpToDown) {
        if (tradeDetails == null || tradeDetails.isEmpty()) {
            return;
        }
        // Inserting at 0 shifts every shown row down by the batch size.
        details.addAll(0, inDisplayOrder(tradeDetails, isUpToDown));
        notifyItemRangeInserted(0, tradeDetails.size());
    }

    private static List<TradeDetail> inDisplayOrder(List<TradeDetail> tradeDetails, boolean isUpToDown) {
        // Works on a copy, so reversing never reorders the caller's list.
        List<TradeDetail> ordered = new ArrayList<>(tradeDetails);
        // Example: a batch given oldest first as [9:30, 9:31, 9:32] with isUpToDown false becomes
        // [9:32, 9:31, 9:30].
        if (!isUpToDown) {
            Collections.reverse(ordered);
        }
        return ordered;
    }

    /**
     * The position must lie within 0 to getItemCount() - 1, or the list throws
     * IndexOutOfBoundsException.
     */
    public TradeDetail getDetail(int position) {
        return details.get(position);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stock_trade_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        TradeDetail detail = details.get(position);
        int color = sideColor(detail.type);
        holder.time.setText(detail.getTime());
        holder.price.setText(NumberUtil.format(detail.price, 2));
        holder.price.setTextColor(color);
        holder.volume.setText(QuoteFormatter.formatAmount(detail.volume, 2, ""));
        // A missing side shows no text and, through sideColor, the flat colour.
        holder.type.setText(detail.type == null ? "" : detail.type.getValue());
        holder.type.setTextColor(color);
    }

    /** Buys take the up colour, sells the change (fall) colour, anything else the flat colour. */
    static int sideColor(TradeDetail.Type type) {
        ChartTheme.HeaderStyle header = ChartTheme.defaultTheme.headerStyle;
        if (type == TradeDetail.Type.BUY) {
            return header.upColor;
        } else if (type == TradeDetail.Type.SELL) {
            return header.changeColor;
        }
        return header.downColor;
    }

    static class DetailHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView price;
        final TextView volume;
        final TextView type;

        DetailHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            volume = (TextView) itemView.findViewById(R.id.tv_volume);
            type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
