/*
 * Binds the eight views of one settings-list row into the public fields of
 * ItemDragAdapter.OptionalStockSettingViewHolder and clears them on unbind. Seven lookups check
 * both presence and class through Utils.findRequiredViewAsType. The divider only has to exist. The
 * ids match the @BindView annotations on the holder, whose constructor calls ButterKnife.bind.
 * unbind nulls every field and throws if it is called a second time.
 */
package com.nortevio.nugget.quote.setting.adapter;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding implements Unbinder {
  private ItemDragAdapter.OptionalStockSettingViewHolder target;

  public ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding(ItemDragAdapter.OptionalStockSettingViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.stick = Utils.findRequiredViewAsType(source, R.id.iv_stick, "field 'stick'", ImageView.class);
    target.drag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'drag'", ImageView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rootContainer'", PercentRelativeLayout.class);
    target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.fl_checkbox_container, "field 'checkboxContainer'", FrameLayout.class);
    // cutLine is fetched without a class check because the adapter only changes its visibility,
    // which any View supports.
    target.cutLine = Utils.findRequiredView(source, R.id.v_bottom_cut_line, "field 'cutLine'");
  }

  @Override
  public void unbind() {
    ItemDragAdapter.OptionalStockSettingViewHolder target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call on this binding
    // fails fast instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.stockName = null;
    target.stockId = null;
    target.stick = null;
    target.drag = null;
    target.rootContainer = null;
    target.checkboxContainer = null;
    target.cutLine = null;
  }
}
