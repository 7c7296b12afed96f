/*
 * Looks up each view of a quote row by its id in the inflated row and stores it in the matching
 * holder field. Unbind drops those references again, so the holder keeps no views alive after it.
 */
package com.nortevio.nugget.quote.optional.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class OpticalStockListAdapter$OpticalStockItemViewHolder_ViewBinding implements Unbinder {
  private OpticalStockListAdapter.OpticalStockItemViewHolder target;

  /**
   * Each required lookup throws if the id is missing or the view has another type, naming the
   * field in the message. A layout change therefore fails here, when the holder is created, rather
   * than later on first use.
   */
  public OpticalStockListAdapter$OpticalStockItemViewHolder_ViewBinding(
      OpticalStockListAdapter.OpticalStockItemViewHolder target, View source) {
    this.target = target;

    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.lastedQuotedPriced = Utils.findRequiredViewAsType(source, R.id.tv_lastest_quoted_price, "field 'lastedQuotedPriced'", TextView.class);
    target.raiseDownsData = Utils.findRequiredViewAsType(source, R.id.tv_quoted_price_change, "field 'raiseDownsData'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'container'", ConstraintLayout.class);
    target.cutLine = Utils.findRequiredView(source, R.id.v_bottom_cut_line, "field 'cutLine'");
  }

  @Override
  public void unbind() {
    OpticalStockListAdapter.OpticalStockItemViewHolder target = this.target;
    // Unbinding twice throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockName = null;
    target.stockId = null;
    target.lastedQuotedPriced = null;
    target.raiseDownsData = null;
    target.container = null;
    target.cutLine = null;
  }
}
