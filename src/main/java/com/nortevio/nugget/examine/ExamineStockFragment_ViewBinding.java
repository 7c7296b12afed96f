/*
 * ButterKnife view binding for ExamineStockFragment. The constructor looks up each annotated view
 * by id in the given root and assigns it to the matching fragment field. unbind clears those
 * fields again.
 */
package com.nortevio.nugget.examine;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

public class ExamineStockFragment_ViewBinding implements Unbinder {
  private ExamineStockFragment target;

  public ExamineStockFragment_ViewBinding(ExamineStockFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and names
    // the field in its message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", JsBridgeWebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ExamineStockFragment target = this.target;
    // A second unbind fails at once; the target is cleared before the fields are, so the binding
    // cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.progressContent = null;
    target.webView = null;
    target.pb = null;
  }
}
