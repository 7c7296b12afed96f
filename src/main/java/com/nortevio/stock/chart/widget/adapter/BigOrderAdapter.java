/*
 * Binds a BigOrder to a RecyclerView. The header row exists only when buySellData is set, and
 * hasHeader drives the item count, the view type and the shift from adapter position to bill
 * index, so all three stay in step. Each row's colours come from the default theme's header style,
 * chosen by side.
 */
package com.nortevio.stock.chart.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;

/**
 * Big-order list: a header row with the buy, sell and neutral totals, then one row per bill
 * (time, price, volume, side).
 */
public class BigOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BILL = 1;

    /**
     * Null means an empty list; items and buySellData may each be null on their own.
     */
    private BigOrder bigOrder;

    /** Takes effect on the next notifyDataSetChanged. */
    public void setBigOrder(BigOrder bigOrder) {
        this.bigOrder = bigOrder;
    }

    private boolean hasHeader() {
        return bigOrder != null && bigOrder.buySellData != null;
    }

    private int billCount() {
        return bigOrder == null || bigOrder.items == null ? 0 : bigOrder.items.size();
    }

    @Override
    public int getItemCount() {
        // Example: buySellData set with 3 bills gives 4 rows, while buySellData null with 3 bills
        // gives 3.
        return (hasHeader() ? 1 : 0) + billCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when a header exists.
        return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_BILL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_stock_big_order_header, parent, false));
        }
        return new BillHolder(inflater.inflate(R.layout.item_stock_big_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChartTheme.HeaderStyle header = ChartTheme.defaultTheme.headerStyle;
        if (holder instanceof HeaderHolder) {
            // Binding only runs for positions counted by getItemCount, so bigOrder and buySellData
            // are non-null here.
            BigOrder.BuySellData data = bigOrder.buySellData;
            HeaderHolder h = (HeaderHolder) holder;
            // Buy uses upColor, sell changeColor and neutral downColor, the same mapping the bill
            // rows use below.
            h.buy.setText(QuoteFormatter.formatAmount(data.buyValue, 2, ""));
            h.buy.setTextColor(header.upColor);
            h.sell.setText(QuoteFormatter.formatAmount(data.sellValue, 2, ""));
            h.sell.setTextColor(header.changeColor);
            h.neutral.setText(QuoteFormatter.formatAmount(data.neutralValue, 2, ""));
            h.neutral.setTextColor(header.downColor);
            return;
        }
        // With a header, adapter position 1 is bill 0, so position 2 reads items.get(1).
        Bill bill = bigOrder.items.get(hasHeader() ? position - 1 : position);
        // Any type other than BUY or SELL, null included, takes the neutral downColor.
        int color = bill.type == Bill.Type.BUY ? header.upColor
                : bill.type == Bill.Type.SELL ? header.changeColor : header.downColor;
        BillHolder h = (BillHolder) holder;
        h.time.setText(bill.getTime());
        h.price.setText(NumberUtil.format(bill.price, 2));
        h.price.setTextColor(color);
        h.volume.setText(QuoteFormatter.formatAmount(bill.volume, 2, ""));
        // The side letter is B for buy, S for sell and a dash for anything else.
        h.type.setText(bill.type == Bill.Type.BUY ? "B" : bill.type == Bill.Type.SELL ? "S" : "-");
        h.type.setTextColor(color);
    }

    /**
     * Views are looked up once per holder, so rebinding does not search the layout again.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView buy;
        final TextView sell;
        final TextView neutral;

        HeaderHolder(View itemView) {
            super(itemView);
            buy = (TextView) itemView.findViewById(R.id.tv_buy_value);
            sell = (TextView) itemView.findViewById(R.id.tv_sell_value);
            neutral = (TextView) itemView.findViewById(R.id.tv_neutral_value);
        }
    }

    static class BillHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView price;
        final TextView volume;
        final TextView type;

        BillHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            volume = (TextView) itemView.findViewById(R.id.tv_volume);
            type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
