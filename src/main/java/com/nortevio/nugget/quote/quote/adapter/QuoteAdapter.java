/*
 * Feeds a RecyclerView with three row kinds registered in the constructor: type 1 expandable group
 * headers, type 2 ranking rows and type 3 a grid of quote tiles. The base adapter calls convert,
 * which dispatches by view type in convertByType to one binder per kind. Tile prices come from the
 * quotations list, which updateQuotation refreshes before redrawing position 0. Row and tile
 * clicks go to the two listeners set through the setters. Each ranking row's bottom divider is
 * shown or hidden when the row is attached, not when it is bound.
 */
package com.nortevio.nugget.quote.quote.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.quotation.utils.NumberFormatUtils;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.quote.entity.GroupItem;
import com.nortevio.nugget.quote.quote.entity.QuoteItem;
import com.nortevio.nugget.util.MiscUtils;
import com.nortevio.nugget.widget.QuoteRectangleLayout;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * function: 行情row class
 */

public class QuoteAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Latest quotes for the top grid, looked up by market code in findQuotation; updateQuotation
     * replaces an existing match rather than adding a second copy.
     */
    private ArrayList<Quotation> quotations = new ArrayList<>();
    /**
     * Both listeners may stay null; the click handlers check for null before calling them.
     */
    private RankClickListener rankClickListener;
    private StockClickListener stockClickListener;

    /**
     * These numbers must match getItemType of GroupItem (1), QuoteItem (2) and TopItem (3), or
     * rows are bound with the wrong layout.
     */
    public QuoteAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_group);
        addItemType(2, R.layout.item_quote_list);
        addItemType(3, R.layout.item_quote_top);
    }

    /**
     * Chooses the color by sign: for example 0.35 gives the raise color, -0.35 the down color, and
     * exactly 0 the neutral color.
     */
    private int getChangeColor(double changeVal, Context context) {
        if (changeVal > 0)
            return context.getResources().getColor(R.color.op_s_list_item_raise_color);
        else if (changeVal < 0)
            return context.getResources().getColor(R.color.op_s_list_item_down_color);
        else
            return context.getResources().getColor(R.color.color_equal);
    }

    /**
     * Linear scan that returns the first quote whose market code equals code. It returns null for
     * an empty list, an empty code or no match; in those cases the caller leaves the tile as it
     * was.
     */
    private Quotation findQuotation(String code) {
        if (null == quotations || quotations.isEmpty() || TextUtils.isEmpty(code)) return null;
        for (Quotation q : quotations) {
            if (q.getMarketCode().equals(code))
                return q;
        }
        return null;
    }

    /**
     * Only positive values get an explicit plus; zero and negative values get no prefix from here.
     */
    private String getSignPrefix(double changeQuantity) {
        return changeQuantity > 0 ? "+" : "";
    }

    /**
     * The listener field is read at click time, so a listener set after binding still receives
     * clicks.
     */
    private void bindRankClick(View view, final RankResult rankResult) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != rankClickListener) {
                    rankClickListener.onRankClick(rankResult);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so hiding the divider does not change the
     * row's height.
     */
    private void setViewHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Turnover and amplitude ranks show an unsigned percentage in the neutral color through
     * bindRankValue; every other rank name goes to bindUpDownRank.
     */
    private void bindRankText(TextView view, QuoteItem quoteItem) {
        if (view.getContext().getResources().getString(R.string.text_turn_over_rank).equals(quoteItem.rankName)
                || view.getContext().getResources().getString(R.string.text_amplitude_rank).equals(quoteItem.rankName)
                ) {
            bindRankValue(view, quoteItem);
        } else {
            bindUpDownRank(view, quoteItem);
        }
    }

    /**
     * Fills a tile with price, change and change percent. The price and change are colored by the
     * change, and the percent by its own sign; for example, a change of 0.12 with a percent of
     * 1.05 puts a plus in front of both lines.
     */
    private void bindQuote(Quotation q, QuoteRectangleLayout view) {
        view.getCurrentPriceText().setText(String.valueOf(NumberFormatUtils.format(q.now, false, 2)));
        view.getCurrentPriceText().setTextColor(getChangeColor(q.upDown, view.getContext()));

        String sign = q.upDown > 0 ? "+" : "";
        String upDown = NumberFormatUtils.format(q.upDown, true, 2);

        view.getUpDownText().setText(new StringBuffer().append(sign).append(upDown));
        view.getUpDownText().setTextColor(getChangeColor(q.upDown, view.getContext()));

        String upDownPercentSign = q.upDownPercent > 0 ? "+" : "";
        String upDownPercent = NumberFormatUtils.format(q.upDownPercent, true, 2) + "%";

        view.getUpDownPercentText().setText(new StringBuffer().append(upDownPercentSign).append(upDownPercent));
        view.getUpDownPercentText().setTextColor(getChangeColor(q.upDownPercent, view.getContext()));
    }

    /**
     * Up and down ranks both cast rankResult to UpDownRank and show its upDownPercent with a sign
     * and a color. If the name matches neither string, the value stays 0 and the color stays 0.
     */
    private void bindUpDownRank(TextView view, QuoteItem quoteItem) {
        Context context = view.getContext();
        double val = 0;
        String sign = "";
        int color = 0;

        if (context.getResources().getString(R.string.text_up_rank).equals(quoteItem.rankName)) {
            val = ((UpDownRank) quoteItem.rankResult).upDownPercent;
            color = getChangeColor(((UpDownRank) quoteItem.rankResult).upDownPercent, context);
            sign = getSignPrefix(((UpDownRank) quoteItem.rankResult).upDownPercent);
        }
        if (context.getResources().getString(R.string.text_down_rank).equals(quoteItem.rankName)) {
            val = ((UpDownRank) quoteItem.rankResult).upDownPercent;
            color = getChangeColor(((UpDownRank) quoteItem.rankResult).upDownPercent, context);
            sign = getSignPrefix(((UpDownRank) quoteItem.rankResult).upDownPercent);
        }
        view.setText(sign + NumberFormatUtils.format(val, true, 2) + "%");
        view.setTextColor(color);
    }

    /**
     * Every child of the grid is cast to QuoteRectangleLayout, so the layout may hold only such
     * tiles.
     */
    private void bindQuoteGrid(final BaseViewHolder holder) {
        final GridLayout grid = (GridLayout) holder.itemView.findViewById(R.id.grid);

        for (int i = 0; i < grid.getChildCount(); i++) {
            final QuoteRectangleLayout rectangle = ((QuoteRectangleLayout) grid.getChildAt(i));
            Quotation quotation = findQuotation(rectangle.getStockCode());
            // The click listener is set even when no quote is found, so a tile without data still
            // reports its code.
            rectangle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (null != stockClickListener){
                        // The code is read from the tile at click time rather than captured at
                        // bind time.
                        stockClickListener.onStockClick(rectangle.getStockCode());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            if (null != quotation)
                bindQuote(quotation, rectangle);
        }
    }

    /**
     * The header text and the arrow's 180-degree turn both come from the current expanded state,
     * so a rebound header always matches it.
     */
    private void bindGroupItem(final BaseViewHolder holder, final MultiItemEntity entity) {
        TextView titleTv = (TextView) holder.itemView.findViewById(R.id.tv_group_title);
        TextView stateTv = (TextView) holder.itemView.findViewById(R.id.tv_state);

        titleTv.setText(((GroupItem) entity).title);
        final ImageView stateIv = (ImageView) holder.itemView.findViewById(R.id.iv_state);
        stateTv.setText(((GroupItem) entity).isExpanded() ? holder.itemView.getContext().getResources().getString(R.string.text_close)
                : holder.itemView.getContext().getResources().getString(R.string.text_open));
        stateIv.setRotation(((GroupItem) entity).isExpanded() ? 180 : 0);

        holder.itemView.findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The adapter position is read at click time because the header's position shifts
                // when groups above it expand or collapse.
                int pos = holder.getAdapterPosition();
                String elementContent;
                // collapse and expand come from the base adapter and change which of the group's
                // QuoteItem children are listed below this header.
                if (((GroupItem) entity).isExpanded()) {
                    collapse(pos);
                    elementContent = "排行榜收起";
                } else {
                    expand(pos);
                    elementContent = "排行榜展开";
                }
                // An analytics click event records the page title, whether the group was opened or
                // closed, and the group's title.
                new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                        .setTitle("行情列表页")
                        .setElementContent(elementContent)
                        .putProperty("name", ((GroupItem) entity).title)
                        .track3();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * A turnover rank reads turnoverRatio and an amplitude rank reads amplitude, after casting
     * rankResult to the matching type. Both show without a sign in the neutral color.
     */
    private void bindRankValue(TextView view, QuoteItem quoteItem) {
        Context context = view.getContext();
        double val = 0;

        if (context.getResources().getString(R.string.text_turn_over_rank).equals(quoteItem.rankName)) {
            val = ((TurnoverRateRank) quoteItem.rankResult).turnoverRatio;
        }
        if (context.getResources().getString(R.string.text_amplitude_rank).equals(quoteItem.rankName)) {
            val = ((AmplitudeRank) quoteItem.rankResult).amplitude;
        }
        view.setText(NumberFormatUtils.format(val, true, 2) + "%");
        view.setTextColor(context.getResources().getColor(R.color.color_equal));
    }

    /**
     * 列表最后一行底部多些空白区域
     */
    private void applyLastItemMargin(BaseViewHolder holder) {
        // Recycled holders may still carry the extra margin from an earlier last row, so every
        // other position resets it to 0.
        int margin;
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            margin = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.quote_last_bottom_margin);
        } else {
            margin = 0;
        }
        // The cast relies on the item view being laid out directly in a RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.setMargins(0, 0, 0, margin);
        holder.itemView.setLayoutParams(lp);
    }

    /**
     * The whole row is clickable and passes this row's RankResult to the rank listener.
     */
    private void bindQuoteItem(BaseViewHolder holder, final MultiItemEntity entity) {
        TextView nameTv = (TextView) holder.itemView.findViewById(R.id.tv_stock_name);
        TextView codeTv = (TextView) holder.itemView.findViewById(R.id.tv_stock_id);
        TextView lastPriceTv = (TextView) holder.itemView.findViewById(R.id.tv_lastest_quoted_price);
        TextView upDownTv = (TextView) holder.itemView.findViewById(R.id.tv_quoted_price_change);

        nameTv.setText(((QuoteItem) entity).rankResult.name);
        codeTv.setText(((QuoteItem) entity).rankResult.code);
        lastPriceTv.setText(String.valueOf(NumberFormatUtils.format(((QuoteItem) entity).rankResult.price, false, 2)));
        bindRankText(upDownTv, ((QuoteItem) entity));
        bindRankClick(holder.itemView, ((QuoteItem) entity).rankResult);
    }

    /**
     * The matching quote is removed first and the new one appended, so an update replaces the old
     * entry instead of adding another, though it moves to the end of the list.
     */
    public void updateQuotation(Quotation quotation) {
        int pos = MiscUtils.indexOfQuotation(quotations, quotation);
        if (pos >= 0) {
            quotations.remove(pos);
        }
        quotations.add(quotation);
        // Only position 0 is redrawn, so new prices appear only while the tile grid is the first
        // item.
        notifyItemChanged(0);
    }

    public void setOnRankClickListener(RankClickListener rankClickListener) {
        this.rankClickListener = rankClickListener;
    }

    public void setOnStockClickListener(StockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    /**
     * The base adapter calls this for each row, so every data item must be a MultiItemEntity.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertByType(helper, (MultiItemEntity) item);
    }

    /**
     * These raw-type overrides cast to BaseViewHolder and forward to the typed methods, so every
     * holder this adapter sees must be a BaseViewHolder.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Payload binds go through bindWithLog, which binds normally and then logs ranking rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindWithLog((BaseViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }

    public void recycleHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Binding happens first; then, for a ranking row, the name and the divider flag are logged
     * under the inherited TAG.
     */
    public void bindWithLog(BaseViewHolder holder, int positions, List<Object> payloads) {
        super.onBindViewHolder(holder, positions, payloads);
        MultiItemEntity entity = (MultiItemEntity) getData().get(positions);
        if (entity instanceof QuoteItem) {
            Log.d(TAG, ((QuoteItem) entity).rankResult.name + " " + ((QuoteItem) entity).bottomLineHidden);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int pos = holder.getAdapterPosition();
        // A holder can be attached with no position or after the data shrank, so both cases return
        // before getData() is indexed.
        if (pos == RecyclerView.NO_POSITION || pos >= getData().size()) return;
        MultiItemEntity entity = (MultiItemEntity) getData().get(pos);
        View cutline = holder.itemView.findViewById(R.id.v_bottom_cut_line);

        // Only ranking rows that contain a divider view are changed; other rows keep their divider
        // as laid out.
        if ((entity instanceof QuoteItem) && cutline != null) {
            setViewHidden(cutline, ((QuoteItem)entity).bottomLineHidden);
        }
    }

    protected void convertByType(final BaseViewHolder holder, final MultiItemEntity entity) {
        // The margin is applied before the dispatch, so every row kind gets it.
        applyLastItemMargin(holder);
        switch (holder.getItemViewType()) {
            case 1:
                bindGroupItem(holder, entity);
                break;
            case 2:
                bindQuoteItem(holder, entity);
                break;
            case 3:
                bindQuoteGrid(holder);
            default:
                break;
        }
    }

    /**
     * Receives the RankResult of the tapped ranking row.
     */
    public interface RankClickListener {
        void onRankClick(RankResult rankResult);
    }

    /**
     * Receives the stock code stored on the tapped grid tile.
     */
    public interface StockClickListener {
        void onStockClick(String stockId);
    }

}
