/*
 * Shows a list of quotations as rows with name, code, latest price and change, and reports row
 * clicks by adapter position. Clicks reach the listener through ItemClickListener and the holder's
 * handleClick. A touch listener on each row shares the notifyEnabled and pendingQuotations fields
 * with setQuotations: while a finger is down new data is held back, and once it lifts the held
 * list is applied after the click has run. All of this relies on running on the main thread.
 */
package com.nortevio.nugget.quote.optional.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;

import java.util.ArrayList;
import java.util.List;

public class OpticalStockListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list; setQuotations refills it in place and never keeps the caller's
     * list.
     */
    private List<Quotation> quotations = new ArrayList<>();
    /**
     * Cleared while a finger is down on a row. setQuotations then holds the new data in
     * pendingQuotations until the finger is released.
     */
    private boolean notifyEnabled = true;
    private List<Quotation> pendingQuotations;
    /**
     * Applies held data only if no finger is down again and something is held; otherwise it waits
     * for the next release. The field is cleared first so the setQuotations call starts with
     * nothing held.
     */
    private final Runnable applyPending = new Runnable() {
        @Override
        public void run() {
            if (notifyEnabled && pendingQuotations != null) {
                List<Quotation> pending = pendingQuotations;
                pendingQuotations = null;
                setQuotations(pending);
            }
        }
    };
    /**
     * Each holder reads this on click; while it is null, clicks are ignored.
     */
    OnItemClickListener itemClickListener;

    /**
     * The last row hides its bottom line but keeps its space. With 5 rows, position 4 gets
     * INVISIBLE and positions 0 to 3 get VISIBLE.
     */
    private void updateCutLine(OpticalStockItemViewHolder holder, int position) {
        if (position != quotations.size() - 1) {
            holder.cutLine.setVisibility(View.VISIBLE);
            return;
        }
        holder.cutLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public Quotation getQuotation(int index) {
        if (index < quotations.size() && index >= 0) {
            return quotations.get(index);
        }
        return null;
    }

    public OpticalStockItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_list, parent, false);
        return new OpticalStockItemViewHolder(v);
    }

    public void bindStockItem(OpticalStockItemViewHolder holder, int position) {
        // With no item for the position, the holder is left as it was.
        Quotation quotation = getQuotation(position);
        if (quotation != null) {
            holder.stockName.setText(quotation.name);
            holder.stockId.setText(quotation.code);
            float latestPrice = quotation.now;
            holder.lastedQuotedPriced.setText(QuotationFormatter.formatOrDash(latestPrice, false, 2));
            // A missing state counts as normal. Any other state shows the delisted text in gray
            // instead of the change.
            if (quotation.state == null || quotation.state == Quotation.STATE.NORMAL) {
                holder.raiseDownsData.setTextColor(QuotationFormatter.colorForQuotation(NuggetApplication.getInstance(), quotation));
                holder.raiseDownsData.setText(QuotationFormatter.formatUpDownPercent(quotation));
            } else {
                holder.raiseDownsData.setText(holder.raiseDownsData.getContext().getResources().getString(R.string.text_optional_stock_delist));
                holder.raiseDownsData.setTextColor(holder.raiseDownsData.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
            }
            if (quotation.isTop) {
                holder.container.setBackgroundDrawable(holder.container.getResources().getDrawable(R.drawable.bg_stock_list_top_item));
            } else {
                holder.container.setBackgroundDrawable(holder.container.getResources().getDrawable(R.drawable.bg_previous_item));
            }
            // Holds back list refreshes while an item is being touched. The row itself takes the
            // whole gesture; the container only sees it go down.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    // Each bind sets a new listener that replaces the old one. Moves and other
                    // actions leave the flag unchanged.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        notifyEnabled = false;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        notifyEnabled = true;
                        // The row's click is posted after this returns; the held data follows it.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posting from inside a posted runnable puts applyPending behind
                                // work queued in between, such as the click.
                                v.post(applyPending);
                            }
                        });
                    }
                    // Returning false lets the row handle the touch too, so clicks still fire.
                    return false;
                }
            });
            updateCutLine(holder, position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setQuotations(List<Quotation> quotations) {
        // While a row is held, the new data is kept aside and applied with a redraw when the
        // finger is released.
        if (!notifyEnabled) {
            // This is a copy, so later changes to the caller's list don't alter the held data.
            pendingQuotations = new ArrayList<>(quotations);
            return;
        }
        // Applying directly makes any held list obsolete.
        pendingQuotations = null;
        this.quotations.clear();
        this.quotations.addAll(quotations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return quotations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpticalStockItemViewHolder viewHolder = (OpticalStockItemViewHolder) holder;
        bindStockItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class OpticalStockItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_stock_name)
        TextView stockName;
        @BindView(R.id.tv_stock_id)
        TextView stockId;
        @BindView(R.id.tv_lastest_quoted_price)
        TextView lastedQuotedPriced;
        @BindView(R.id.tv_quoted_price_change)
        TextView raiseDownsData;
        @BindView(R.id.cl_container)
        ConstraintLayout container;
        @BindView(R.id.v_bottom_cut_line)
        View cutLine;

        /**
         * Binds the fields through the generated binding class, and sets the click listener once
         * per holder rather than on each bind.
         */
        OpticalStockItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ItemClickListener(this));
        }

        final void handleClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is reported when the row is no longer in the adapter's data, for example
            // when it was removed before the click ran. Such clicks are dropped.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Receives the adapter position; getQuotation maps it to the item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
