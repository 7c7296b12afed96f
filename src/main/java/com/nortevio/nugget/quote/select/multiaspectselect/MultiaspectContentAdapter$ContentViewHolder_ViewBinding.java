/*
 * ButterKnife binder for one adapter row holder. It fills the seven row views from the item layout
 * when the holder is built, and nulls them on unbind. ContentViewHolder ignores the Unbinder
 * returned by ButterKnife.bind, so in practice these fields stay set for the whole life of the
 * holder.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class MultiaspectContentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private MultiaspectContentAdapter.ContentViewHolder target;

  public MultiaspectContentAdapter$ContentViewHolder_ViewBinding(MultiaspectContentAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws, and the message names
    // the field.
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'currentPrice'", TextView.class);
    target.upDownPercent = Utils.findRequiredViewAsType(source, R.id.tv_up_down_percent, "field 'upDownPercent'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
    target.inflow = Utils.findRequiredViewAsType(source, R.id.tv_inflow, "field 'inflow'", TextView.class);
    target.inflowProportion = Utils.findRequiredViewAsType(source, R.id.tv_inflow_proportion, "field 'inflowProportion'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'empty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MultiaspectContentAdapter.ContentViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPrice = null;
    target.upDownPercent = null;
    target.state = null;
    target.inflow = null;
    target.inflowProportion = null;
    target.content = null;
    target.empty = null;
  }
}
