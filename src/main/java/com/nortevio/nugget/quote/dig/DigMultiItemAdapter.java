/*
 * Renders the hot-spot dig list as mixed rows: an update-time header (type 0), expandable section
 * titles (type 2) whose children are stock cards (type 3), and a trailing row (type 1). convert
 * sends each row through convertByType to a per-type binder. Each stock card has a left and a
 * right slot for the first two stocks of a DigData entry. Price changes come from quotationMap,
 * keyed by stock sid. A card whose entity position is 0 counts as latest, and any other position
 * counts as history.
 */
package com.nortevio.nugget.quote.dig;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.data.DigData;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.util.DateUtil;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;

public class DigMultiItemAdapter extends BaseMultiItemQuickAdapter {

    /**
     * This class only reads this map, so entries go in through the reference from getQuotationMap;
     * a missing sid leaves that slot's change text blank and unclickable.
     */
    private HashMap<String, Quotation> quotationMap = new HashMap<>();


    public DigMultiItemAdapter(List data) {
        super(data);
        // Each type number must equal what the matching entity's getItemType returns, or rows get
        // the wrong layout and the binder's cast fails.
        addItemType(0, R.layout.item_dig_first_title);
        addItemType(1, R.layout.item_dig_last);
        addItemType(2, R.layout.item_dig_second_title);
        addItemType(3, R.layout.item_dig_stock);
    }

