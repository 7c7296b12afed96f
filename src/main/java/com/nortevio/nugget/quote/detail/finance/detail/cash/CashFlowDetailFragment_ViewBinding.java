/*
 * Connects CashFlowDetailFragment's view fields to views in its layout by id and later clears
 * them. The fragment's ButterKnife.bind call creates it, and the Unbinder it returns is this
 * object.
 */
package com.nortevio.nugget.quote.detail.finance.detail.cash;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

public class CashFlowDetailFragment_ViewBinding implements Unbinder {
  private CashFlowDetailFragment target;

  public CashFlowDetailFragment_ViewBinding(CashFlowDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.dateList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'dateList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockView'", TextView.class);
  }

  @Override
  public void unbind() {
    CashFlowDetailFragment target = this.target;
    // A second unbind throws instead of doing nothing. Clearing target first is what makes that
    // rule hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.progressContent = null;
    target.dateList = null;
    target.contentList = null;
    target.tabLayout = null;
    target.stockView = null;
  }
}
