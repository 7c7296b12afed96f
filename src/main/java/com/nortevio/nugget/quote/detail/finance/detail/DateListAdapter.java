/*
 * Shows a list of date labels, one TextView per row inflated from item_date_list. setDates
 * replaces the whole list and redraws every row.
 */
package com.nortevio.nugget.quote.detail.finance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.nugget.R;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list reference directly, so later changes to that list appear on the next
     * bind.
     */
    private List<String> dates = new ArrayList<>();

    static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    public DateViewHolder createDateHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_list, parent, false));
    }

    public void bindDateHolder(DateViewHolder holder, int position) {
        holder.dateText.setText(dates.get(position));
    }

    /**
     * Both overloads store the reference and notify. Java picks this one at compile time when the
     * argument is an ArrayList.
     */
    public void setDates(ArrayList<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to setDates shows zero rows instead of failing.
        return dates == null ? 0 : dates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces DateViewHolder instances.
        bindDateHolder((DateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateHolder(parent, viewType);
    }
}