    /**
     * isLeft picks which slot of the card to fill, isLatest switches both the change source and
     * analytics, and preClose is the stored previous close used for history cards.
     */
    private void bindStockItem(BaseViewHolder holder, final Quotation quotation, boolean isLeft, final boolean isLatest, double preClose) {
        LinearLayout stockItem;
        if (isLeft) {
            stockItem = holder.getView(R.id.ll_left_stock);
        } else {
            stockItem = holder.getView(R.id.ll_right_stock);
        }
        // A fresh listener replaces the old one on every bind because holders are recycled across
        // rows.
        stockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mContext.startActivity(QotationDetailActivity.buildIntent(mContext, quotation));
                if (isLatest) {
                    // The analytics index comes from the row position: row 3 gives 6 for the right
                    // slot and 5 for the left.
                    int index = holder.getAdapterPosition() * 2;
                    if (isLeft) {
                        index = index - 1;
                    }
                    new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                            .setTitle("热点挖掘")
                            .setElementContent("热点挖掘个股点击")
                            .putProperty("name", quotation.name)
                            .putProperty("index", index)
                            .track();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Relies on the slot layout keeping the arrow as child 0 and the change text as child 2.
        ImageView arrowImg = (ImageView) stockItem.getChildAt(0);
        TextView changePriceTv = (TextView) stockItem.getChildAt(2);

        double upDown;
        // History cards measure the change from the stored previous close: now 11 with preClose 10
        // gives (11-10)*100/10 = 10. A zero preClose would divide by zero, so it falls back to the
        // quote's own percent, as latest cards always do.
        if (!isLatest && preClose != 0) {
            upDown = (quotation.now - preClose) * 100 / preClose;
        } else {
            upDown = quotation.upDownPercent;
        }

        // History cards hide the arrow, so only colour and text signal direction.
        if (!isLatest) {
            arrowImg.setVisibility(View.GONE);
        } else {
            arrowImg.setVisibility(View.VISIBLE);
        }

        // A change of exactly zero picks the neutral icon and colour.
        if (upDown > 0) {
            arrowImg.setImageResource(R.drawable.icon_go_up);
            changePriceTv.setTextColor(mContext.getResources().getColor(R.color.dig_up));
        } else if (upDown < 0) {
            arrowImg.setImageResource(R.drawable.icon_go_down);
            changePriceTv.setTextColor(mContext.getResources().getColor(R.color.dig_down));
        } else {
            arrowImg.setImageResource(R.drawable.icon_go_zero);
            changePriceTv.setTextColor(mContext.getResources().getColor(R.color.dig_zero));
        }
        String changePriceText = QuotationFormatter.formatSigned(upDown, true, 2);
        changePriceTv.setText(changePriceText);
    }


    /**
     * Type 0 rows must hold a DigUpdateTimeEntity; both casts succeed because it extends
     * DigSectionEntity, and any other entity throws ClassCastException.
     */
    private void bindUpdateTime(BaseViewHolder holder, MultiItemEntity entity) {
        TextView tvGroupTitle = (TextView) holder.itemView.findViewById(R.id.tv_group_title);
        TextView tvUpTime = (TextView) holder.itemView.findViewById(R.id.tv_date);
        tvUpTime.setVisibility(View.VISIBLE);
        DigSectionEntity item = (DigSectionEntity) entity;
        tvGroupTitle.setText(item.title);
        DigUpdateTimeEntity updateTimeEntity = (DigUpdateTimeEntity) entity;
        tvUpTime.setText("更新时间：" + DateUtil.isoToLocalDate(updateTimeEntity.updateTime));
    }

    /**
     * When the section is expanded, the label shows the close text and the arrow turns 180
     * degrees; tapping the title row toggles the children.
     */
    private void bindSectionTitle(BaseViewHolder holder, MultiItemEntity entity) {
        DigSectionEntity item = (DigSectionEntity) entity;
        TextView tvGroupTitle = (TextView) holder.itemView.findViewById(R.id.tv_group_title);
        final TextView tvState = (TextView) holder.itemView.findViewById(R.id.tv_state);
        tvState.setVisibility(View.VISIBLE);
        tvGroupTitle.setText(item.title);
        final ImageView ivState = (ImageView) holder.itemView.findViewById(R.id.iv_state);
        ivState.setVisibility(View.VISIBLE);
        tvState.setText(item.isExpanded() ? holder.itemView.getContext().getResources().getString(R.string.text_close) : holder.itemView.getContext().getResources().getString(R.string.text_open));
        ivState.setRotation(item.isExpanded() ? 180f : 0f);
        holder.itemView.findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The position is read at click time, not at bind time, because expanding earlier
                // sections shifts rows after binding.
                int pos = holder.getAdapterPosition();
                // Only expanding is reported to analytics.
                if (item.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                    new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                            .setTitle("热点挖掘")
                            .setElementContent("挖掘点击展开历史")
                            .track();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Name and description are always set; the slots and date line are filled only when the entity
     * has at least one stock, and a null or empty list hides both slots.
     */
    private void bindStockGroup(BaseViewHolder holder, MultiItemEntity entity) {
        DigStockEntity digStockEntity = (DigStockEntity) entity;
        DigData data = digStockEntity.digData;
        holder.setText(R.id.tv_name, data.name);
        holder.setText(R.id.tv_desc, data.description);
        LinearLayout leftStock = holder.getView(R.id.ll_left_stock);
        LinearLayout rightStock = holder.getView(R.id.ll_right_stock);
        if (data.stocks != null && !data.stocks.isEmpty()) {
            withLeftStock(holder, (DigStockEntity) entity, data, data.stocks.get(0), leftStock);
            withRightStock(holder, (DigStockEntity) entity, data, rightStock);
            withTitle(holder, entity, data);
        } else {
            leftStock.setVisibility(View.GONE);
            rightStock.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 marks the newest pick and shows a star; older picks hide the star and show their
     * publish date after a follow-time label.
     */
    private void withTitle(BaseViewHolder holder, MultiItemEntity entity, DigData data) {
        if (((DigStockEntity) entity).getPosition() != 0) {
            holder.getView(R.id.icon_star).setVisibility(View.GONE);
            holder.getView(R.id.tv_date).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_date, "关注时间：" + DateUtil.isoToLocalDate(data.publishDate));
        } else {
            holder.getView(R.id.icon_star).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_date).setVisibility(View.GONE);
            holder.getView(R.id.tv_date).setVisibility(View.GONE);
        }
    }

    /**
     * History cards wrap the first stock's name in the dig_history_title string resource; a null
     * first entry hides the slot.
     */
    private void withLeftStock(BaseViewHolder holder, DigStockEntity item, DigData data, DigData.Stock stock, LinearLayout leftStock) {
        boolean latest = item.getPosition() == 0;

        if (stock != null) {
            leftStock.setVisibility(View.VISIBLE);
            String historyName = stock.name;
            if (!latest) {
                String format = mContext.getResources().getString(R.string.dig_history_title, stock.name);
                historyName = format;
            }

            holder.setText(R.id.tv_left_stock_name, historyName);
            if (quotationMap != null && quotationMap.containsKey(stock.sid)) {
                Quotation q = quotationMap.get(stock.sid);
                bindStockItem(holder, q, true, latest, stock.preClose);
            } else {
                // Without a quote the slot stays visible, but the recycled holder's earlier click
                // handler and change text are cleared.
                leftStock.setOnClickListener(null);
                ((TextView) leftStock.getChildAt(2)).setText("");
            }
        } else {
            leftStock.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the second stock only when it exists and is non-null, using its plain name with no
     * history wrapping.
     */
    private void withRightStock(BaseViewHolder holder, DigStockEntity item, DigData data, LinearLayout rightStock) {
        boolean latest = item.getPosition() == 0;

        if (data.stocks.size() > 1 && data.stocks.get(1) != null) {
            DigData.Stock stock = data.stocks.get(1);
            holder.setText(R.id.tv_right_stock_name, stock.name);
            rightStock.setVisibility(View.VISIBLE);
            if (quotationMap != null && quotationMap.containsKey(stock.sid)) {
                Quotation q = quotationMap.get(stock.sid);
                bindStockItem(holder, q, false, latest, stock.preClose);
            } else {
                rightStock.setOnClickListener(null);
                ((TextView) rightStock.getChildAt(2)).setText("");
            }
        } else {
            rightStock.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the adapter's own map rather than a copy, so changes made through it are what later
     * binds read.
     */
    public HashMap<String, Quotation> getQuotationMap() {
        return quotationMap;
    }

    /**
     * Type 1 rows have nothing to bind, and unlisted types are ignored.
     */
    protected void convertByType(BaseViewHolder holder, MultiItemEntity entity) {
        switch (holder.getItemViewType()) {
            case 2:
                bindSectionTitle(holder, entity);
                break;
            case 3:
                bindStockGroup(holder, entity);
                break;
            case 0:
                bindUpdateTime(holder, entity);
                break;
            case 1:
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MultiItemEntity entity = (MultiItemEntity) item;
        convertByType(helper, entity);
    }

}
