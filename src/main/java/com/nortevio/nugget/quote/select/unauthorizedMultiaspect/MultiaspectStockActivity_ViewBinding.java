/*
 * Wires the activity's views and its copy-button click handler into the activity's fields, then
 * releases them in unbind. The constructor looks up each view by id and casts it. A layout that
 * lacks one of these ids, or holds a different view type under one, therefore fails at bind time
 * rather than later. The copy button's view is also kept here so that unbind can detach its
 * listener. After unbind the activity's fields are null, and a second unbind throws.
 */
package com.nortevio.nugget.quote.select.unauthorizedMultiaspect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

public class MultiaspectStockActivity_ViewBinding implements Unbinder {
  private MultiaspectStockActivity target;

  private View copyWechatView;

  public MultiaspectStockActivity_ViewBinding(MultiaspectStockActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btn_copy_wechat, "field 'copyWechatButton' and method 'onClickCopyWechat'");
    target.copyWechatButton = Utils.castView(view, R.id.btn_copy_wechat, "field 'copyWechatButton'", TextView.class);
    copyWechatView = view;
    // A debouncing listener drops further clicks until its re-enable, posted on the main thread,
    // has run, so a double tap does not call onClickCopyWechat twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyWechat();
      }
    });
    target.adImage = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'adImage'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiaspectStockActivity target = this.target;
    // Nulling the stored target first makes any later unbind throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.progressContent = null;
    target.recyclerView = null;
    target.copyWechatButton = null;
    target.adImage = null;
    target.tvTip = null;

    copyWechatView.setOnClickListener(null);
    copyWechatView = null;
  }
}
