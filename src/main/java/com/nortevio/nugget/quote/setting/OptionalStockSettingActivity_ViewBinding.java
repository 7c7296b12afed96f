/*
 * Binds four views of the optional-stock settings screen into fields of the activity and later
 * clears them. The constructor looks up each view by id under the given source view with
 * Utils.findRequiredViewAsType, which checks that the view exists and has the expected class.
 * unbind nulls the same four fields and may run only once for each binding.
 */
package com.nortevio.nugget.quote.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.setting.view.OptionalStockSettingTitleBar;

public class OptionalStockSettingActivity_ViewBinding implements Unbinder {
  private OptionalStockSettingActivity target;

  public OptionalStockSettingActivity_ViewBinding(OptionalStockSettingActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.leftTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_select_or_cancel, "field 'leftTextContainer'", TextView.class);
    target.rightTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'rightTextContainer'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", OptionalStockSettingTitleBar.class);
  }

  @Override
  public void unbind() {
    OptionalStockSettingActivity target = this.target;
    // The first unbind sets target to null, so a second call on the same binding throws instead of
    // clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.leftTextContainer = null;
    target.rightTextContainer = null;
    target.titleBar = null;
  }
}
