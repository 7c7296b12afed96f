/*
 * Binds AdvertisementDialog's four views from the source view and routes clicks on the close
 * button, image and container to its onClick. The constructor fills the dialog's fields and keeps
 * each clickable view so unbind can detach its listener; unbind clears both and may run only once.
 */
package com.nortevio.nugget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class AdvertisementDialog_ViewBinding implements Unbinder {
  private AdvertisementDialog target;

  private View viewClose;

  private View viewImage;

  private View viewContainer;

  public AdvertisementDialog_ViewBinding(final AdvertisementDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id; castView
    // checks the type before the field is set.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.iv_close, "field 'close'", ImageView.class);
    viewClose = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap does
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.iv_image, "field 'imageView'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_container, "field 'containerView' and method 'onClick'");
    target.containerView = Utils.castView(view, R.id.rl_container, "field 'containerView'", RelativeLayout.class);
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener; progressContent only shows state.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    AdvertisementDialog target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.imageView = null;
    target.containerView = null;
    target.progressContent = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
