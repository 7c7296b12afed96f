/*
 * Binds HotStockDelegate's four view fields from the inflated root by resource id, failing at
 * construction if a view is missing or of the wrong type. unbind clears the same fields and may
 * run only once: the first call drops the target, so a second call throws IllegalStateException.
 */
package com.nortevio.nugget.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.DragHorizontalView;
import com.nortevio.nugget.widget.ProgressContent;

public class HotStockDelegate_ViewBinding implements Unbinder {
  private HotStockDelegate target;

  public HotStockDelegate_ViewBinding(HotStockDelegate target, View source) {
    this.target = target;

    // Each lookup carries the field name for its failure message, so a layout missing an id
    // reports which field could not be bound.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.dragHorizontalView = Utils.findRequiredViewAsType(source, R.id.drag_hot_view, "field 'dragHorizontalView'", DragHorizontalView.class);
    target.hotStockContainer = Utils.findRequiredViewAsType(source, R.id.ll_hot_stock_container, "field 'hotStockContainer'", LinearLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    HotStockDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dragHorizontalView = null;
    target.hotStockContainer = null;
    target.progressContent = null;
  }
}
