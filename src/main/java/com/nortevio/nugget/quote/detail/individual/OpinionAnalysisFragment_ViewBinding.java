/*
 * Binds the required list view into OpinionAnalysisFragment, so a missing id throws at bind time;
 * unbind nulls it and rejects a second call.
 */
package com.nortevio.nugget.quote.detail.individual;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class OpinionAnalysisFragment_ViewBinding implements Unbinder {
private OpinionAnalysisFragment target;

  @UiThread
  public OpinionAnalysisFragment_ViewBinding(OpinionAnalysisFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpinionAnalysisFragment target = this.target;
    // Throws if unbind runs again after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
