/*
 * Binds the single header TextView by id into OpticalStockListHeadWrap, and clears that field on
 * unbind.
 */
package com.nortevio.nugget.quote.optional.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class OpticalStockListHeadWrap_ViewBinding implements Unbinder {
  private OpticalStockListHeadWrap target;

  public OpticalStockListHeadWrap_ViewBinding(OpticalStockListHeadWrap target, View source) {
    this.target = target;

    // A required lookup, so a layout without this id fails here and not on first use.
    target.tvHeadQuotedPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_head_quoted_price_change, "field 'tvHeadQuotedPriceChange'", TextView.class);
  }

  @Override
  public void unbind() {
    OpticalStockListHeadWrap target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadQuotedPriceChange = null;
  }
}
