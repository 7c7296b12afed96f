/*
 * Binds a list of hot stocks to rows, each with a name, a price, its percentage change since the
 * stock was selected, and an add button. The adapter keeps its own copy of the list; each bind
 * works out the texts from the Quotation, reads the watch-list state from OptionalStockCache, and
 * sends both kinds of click to the listener set from outside.
 */
package com.nortevio.nugget.home;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The hot stocks of the home card: name, price, change since selection, and a button that adds the
 * stock to the watch-list (shown as added once it is there).
 */
public class HotStockAdapter extends RecyclerView.Adapter<HotStockAdapter.HotStockViewHolder> {

    /**
     * Never null: setData swaps in an empty list when given null.
     */
    private List<Quotation> quotations = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<Quotation> quotations) {
        // Copied, so later changes to the caller's list don't reach the adapter without a new
        // setData call.
        this.quotations = quotations == null ? new ArrayList<Quotation>() : new ArrayList<>(quotations);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HotStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotStockViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_hot_stock, parent, false));
    }

    @Override
    public void onBindViewHolder(HotStockViewHolder holder, int position) {
        final Quotation quotation = quotations.get(position);
        holder.name.setText(quotation.name);
        // Two decimals with a dot in every locale; a price of zero or less shows "--".
        holder.price.setText(quotation.now > 0 ? String.format(Locale.US, "%.2f", quotation.now) : "--");
        float selectPrice = quotation.getSelectPrice();
        if (quotation.now > 0 && selectPrice > 0) {
            // Change against the selection price, in percent: now 11.00 and selectPrice 10.00 give
            // (11 - 10) / 10 * 100 = 10, shown as "+10.00%" in red; now 9.50 gives "-5.00%" in
            // green.
            double change = (quotation.now - selectPrice) / selectPrice * 100;
            holder.change.setText(String.format(Locale.US, "%+.2f%%", change));
            // A change of exactly zero counts as a rise and shows red.
            holder.change.setTextColor(holder.itemView.getResources().getColor(change >= 0 ? R.color.price_red : R.color.price_green));
        } else {
            holder.change.setText("--");
            // Rows are recycled, so the colors captured when the holder was made are put back
            // instead of keeping a previous row's red or green.
            holder.change.setTextColor(holder.defaultChangeColors);
        }
        boolean added = OptionalStockCache.containsStock(quotation);
        holder.add.setText(added ? R.string.home_hot_stock_added : R.string.home_hot_stock_add);
        // Once the stock is in the cache the button is disabled, so it can't be added twice from
        // this row.
        holder.add.setEnabled(!added);
        // Both click listeners are set again on each bind, so a recycled row reports its current
        // quotation; they read the listener field at click time, so a listener set later still
        // applies to rows already bound.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddOptionalClick(quotation);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(quotation);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotations.size();
    }

    static class HotStockViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView change;
        final TextView add;
        /**
         * Taken from the layout before any bind has changed the color.
         */
        final ColorStateList defaultChangeColors;

        HotStockViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_hot_stock_name);
            price = (TextView) itemView.findViewById(R.id.tv_hot_stock_price);
            change = (TextView) itemView.findViewById(R.id.tv_hot_stock_change);
            add = (TextView) itemView.findViewById(R.id.tv_hot_stock_add);
            defaultChangeColors = change.getTextColors();
        }
    }

    /**
     * onAddOptionalClick comes from the add button, onItemClick from anywhere else in the row.
     */
    public interface OnItemClickListener {
        void onAddOptionalClick(Quotation quotation);

        void onItemClick(Quotation quotation);
    }
}
