/*
 * Binds the list and the progress view into NewsSmartChooseFragment; both are required, so a
 * layout missing either id throws at bind time. unbind nulls them, and a second call throws.
 */
package com.nortevio.nugget.quote.detail.individual;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class NewsSmartChooseFragment_ViewBinding implements Unbinder {
private NewsSmartChooseFragment target;

  @UiThread
  public NewsSmartChooseFragment_ViewBinding(NewsSmartChooseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    NewsSmartChooseFragment target = this.target;
    // The target is nulled on the first unbind, so a second unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
