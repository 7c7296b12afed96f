/*
 * Sets and clears BaseQuotationFragment's chartView for the ButterKnife.bind call in its
 * onViewCreated.
 */
package com.nortevio.nugget.quote.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

/**
 * Binds what every detail page has: the chart host, when the layout holds one.
 */
public class BaseQuotationFragment_ViewBinding implements Unbinder {
  private BaseQuotationFragment target;

  @UiThread
  public BaseQuotationFragment_ViewBinding(BaseQuotationFragment target, View source) {
    this.target = target;

    // Optional lookup: a layout without chart_view leaves chartView null instead of failing.
    target.chartView = Utils.findOptionalViewAsType(source, R.id.chart_view, "field 'chartView'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQuotationFragment target = this.target;
    // A second unbind throws, because the first one cleared target; BaseQuotationFragment avoids
    // this by setting its Unbinder to null after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartView = null;
  }
}
