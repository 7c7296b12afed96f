/*
 * Binds the image view and ProgressContent of LoginSuccessDialog and routes a debounced click on
 * the close view to its onClick. Each lookup is required, so the constructor throws if the layout
 * lacks an id. unbind clears both fields and removes the listener.
 */
package com.nortevio.nugget.me.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class LoginSuccessDialog_ViewBinding implements Unbinder {
  private LoginSuccessDialog target;

  private View viewClose;

  public LoginSuccessDialog_ViewBinding(final LoginSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginSuccessDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressContent = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
