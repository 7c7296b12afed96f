/*
 * Renders a ranked list of quotations in a RecyclerView. Each row shows a rank icon for the top
 * three, name, code, price and daily change, change since selection, selection date and a
 * watchlist button. Row clicks and adds are reported through HotNuggetListener, and adds are also
 * stored in OptionalStockCache. Scroll state decides when the isAdd flags are resynced from that
 * cache.
 */
package com.nortevio.nugget.quote.select.hotnugget.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.util.MiscUtils;
import com.nortevio.nugget.util.ToastUtil;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class HotNuggetAdapter extends RecyclerView.Adapter {

    private HotNuggetListener listener;
    /**
     * Rows owned by the adapter; setQuotations copies into this list rather than keeping the
     * caller's.
     */
    private List<Quotation> quotations = new ArrayList<>();
    /**
     * Last scroll state seen by the listener; 0 is RecyclerView.SCROLL_STATE_IDLE, so without
     * attachScrollListener it stays idle.
     */
    private int scrollState = 0;

    @Override
    public int getItemCount() {
        return (quotations == null || quotations.isEmpty()) ? 0 : quotations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this holder type.
        if (holder instanceof HotNuggetViewHolder) {
            bindItem((HotNuggetViewHolder) holder, position);
        }
    }

    /**
     * The rank icon is bound even when the position has no quotation.
     */
    private void bindItem(HotNuggetViewHolder holder, int position) {
        bindRankIcon(holder.rankIcon, position);
        final Quotation quotation = getQuotation(position);
        if (quotation != null) {
            bindQuotation(holder, quotation, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row moved by a later setQuotations
                    // reports its current item; NO_POSITION (-1) fails the bounds check and the
                    // click is dropped.
                    Quotation current = getQuotation(holder.getAdapterPosition());
                    if (listener != null && current != null) {
                        listener.onItemClick(current);
                    }
                }
            });
        }
    }

    private void bindQuotation(HotNuggetViewHolder holder, Quotation quotation, int position) {
        holder.codeView.setText(quotation.code);
        holder.nameView.setText(TextUtils.isEmpty(quotation.name) ? "--" : quotation.name);
        bindAddButton(holder, position);
        bindPriceAndChange(holder, position);
        bindUpDownPercent(holder, position);
        adjustBottomMargin(holder);
        bindRankVisibility(holder, position);
        bindSelectedDate(holder, position);
    }

    /**
     * Reformats a yyyy-MM-dd selection date to month-day; Joda throws on a malformed string.
     */
    private void bindSelectedDate(HotNuggetViewHolder holder, int position) {
        String selectDate = "";
        if (!TextUtils.isEmpty(quotations.get(position).selectDate)) {
            selectDate = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(quotations.get(position).selectDate).toString("MM-dd");
        }
        holder.dateView.setText(holder.dateView.getContext().getResources().getString(R.string.hot_nugget_be_selected, selectDate));
    }

    private void bindRankVisibility(HotNuggetViewHolder holder, int position) {
        // Hides the divider under the last row; INVISIBLE keeps its space, so row height stays the
        // same.
        holder.divider.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Gives the last row a 60 dp bottom margin, e.g. 180 px at density 3, and resets every other
     * row to 0 because holders are reused; it checks getAdapterPosition, not the bound position.
     */
    private void adjustBottomMargin(HotNuggetViewHolder holder) {
        int bottomMargin = 0;
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, holder.itemView.getContext().getResources().getDisplayMetrics());
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(0, 0, 0, bottomMargin);
        holder.itemView.setLayoutParams(params);
    }

    /**
     * Select price 10 and now 9 give -0.1, shown with no plus sign as -10 to two places and % in
     * the change color; dash, empty or zero inputs show a placeholder dash.
     */
    private void bindUpDownPercent(HotNuggetViewHolder holder, int position) {
        Quotation quotation = quotations.get(position);
        if ("--".equals(quotation.selectPrice) || TextUtils.isEmpty(quotation.selectPrice) || quotation.now == 0) {
            holder.totalPercentView.setText("--");
            holder.totalPercentView.setTextColor(ChartTheme.defaultTheme.headerStyle.placeholderColor);
            return;
        }
        float origin = Float.parseFloat(quotation.selectPrice);
        float percent = (origin == 0) ? 0 : (quotation.now - origin) / origin;
        String symbol = (percent > 0) ? "+" : "";
        int color = QuotationFormatter.colorForChange(NuggetApplication.getInstance(), percent);
        holder.totalPercentView.setTextColor(color);
        holder.totalPercentView.setText(symbol + NumberUtil.format(percent * 100, 2) + "%");
    }

    private void bindPriceAndChange(HotNuggetViewHolder holder, int position) {
        Quotation quotation = quotations.get(position);
        // Rows without a name count as having no quote yet, so price and change show dashes in the
        // placeholder color.
        if (TextUtils.isEmpty(quotation.name)) {
            holder.percentView.setText("--");
            holder.priceView.setText("--");
            holder.percentView.setTextColor(ChartTheme.defaultTheme.headerStyle.placeholderColor);
            holder.priceView.setTextColor(ChartTheme.defaultTheme.headerStyle.placeholderColor);
            return;
        }

        final boolean signed = true;
        double percent = quotation.upDownPercent;
        // A change of exactly -100 is written back as 0 on the item itself, so later binds and the
        // color see 0, while the prefix still uses the original value.
        quotation.upDownPercent = percent == -100 ? 0 : percent;
        String prefix = percent > 0 ? "+" : "";
        int color = QuotationFormatter.colorForChange(NuggetApplication.getInstance(), (float) quotation.upDownPercent);
        // A now of 0 shows a dash for price while the change is still shown.
        String price = (quotation.now == 0) ? "--" : NumberUtil.format(quotation.now, 2);

        String chg = QuotationFormatter.formatOrDash(quotation.upDownPercent, signed, 2) + "%";
        holder.priceView.setText(price);
        holder.priceView.setTextColor(color);
        holder.percentView.setText(prefix + chg);
        holder.percentView.setTextColor(color);
    }

    /**
     * Returns null for any out-of-range position, including -1.
     */
    private Quotation getQuotation(int position) {
        Quotation quotation = null;
        if (position >= 0 && position < quotations.size()) {
            quotation = quotations.get(position);
        }
        return quotation;
    }

    /**
     * For an added stock the button forwards to the row click. Otherwise it checks capacity,
     * resolves the item at click time, marks it added, tells the listener, logs analytics, stores
     * it in OptionalStockCache and redraws every row.
     */
    private void bindAddButton(HotNuggetViewHolder holder, final int position) {
        if (quotations.get(position).isAdd) {
            holder.addButton.setSelected(true);
            holder.addButton.setText(holder.itemView.getContext().getResources().getString(R.string.text_added));
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.performClick();
                }
            });
        } else {
            holder.addButton.setSelected(false);
            holder.addButton.setText(holder.itemView.getContext().getResources().getString(R.string.text_add));
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!OptionalStockCache.canAddStock()) {
                        ToastUtil.showToast(NuggetApplication.getInstance().getResources().getString(R.string.add_stock_failed));
                        return;
                    }
                    Quotation quotation = getQuotation(holder.getAdapterPosition());
                    if (quotation == null) {
                        return;
                    }
                    quotation.isAdd = true;
                    if (listener != null) {
                        listener.onAddOptional(quotation);
                    }
                    SensorsAnalytics.SensorsEventBuilder eventBuilder = new SensorsAnalytics.SensorsEventBuilder("NativeAppClick");
                    eventBuilder.setTitle("热股淘金页面")
                            .setElementContent("热股淘金加自选")
                            .putProperty("symbol", quotation.getMarketCode())
                            .track3();
                    OptionalStockCache.addStock(quotation);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Positions 0 to 2 get the first, second and third icons; other rows hide the icon but keep
     * its space.
     */
    private void bindRankIcon(ImageView countView, int position) {
        int resId = -1;
        if (position == 0) {
            resId = R.mipmap.ic_first;
        } else if (position == 1) {
            resId = R.mipmap.ic_second;
        } else if (position == 2) {
            resId = R.mipmap.ic_third;
        }
        if (resId != -1) {
            countView.setImageResource(resId);
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When scrolling stops, watchlist flags are resynced and rows rebound, catching up on resyncs
     * setQuotations held back mid-scroll.
     */
    public void attachScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.d("HotNuggetAdapter", "onScrollStateChanged: " + newState);
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Idle is 0; every other state only records the value.
                if (scrollState == 0) {
                    syncOptionalState(true);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_nugget, parent, false);
        return new HotNuggetViewHolder(itemView);
    }

    public void setListener(HotNuggetListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored. While scrolling, items are replaced and redrawn without a watchlist
     * resync; the idle callback set up by attachScrollListener resyncs later.
     */
    public void setQuotations(List<Quotation> quotations) {
        if (quotations != null) {
            this.quotations.clear();
            this.quotations.addAll(quotations);
            if (scrollState == 0) {
                syncOptionalState(true);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * isAdd is true only for stocks found in the cached watchlist; a null cache leaves the flags
     * unchanged, and notify false updates the data without redrawing.
     */
    public void syncOptionalState(boolean notify) {
        List<Quotation> optional = OptionalStockCache.getStocks();
        if (optional != null && quotations != null) {
            for (Quotation quotation : quotations) {
                quotation.isAdd = MiscUtils.indexOfQuotation(optional, quotation) >= 0;
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Screen callbacks for a row click and for an add to the watchlist; the add is reported before
     * the stock is stored in OptionalStockCache.
     */
    public interface HotNuggetListener {

        void onItemClick(Quotation item);

        void onAddOptional(Quotation item);
    }

    /**
     * Looks up every row view once at creation, so binding does no view lookups.
     */
    static class HotNuggetViewHolder extends RecyclerView.ViewHolder {

        private final ImageView rankIcon;
        private final TextView totalPercentView;
        private final TextView dateView;
        private final TextView nameView;
        private final TextView codeView;
        private final TextView priceView;
        private final TextView percentView;
        private final TextView addButton;
        private final View divider;

        public HotNuggetViewHolder(View itemView) {
            super(itemView);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
            totalPercentView = (TextView) itemView.findViewById(R.id.tv_up_down_percent_total);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            priceView = (TextView) itemView.findViewById(R.id.tv_current_price);
            percentView = (TextView) itemView.findViewById(R.id.tv_up_down_percent);
            addButton = (TextView) itemView.findViewById(R.id.tv_add_optional);
            divider = itemView.findViewById(R.id.divider_bottom);
        }
    }
}
