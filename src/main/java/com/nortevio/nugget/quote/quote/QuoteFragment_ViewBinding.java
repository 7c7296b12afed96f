/*
 * Binds the progress widget, RecyclerView and refresh layout by id into QuoteFragment and sets all
 * three back to null on unbind.
 */
package com.nortevio.nugget.quote.quote;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class QuoteFragment_ViewBinding implements Unbinder {
  private QuoteFragment target;

  public QuoteFragment_ViewBinding(QuoteFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails during binding.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuoteFragment target = this.target;
    // Unbinding twice throws, because the first call clears target; QuoteFragment calls unbind in
    // onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
