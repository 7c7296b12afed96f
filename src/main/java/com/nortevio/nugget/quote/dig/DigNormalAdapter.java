/*
 * Simpler adapter that binds each DigData row with its name, its description and the names of its
 * first two stocks, with no quotes, clicks or expandable sections.
 */
package com.nortevio.nugget.quote.dig;

import com.nortevio.httpprovider.data.DigData;
import com.nortevio.nugget.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DigNormalAdapter extends BaseQuickAdapter {

    protected DigNormalAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        DigData data = (DigData) item;
        bindDigData(helper, data);
    }

    protected void bindDigData(BaseViewHolder holder, DigData data) {
        holder.setText(R.id.tv_name, data.name);
        holder.setText(R.id.tv_desc, data.description);

        // A null or empty stock list stops after the text fields; each stock name is set only when
        // that entry exists and is non-null.
        if (data.stocks == null || data.stocks.isEmpty()) {
            return;
        }
        if (data.stocks.get(0) != null) {
            holder.setText(R.id.tv_left_stock_name, data.stocks.get(0).name);
        }
        if (data.stocks.size() > 1 && data.stocks.get(1) != null) {
            holder.setText(R.id.tv_right_stock_name, data.stocks.get(1).name);
        }
    }

}
