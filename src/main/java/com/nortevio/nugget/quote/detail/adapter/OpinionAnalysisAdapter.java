/*
 * Shows up to two text rows for a stock's opinion tab, fed by three setters that each redraw the
 * whole list. getItemCount counts one row for each data set present. onBindViewHolder decides by
 * position which row to bind: the opinion counts with their percentage shares, or the cloud words
 * ordered by heat. Both rows use the same layout and holder.
 */
package com.nortevio.nugget.quote.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.httpprovider.data.MarketCloud;
import com.nortevio.nugget.R;

import java.util.Map;

/**
 * The opinion tab: one row with the stock's opinion counts and each one's share, one row with the
 * words of its cloud, hottest first. A row shows once its data arrived.
 */
public class OpinionAnalysisAdapter extends RecyclerView.Adapter<OpinionAnalysisAdapter.ItemViewHolder> {
    private String stockName;
    private Map<String, Integer> opinionData;
    private MarketCloud marketCloud;

    public void setStockName(String stockName) {
        this.stockName = stockName;
        notifyDataSetChanged();
    }

    public void setOpinionData(Map<String, Integer> opinionData) {
        this.opinionData = opinionData;
        notifyDataSetChanged();
    }

    public void setMarketCloud(MarketCloud marketCloud) {
        this.marketCloud = marketCloud;
        notifyDataSetChanged();
    }

    private boolean hasOpinion() {
        return opinionData != null && !opinionData.isEmpty();
    }

    private boolean hasCloud() {
        return marketCloud != null && marketCloud.clouds != null && !marketCloud.clouds.isEmpty();
    }

    /**
     * Gives 0, 1 or 2 rows. Example: opinion data present but no cloud words gives 1 row.
     */
    @Override
    public int getItemCount() {
        return (hasOpinion() ? 1 : 0) + (hasCloud() ? 1 : 0);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_opinion, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        StringBuilder body = new StringBuilder();
        // Position 0 is the opinion row only when opinion data exists. Any other case, including
        // position 0 with no opinion, binds the cloud row, which exists only when hasCloud holds.
        if (position == 0 && hasOpinion()) {
            holder.titleView.setText(context.getString(R.string.detail_opinion_title, stockName == null ? "" : stockName));
            // Null counts are taken as 0 both in the total and for each entry, so the shares match
            // the counts shown.
            int total = 0;
            for (Integer count : opinionData.values()) {
                total += count == null ? 0 : count;
            }
            for (Map.Entry<String, Integer> e : opinionData.entrySet()) {
                int count = e.getValue() == null ? 0 : e.getValue();
                if (body.length() > 0) body.append('\n');
                // The share is count * 100 / total, rounded to a whole number, and 0 when the
                // total is 0. Example: counts 3 and 1 give a total of 4 and shares of 75 and 25.
                // Three counts of 1 give 33 each, so shares need not sum to 100. Entries appear in
                // the map's iteration order.
                body.append(context.getString(R.string.detail_opinion_item, e.getKey(), count, total == 0 ? 0 : Math.round(count * 100f / total)));
            }
        } else {
            holder.titleView.setText(context.getString(R.string.detail_cloud_title));
            // Sorting a copy leaves the order of marketCloud.clouds untouched.
            java.util.List<MarketCloud.Cloud> words = new java.util.ArrayList<>(marketCloud.clouds);
            java.util.Collections.sort(words, new java.util.Comparator<MarketCloud.Cloud>() {
                @Override
                public int compare(MarketCloud.Cloud a, MarketCloud.Cloud b) {
                    // The reversed arguments give descending heat: a word with hot 9 comes before
                    // one with hot 4.
                    return Long.compare(b.hot, a.hot);
                }
            });
            for (MarketCloud.Cloud word : words) {
                if (body.length() > 0) body.append("  ");
                body.append(word.word);
            }
        }
        holder.bodyView.setText(body);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView bodyView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.detail_item_title);
            bodyView = (TextView) itemView.findViewById(R.id.detail_item_body);
        }
    }
}
