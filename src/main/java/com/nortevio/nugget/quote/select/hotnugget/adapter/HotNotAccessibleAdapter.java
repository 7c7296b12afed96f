/*
 * Binds quotations to fixed-width cells, three per screen width, each showing name, code,
 * selection date, change since selection and a watchlist button. setQuotations replaces the data,
 * then resyncs every item's isAdd flag from OptionalStockCache before redrawing. The add button
 * writes back to that cache.
 */
package com.nortevio.nugget.quote.select.hotnugget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.nortevio.ytxemotionkeyboard.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class HotNotAccessibleAdapter extends BaseQuickAdapter<Quotation, BaseViewHolder> {

    /**
     * Application context, so the adapter holds no Activity.
     */
    private Context context;
    private int itemWidth;

    public HotNotAccessibleAdapter(Context context) {
        super(R.layout.layout_item_no_access);
        this.context = context.getApplicationContext();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.hot_stock_margin);
        // Screen width less both side margins, split in three by integer division: a 1080 px
        // screen with a 30 px margin gives (1080 - 60) / 3 = 340 px.
        itemWidth = (DisplayUtils.getScreenWidth(context) - margin * 2) / 3;
    }

    /**
     * An added stock gets a selected button with no click listener. Otherwise a click checks
     * OptionalStockCache capacity, marks the item, logs analytics, adds it to the cache and
     * redraws every cell.
     */
    private void bindAddButton(BaseViewHolder helper, final Quotation quotation) {
        TextView add = helper.getView(R.id.tv_add_optional);
        if (quotation.isAdd) {
            add.setSelected(true);
            add.setOnClickListener(null);
            add.setText(context.getResources().getString(R.string.text_added));
        } else {
            add.setSelected(false);
            add.setText(context.getResources().getString(R.string.text_add));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!OptionalStockCache.canAddStock()) {
                        ToastUtil.showToast(context.getString(R.string.add_stock_failed));
                        return;
                    }
                    quotation.isAdd = true;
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
     * Reformats a yyyy-MM-dd selection date to month-day; an empty date leaves the placeholder
     * empty, and Joda throws IllegalArgumentException on a malformed one.
     */
    private void bindDate(BaseViewHolder helper, Quotation quotation) {
        String selectDate = "";
        if (!TextUtils.isEmpty(quotation.selectDate)) {
            selectDate = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(quotation.selectDate).toString("MM-dd");
        }
        TextView tvDate = helper.getView(R.id.tv_date);
        tvDate.setText(context.getResources().getString(R.string.hot_nugget_be_selected, selectDate));
    }

    /**
     * Select price 10 and now 11 give (11 - 10) / 10 = 0.1, shown as + then 10 to two places and
     * %. A dash or empty select price, or a now of 0, shows a placeholder dash, and a non-numeric
     * price throws NumberFormatException.
     */
    private void bindUpDownPercent(BaseViewHolder helper, Quotation quotation) {
        TextView view = helper.getView(R.id.tv_up_down_percent_total);
        if ("--".equals(quotation.selectPrice) || TextUtils.isEmpty(quotation.selectPrice) || quotation.now == 0) {
            view.setText("--");
            view.setTextColor(ChartTheme.defaultTheme.headerStyle.placeholderColor);
            return;
        }
        float origin = Float.parseFloat(quotation.selectPrice);
        float percent = (origin == 0) ? 0 : (quotation.now - origin) / origin;
        String symbol = (percent > 0) ? "+" : "";
        int color = QuotationFormatter.colorForChange(NuggetApplication.getInstance(), percent);
        view.setTextColor(color);
        view.setText(symbol + NumberUtil.format(percent * 100, 2) + "%");
    }

    @Override
    protected void convert(BaseViewHolder helper, Quotation item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, Quotation item) {
        RelativeLayout container = holder.getView(R.id.rl_container);
        // Forces each cell to the computed width; the cast requires a RecyclerView parent.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
        params.width = itemWidth;
        container.setLayoutParams(params);

        bindUpDownPercent(holder, item);
        bindDate(holder, item);
        bindAddButton(holder, item);
        TextView name = holder.getView(R.id.tv_stock_name);
        name.setText(TextUtils.isEmpty(item.name) ? "--" : item.name);
        TextView code = holder.getView(R.id.tv_stock_code);
        code.setText(item.code);
    }

    /**
     * A null list keeps the current data but still resyncs the flags and redraws.
     */
    public void setQuotations(List<Quotation> quotations) {
        if (quotations != null) {
            getData().clear();
            addData(quotations);
        }
        syncOptionalState(true);
    }

    /**
     * isAdd is true only when the stock is found in the cached watchlist; a null cache leaves the
     * flags as they were.
     */
    public void syncOptionalState(boolean notify) {
        List<Quotation> optional = OptionalStockCache.getStocks();
        if (optional != null && getData() != null) {
            for (Quotation quotation : getData()) {
                quotation.isAdd = MiscUtils.indexOfQuotation(optional, quotation) >= 0;
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
