/*
 * Feeds a RecyclerView that shows either a plain list of quotations or, when not expanded, a grid
 * of hot quotations, then a clear-history row, then the quotation rows. getItemCount and
 * getItemViewType together fix the row layout from the expanded flag and from whether hotList is
 * empty. onCreateViewHolder maps view type 0 to the hot holder, 2 to the clear holder and anything
 * else to a quote holder, and onBindViewHolder turns the adapter position back into a resultList
 * index. Clicks are reported through ItemListener, while clearing history and adding a stock to
 * OptionalStockCache also change state here and rebind the whole list.
 */
package com.nortevio.nugget.quote.search.fragment.adapter;

import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.util.SearchHistory;
import com.nortevio.nugget.util.ToastUtil;
import com.nortevio.support.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QuoteSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown as quote items; setResultList replaces them all and the clear-history row empties
     * them.
     */
    private List<Quotation> resultList = new ArrayList<>();
    private List<Quotation> hotList = new ArrayList<>();
    /**
     * When true every row is a quote row indexed directly by position; setExpanded does not notify
     * the RecyclerView, so the caller has to trigger a refresh for the new layout to appear.
     */
    private boolean expanded;
    private ItemListener listener;

    public static class ClearHistoryViewHolder extends RecyclerView.ViewHolder {
        public ClearHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one grid whose children are reused as the hot quotation cells; each child is cast to
     * TextView when bound.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        private final GridLayout grid;

        public HotViewHolder(View itemView) {
            super(itemView);
            grid = (GridLayout) itemView.findViewById(R.id.grid);
        }

        /**
         * Hides every cell, so cells past the current hotList size stay hidden after a shorter
         * list is bound.
         */
        public void hideAllItems() {
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    public static class QuoteViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView codeView;
        private final View divider;
        private final TextView stateView;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current items stay; otherwise the contents are copied into
     * the adapter's own list and all rows are rebound.
     */
    public void setHotList(List<Quotation> list) {
        if (list != null) {
            this.hotList.clear();
            this.hotList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Same null and copy handling as setHotList, for the quote rows.
     */
    public void setResultList(List<Quotation> list) {
        if (list != null) {
            this.resultList.clear();
            this.resultList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Example, not expanded with 3 results and a non-empty hotList: 3 quote rows + 1 clear row
        // + 1 hot row = 5. With no results only the hot row is counted, or nothing when hotList is
        // empty too.
        int count = 0;
        if (expanded) {
            count = resultList.size();
        } else if (resultList.isEmpty()) {
            count += hotList.isEmpty() ? 0 : 1;
        } else if (!resultList.isEmpty()) {
            count += resultList.size() + 1;
            count += hotList.isEmpty() ? 0 : 1;
        } else {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0 for the hot grid, 2 for the clear-history row and 1 for a quote. When not
        // expanded the hot grid takes row 0 if there is one and the clear row follows it, so the
        // clear row sits at 1 with hot items and at 0 without.
        if (expanded) {
            return 1;
        } else if (position == 0) {
            return hotList.isEmpty() ? 2 : 0;
        } else if (position == 1) {
            return hotList.isEmpty() ? 1 : 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotViewHolder) {
            bindHotItems((HotViewHolder) holder, position);
        }
        if (holder instanceof QuoteViewHolder) {
            // Subtracts the header rows placed by getItemViewType: two (hot grid and clear row)
            // when hotList has items, one when it is empty, none when expanded. For example,
            // position 4 with hot items maps to resultList index 2.
            int index = !expanded ? (hotList.isEmpty() ? position - 1 : position - 2) : position;

            bindQuoteItem((QuoteViewHolder) holder, index);
        }
        if (holder instanceof ClearHistoryViewHolder) {
            bindClearView((ClearHistoryViewHolder) holder);
        }
    }

    private void bindClearView(final ClearHistoryViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first. Then the stored search history and the shown results
                // are cleared and every row is rebound, which removes the quote rows and the clear
                // row from getItemCount.
                if (listener != null) {
                    listener.onClearHistoryClick();
                }

                SearchHistory.clearHistory(holder.itemView.getContext());
                resultList.clear();
                notifyDataSetChanged();
            }
        });
    }

    private void bindQuoteItem(QuoteViewHolder holder, final int position) {
        // Reads by index, so position must be the valid resultList index computed in
        // onBindViewHolder.
        holder.nameView.setText(resultList.get(position).name);
        holder.codeView.setText(resultList.get(position).code + "");
        bindAddButton(holder, position);
        // Hides the divider only under the last result.
        holder.divider.setVisibility(position == resultList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // The listener captures the index at bind time and reports the quotation found there when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onQuoteClick(resultList.get(position));
                }
            }
        });
    }

    private void bindHotItems(final HotViewHolder holder, int position) {
        // All cells are hidden first, then cells 0 to n-1 are filled in hotList order; this relies
        // on the grid holding at least as many children as hotList has entries.
        holder.hideAllItems();
        for (int i = 0; i < hotList.size(); i++) {
            final Quotation quotation = hotList.get(i);
            ((TextView) holder.grid.getChildAt(i)).setText(quotation.name);
            holder.grid.getChildAt(i).setVisibility(View.VISIBLE);
            holder.grid.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped quotation is written to search history only when a listener is
                    // set.
                    if (listener != null) {
                        listener.onHotItemClick(quotation);
                        SearchHistory.addHistory(holder.itemView.getContext(), quotation);
                    }
                }
            });
        }
    }

    private void bindAddButton(final QuoteViewHolder holder, final int position) {
        // The label and the selected state both come from whether OptionalStockCache already holds
        // the quotation.
        holder.stateView.setSelected(OptionalStockCache.containsStock(resultList.get(position)));
        holder.stateView.setText(OptionalStockCache.containsStock(resultList.get(position)) ?
                holder.itemView.getContext().getResources().getString(R.string.text_added) :
                holder.itemView.getContext().getResources().getString(R.string.text_add));
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a quotation not yet held: stop with a failure toast when the cache accepts
                // no more stocks. Otherwise notify the listener, add the stock, confirm with a
                // toast and rebind all rows so this row switches to its added label.
                if (!OptionalStockCache.containsStock(resultList.get(position))) {
                    if (!OptionalStockCache.canAddStock()) {
                        ToastUtil.showToast(NuggetApplication.getInstance().getResources().getString(R.string.add_stock_failed));
                        return;
                    }
                    if (listener != null) {
                        listener.onAddClick(resultList.get(position));
                    }
                    OptionalStockCache.addStock(resultList.get(position));
                    ToastUtils.showToast(holder.itemView.getContext(), R.string.text_added);
                    notifyDataSetChanged();
                } else {
                    // For a quotation already held, the button acts like a tap on the row, which
                    // ends in onQuoteClick.
                    holder.itemView.performClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false);
            return new HotViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clear_history, parent, false);
            return new ClearHistoryViewHolder(view);
        }

        // Any view type other than 0 or 2 falls through to a quote row, which covers type 1 from
        // getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_search, parent, false);
        return new QuoteViewHolder(view);
    }

    /**
     * Callbacks for row clicks; onAddClick fires before the stock is put into OptionalStockCache,
     * and onClearHistoryClick fires before history and results are cleared.
     */
    public interface ItemListener {
        void onQuoteClick(Quotation quotation);

        void onHotItemClick(Quotation quotation);

        void onClearHistoryClick();

        void onAddClick(Quotation quotation);
    }
}
