/*
 * Binds PhoneDialog's title and number views and routes taps on the number, call icon and close
 * icon to their handlers; unbind clears the fields and listeners and may run only once.
 */
package com.nortevio.nugget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class PhoneDialog_ViewBinding implements Unbinder {
  private PhoneDialog target;

  private View viewPhoneNum;

  private View viewCallPhone;

  private View viewClose;

  public PhoneDialog_ViewBinding(final PhoneDialog target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout lacks the id or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_phone_num is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum' and method 'onCallPhoneNumClick'");
    target.tvPhoneNum = Utils.castView(view, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    viewPhoneNum = view;
    // The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallPhoneNumClick();
      }
    });
    // Click-only views are held only here so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.iv_call_phone, "method 'onCallPhoneClick'");
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseDialog'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseDialog();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneDialog target = this.target;
    // A second call throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhoneNum = null;

    viewPhoneNum.setOnClickListener(null);
    viewPhoneNum = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
