/*
 * Connects OptionalStockListFragment's annotated fields and its add-stock click handler to views
 * in an inflated layout, following ButterKnife's binding pattern. The constructor fills each field
 * and installs the click listener. unbind clears the fields and the listener and may be called
 * only once per binding.
 */
package com.nortevio.nugget.quote.optional;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.optional.view.OpticalStockListHeadWrap;
import com.nortevio.nugget.support.widget.LoginFootBanner;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class OptionalStockListFragment_ViewBinding implements Unbinder {
  private OptionalStockListFragment target;

  private View addStockView;

  public OptionalStockListFragment_ViewBinding(final OptionalStockListFragment target, View source) {
    this.target = target;

    // The list is looked up as optional and may stay null. Every other field is required, and a
    // missing view fails the lookup.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_optional_stock_list, "field 'recyclerView'", RecyclerView.class);
    target.noStocksContainer = Utils.findRequiredViewAsType(source, R.id.fl_no_data_container, "field 'noStocksContainer'", FrameLayout.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.ll_data_container, "field 'dataContainer'", LinearLayout.class);
    target.opticalStockListHeadWrap = Utils.findRequiredViewAsType(source, R.id.oshw, "field 'opticalStockListHeadWrap'", OpticalStockListHeadWrap.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tipLoginBanner = Utils.findRequiredViewAsType(source, R.id.lfb_tip_login_container, "field 'tipLoginBanner'", LoginFootBanner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_add_stock, "method 'onNoDataContainerClick'");
    addStockView = view;
    // DebouncingOnClickListener drops rapid repeat taps before onNoDataContainerClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDataContainerClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OptionalStockListFragment target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noStocksContainer = null;
    target.dataContainer = null;
    target.opticalStockListHeadWrap = null;
    target.refreshLayout = null;
    target.tipLoginBanner = null;

    // The listener is removed so the view no longer refers to this binding or the fragment.
    addStockView.setOnClickListener(null);
    addStockView = null;
  }
}
