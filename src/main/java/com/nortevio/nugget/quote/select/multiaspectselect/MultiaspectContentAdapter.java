/*
 * Lists quotations in a RecyclerView. Each row shows price, up/down percent, inflow amount, inflow
 * proportion and an add/added state button. After the data it appends one extra row that shows
 * only the empty frame. Row clicks go to the listener. The state button adds the stock to
 * OptionalStockCache if there is room, then refreshes every row so all state labels follow the
 * cache. When the stock is already in the cache, the button falls through to a row click.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.util.ToastUtil;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiaspectContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setQuotations copies items into it rather than keeping the caller's
     * list.
     */
    List<Quotation> quotations = new ArrayList<>();

    public interface QuotationActionListener {
        void onItemClick(Quotation quotation);

        void onAddSuccess(Quotation quotation);
    }

    /**
     * May stay null; both click paths check it before calling.
     */
    QuotationActionListener listener;

    private Quotation getQuotation(int position) {
        // Returns null for any position outside the list, so callers fall back to dashes instead
        // of throwing.
        return (position < quotations.size() && position >= 0) ? quotations.get(position) : null;
    }

    private String formatAmount(String s) {
        // The raw amount is divided by 10000 to get 万 units; at 10000 万 (1e8) or more in magnitude
        // it switches to 亿 with 2 places. For example "123456789" gives 12345.68 万, which passes
        // the check, so the output is 123456789 / 1e8 = 1.23亿, while "56780000" gives 5678万. A
        // non-numeric string throws NumberFormatException, so callers check for empty first.
        double value = Double.valueOf(s)/10000;
        if (value >= 10000 || value <= -10000) {
            return NumberUtil.format(Double.valueOf(s) / 100000000, 2) + "亿";
        }
        return NumberUtil.format(value, 0) + "万";
    }

    private void bindItemClick(final ContentViewHolder holder, final Quotation quotation) {
        if (null == quotation) {
            // Clearing the listener stops a recycled row, such as the trailing empty row, from
            // firing with a quotation it no longer shows.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(v -> handleItemClick(quotation, v));
        }
    }

    private void bindStateView(final ContentViewHolder holder, final Quotation quotation) {
        TextView state = holder.state;
        if (quotation == null) {
            state.setSelected(false);
            state.setText("--");
            state.setOnClickListener(null);
        } else {
            // Both the selected state and the text follow cache membership, so the label reads
            // added or add to match.
            state.setSelected(OptionalStockCache.containsStock(quotation));
            state.setText(OptionalStockCache.containsStock(quotation) ?
                    holder.itemView.getContext().getResources().getString(R.string.text_added) :
                    holder.itemView.getContext().getResources().getString(R.string.text_add));
            state.setOnClickListener(v -> handleAddClick(quotation, holder, v));
        }
    }

    final void handleItemClick(Quotation quotation, View v) {
        if (listener != null) {
            listener.onItemClick(quotation);
        }
    }

    final void handleAddClick(Quotation quotation, ContentViewHolder holder, View v) {
        // A stock not yet in the cache is added only when canAddStock allows it; otherwise a
        // failure toast is shown. On success the listener hears of it, and every row is rebound so
        // each state label updates. A stock that is already added instead runs performClick on its
        // row, which goes through handleItemClick.
        if (!OptionalStockCache.containsStock(quotation)) {
            if (!OptionalStockCache.canAddStock()) {
                ToastUtil.showToast(NuggetApplication.getInstance().getResources().getString(R.string.add_stock_failed));
            } else {
                OptionalStockCache.addStock(quotation);
                if (listener != null) {
                    listener.onAddSuccess(quotation);
                }
                notifyDataSetChanged();
            }
        } else {
            holder.itemView.performClick();
        }
    }

    public void setListener(QuotationActionListener listener) {
        this.listener = listener;
    }

    public void setQuotations(List<Quotation> quotations) {
        // Clears before copying, so a null argument throws only after the old rows are gone.
        this.quotations.clear();
        this.quotations.addAll(quotations);
        this.notifyDataSetChanged();
    }

    /**
     * With 3 quotations this returns 4: positions 0 to 2 hold data and position 3 takes the
     * empty-frame branch in onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        // one extra trailing row when there is data
        return quotations.size() == 0 ? quotations.size() : quotations.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds a ContentViewHolder, so this check holds for every row.
        if (holder instanceof ContentViewHolder) {
            // The trailing row shows the empty frame and hides the content with INVISIBLE, which
            // keeps the row's space. Binding null clears both click handlers and puts "--" on the
            // state label.
            if (position == quotations.size()) {
                ((ContentViewHolder) holder).empty.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).content.setVisibility(View.INVISIBLE);
                bindItemClick(((ContentViewHolder) holder), null);
                bindStateView(((ContentViewHolder) holder), null);
            } else {
                ((ContentViewHolder) holder).empty.setVisibility(View.INVISIBLE);
                ((ContentViewHolder) holder).content.setVisibility(View.VISIBLE);

                // Each field below falls back to "--" in the theme's header color when this is
                // null.
                Quotation quotation = getQuotation(position);

                if (quotation != null) {
                    Float price = quotation.now;
                    ((ContentViewHolder) holder).currentPrice.setText(QuotationFormatter.formatOrDash(price,false,2));
                    ((ContentViewHolder) holder).currentPrice.setTextColor(QuotationFormatter.colorForQuotation(NuggetApplication.getInstance(), quotation));
                } else {
                    ((ContentViewHolder) holder).currentPrice.setText("--");
                    ((ContentViewHolder) holder).currentPrice.setTextColor(ChartTheme.defaultTheme.headerStyle.textColor);
                }

                if (quotation != null) {
                    // Any state that is set and not NORMAL shows the delist text in gray instead
                    // of a percent; a null state is treated as normal.
                    if (quotation.state != Quotation.STATE.NORMAL && quotation.state != null) {
                        ((ContentViewHolder) holder).upDownPercent.setText(((ContentViewHolder) holder).upDownPercent.getContext().getResources().getString(R.string.text_optional_stock_delist));
                        ((ContentViewHolder) holder).upDownPercent.setTextColor(((ContentViewHolder) holder).itemView.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
                    } else {
                        ((ContentViewHolder) holder).upDownPercent.setText(QuotationFormatter.formatUpDownPercent(quotation));
                        ((ContentViewHolder) holder).upDownPercent.setTextColor(QuotationFormatter.colorForQuotation(NuggetApplication.getInstance(), quotation));
                    }
                } else {
                    ((ContentViewHolder) holder).upDownPercent.setText("--");
                    ((ContentViewHolder) holder).upDownPercent.setTextColor(ChartTheme.defaultTheme.headerStyle.textColor);
                }

                if (quotation != null) {
                    // An empty je shows dashes. The color follows the sign of
                    // je.
                    if (!TextUtils.isEmpty(quotation.je)) {
                        ((ContentViewHolder) holder).inflow.setText(formatAmount(quotation.je));
                        ((ContentViewHolder) holder).inflow.setTextColor(
                                QuotationFormatter.colorForChange(holder.itemView.getContext(), Float.valueOf(quotation.je)));
                    } else {
                        ((ContentViewHolder) holder).inflow.setText("--");
                        ((ContentViewHolder) holder).inflow.setTextColor(ChartTheme.defaultTheme.headerStyle.textColor);
                    }
                } else {
                    ((ContentViewHolder) holder).inflow.setText("--");
                    ((ContentViewHolder) holder).inflow.setTextColor(ChartTheme.defaultTheme.headerStyle.textColor);
                }

                if (quotation != null) {
                    // jzb is scaled by 100, so "0.1234" becomes 12.34. Any "+" the signed
                    // formatter adds is stripped, while a "-" stays.
                    if (!TextUtils.isEmpty(quotation.jzb)) {
                        ((ContentViewHolder) holder).inflowProportion.setText(
                                QuotationFormatter.formatSigned(Double.valueOf(quotation.jzb) * 100, false, 2).replace("+", ""));
                    } else {
                        ((ContentViewHolder) holder).inflowProportion.setText("--");
                    }
                } else {
                    ((ContentViewHolder) holder).inflowProportion.setText("--");
                }

                // Click and state handlers are bound last, using the same quotation as the fields,
                // which may be null.
                bindItemClick(((ContentViewHolder) holder), quotation);
                bindStateView(((ContentViewHolder) holder), quotation);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row uses the same layout, and viewType is not consulted.
        View view = inflater.inflate(R.layout.item_hot_stocks_pond_detail, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * Fields are package-private so the binder in the same package can assign them.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_current_price)
        TextView currentPrice;
        @BindView(R.id.tv_up_down_percent)
        TextView upDownPercent;
        @BindView(R.id.tv_state)
        TextView state;
        @BindView(R.id.tv_inflow)
        TextView inflow;
        @BindView(R.id.tv_inflow_proportion)
        TextView inflowProportion;
        @BindView(R.id.ll_content)
        LinearLayout content;
        @BindView(R.id.fl_empty)
        FrameLayout empty;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
