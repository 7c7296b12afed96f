/*
 * Fills the row holder's five text views and its net-flow text size from a list item's view, and
 * clears the views again in unbind. MyViewHolder's constructor triggers this through
 * ButterKnife.bind, so every adapter row has these fields set before bindQuotation reads them. A
 * row layout that is missing any of the five ids fails at that point.
 */
package com.nortevio.nugget.quote.select.unauthorizedMultiaspect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class MultiaspectStockAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MultiaspectStockAdapter.MyViewHolder target;

  public MultiaspectStockAdapter$MyViewHolder_ViewBinding(MultiaspectStockAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.upPercent = Utils.findRequiredViewAsType(source, R.id.tv_up_percent, "field 'upPercent'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    target.netInflow = Utils.findRequiredViewAsType(source, R.id.tv_net_inflow, "field 'netInflow'", TextView.class);
    target.netProportion = Utils.findRequiredViewAsType(source, R.id.tv_net_proportion, "field 'netProportion'", TextView.class);
    // The pixel size is read from resources once per row. Being an int, it is left unchanged by
    // unbind.
    target.netFlowTextSize = source.getContext().getResources().getDimensionPixelSize(
        R.dimen.net_flow_text_size);
  }

  @Override
  public void unbind() {
    MultiaspectStockAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockName = null;
    target.upPercent = null;
    target.desc = null;
    target.netInflow = null;
    target.netProportion = null;
  }
}
