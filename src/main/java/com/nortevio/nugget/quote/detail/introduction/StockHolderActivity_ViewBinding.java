/*
 * Binds the stock holder activity's title bar, two container groups, a divider view, a progress
 * widget, six text views and two lists from source by id, and releases them in unbind. There are
 * no click bindings, so unbind only clears the activity fields and this binding's reference to the
 * activity. A second unbind throws.
 */
package com.nortevio.nugget.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

public class StockHolderActivity_ViewBinding implements Unbinder {
    private StockHolderActivity target;

    /**
     * Any id missing from source, or any view of the wrong class, stops binding with an exception
     * whose message names the field; fields assigned before it keep their values.
     */
    public StockHolderActivity_ViewBinding(StockHolderActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.stockHolderLimitContainerView = Utils.findRequiredViewAsType(source, R.id.stock_holder_limit_container, "field 'stockHolderLimitContainerView'", ViewGroup.class);
        // The divider is bound as a plain View, so no type check is made on it.
        target.lineLimitView = Utils.findRequiredView(source, R.id.line_limit, "field 'lineLimitView'");
        target.flowStockHolderContainerView = Utils.findRequiredViewAsType(source, R.id.flow_stock_holder_container, "field 'flowStockHolderContainerView'", ViewGroup.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.limitTimeView = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'limitTimeView'", TextView.class);
        target.numberView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberView'", TextView.class);
        target.totalMoneyPercentView = Utils.findRequiredViewAsType(source, R.id.tv_total_money_percent, "field 'totalMoneyPercentView'", TextView.class);
        target.typeView = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeView'", TextView.class);
        target.flowTimeView = Utils.findRequiredViewAsType(source, R.id.tv_flow_time, "field 'flowTimeView'", TextView.class);
        target.flowRecyclerView = Utils.findRequiredViewAsType(source, R.id.flow_stock_holder_recycler_view, "field 'flowRecyclerView'", RecyclerView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stock_holder_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StockHolderActivity target = this.target;
        // Calling unbind twice throws, since target is already null after the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fields releases the views while the activity itself may still be referenced;
        // activity code that uses them afterwards sees null.
        this.target = null;
        target.titleBar = null;
        target.stockHolderLimitContainerView = null;
        target.lineLimitView = null;
        target.flowStockHolderContainerView = null;
        target.progressContent = null;
        target.limitTimeView = null;
        target.numberView = null;
        target.totalMoneyPercentView = null;
        target.typeView = null;
        target.flowTimeView = null;
        target.flowRecyclerView = null;
        target.timeView = null;
        target.recyclerView = null;
    }
}
