/*
 * Base of the statement adapters. Subclasses supply the line labels, a report's values in the same
 * order and the change of one line. This class holds the reports and two compare flags, and
 * rebuilds each column's text rows on bind. A column shows the change only while both flags are
 * set, and changing the data or either flag redraws every column.
 */
package com.nortevio.nugget.quote.detail.finance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.nugget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One column a report period of a statement: each line's amount and, while the compare is enabled
 * (period tabs) and shown, its change on the report of the year before.
 */
public abstract class StatementColumnAdapter<T> extends RecyclerView.Adapter<StatementColumnAdapter.ColumnHolder> {
    /**
     * Subclasses read this list in change to find neighbouring reports; setData replaces its
     * contents.
     */
    protected final List<T> items = new ArrayList<>();
    private boolean compareEnabled;
    private boolean compareShown;

    protected abstract String[] labels();

    /**
     * Must return at least as many values as labels returns, one per line and in the same order.
     */
    protected abstract String[] values(T report);

    /** The change of line {@code line} of the report at {@code position}. */
    protected abstract String change(int position, int line);

    public void setData(List<T> reports) {
        items.clear();
        if (reports != null) {
            items.addAll(reports);
        }
        notifyDataSetChanged();
    }

    public void setCompareEnabled(boolean compareEnabled) {
        this.compareEnabled = compareEnabled;
        notifyDataSetChanged();
    }

    public boolean isCompareShown() {
        return compareShown;
    }

    public void setCompareShown(boolean compareShown) {
        this.compareShown = compareShown;
        notifyDataSetChanged();
    }

    public void toggleCompare() {
        setCompareShown(!compareShown);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_statement, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        String[] labels = labels();
        String[] current = values(items.get(position));
        // Holders are recycled, so rows left from an earlier report are removed before the new
        // ones are added.
        holder.rows.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            TextView row = new TextView(holder.rows.getContext());
            String text = labels[i] + " " + StatementFormat.amount(current[i]);
            // Each row is the label, a space and the formatted amount, then a space and the change
            // only when both flags are on. With compare enabled but hidden, only the label and
            // amount show.
            if (compareEnabled && compareShown) {
                text += " " + change(position, i);
            }
            row.setText(text);
            holder.rows.addView(row);
        }
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        final LinearLayout rows;

        ColumnHolder(View itemView) {
            super(itemView);
            rows = (LinearLayout) itemView.findViewById(R.id.detail_statement_rows);
        }
    }
}
