/*
 * Binds GoldStockDialog's image and progress views and routes clicks on the close and copy buttons
 * to its onClick; unbind clears the fields and both listeners and may run only once.
 */
package com.nortevio.nugget.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class GoldStockDialog_ViewBinding implements Unbinder {
  private GoldStockDialog target;

  private View viewClose;

  private View viewCopyWxNum;

  public GoldStockDialog_ViewBinding(final GoldStockDialog target, View source) {
    this.target = target;

    View view;
    // Both lookups fail with the given description when the layout lacks the id or the view has
    // another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    // Click-only views: no field is kept on the dialog, only here so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_wx_num, "method 'onClick'");
    viewCopyWxNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GoldStockDialog target = this.target;
    // A second call throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressContent = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewCopyWxNum.setOnClickListener(null);
    viewCopyWxNum = null;
  }
}
