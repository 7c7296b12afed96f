/*
 * ButterKnife binder that fills the fragment's three view fields from the inflated layout and
 * clears them on unbind; the fragment stores the returned Unbinder and calls it in onDestroy.
 */
package com.nortevio.nugget.quote.select.hotselect;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class HotSelectFragment_ViewBinding implements Unbinder {
  private HotSelectFragment target;

  public HotSelectFragment_ViewBinding(HotSelectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'bridgeWebView'", JsBridgeWebView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ns_content, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    HotSelectFragment target = this.target;
    // Unbinding works once only; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bridgeWebView = null;
    target.progressContent = null;
    target.nestedScrollView = null;
  }
}
