/*
 * Assigns the six @BindView fields of ProfitDetailFragment from the inflated view and clears them
 * again on unbind. findRequiredViewAsType throws an exception naming the field when a view is
 * absent or of another type, so a layout missing one of these ids stops at binding time. unbind
 * drops its own target reference first, so a second call throws IllegalStateException instead of
 * clearing twice.
 */
package com.nortevio.nugget.quote.detail.finance.detail.profit;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

public class ProfitDetailFragment_ViewBinding implements Unbinder {
  private ProfitDetailFragment target;

  public ProfitDetailFragment_ViewBinding(ProfitDetailFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.dateList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'dateList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.stockText = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfitDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.dateList = null;
    target.contentList = null;
    target.titleBar = null;
    target.progressContent = null;
    target.stockText = null;
  }
}
