/*
 * Supplies a single header row for a RecyclerView: it always reports one item, inflates the
 * top-title layout for it and binds no data, so the row's content comes only from that layout.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.nugget.R;

public class MultiaspectHeaderAdapter extends RecyclerView.Adapter {

    /**
     * Inflates without attaching to the parent because RecyclerView attaches the row itself;
     * viewType is ignored since there is only one kind of row.
     */
    public MultiaspectHeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return new MultiaspectHeaderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_orientations_content_top_title, parent, false));
    }

    public void bindHeaderHolder(MultiaspectHeaderHolder holder, int position) {
        //Nothing to do
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((MultiaspectHeaderHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    static class MultiaspectHeaderHolder extends RecyclerView.ViewHolder {
        public MultiaspectHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
