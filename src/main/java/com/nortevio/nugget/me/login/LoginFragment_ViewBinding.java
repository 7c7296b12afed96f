/*
 * Connects the views of LoginFragment to its fields and routes four debounced clicks (get code,
 * login, onWechatLogin and close) to its handlers. Each lookup is required, so the constructor
 * throws if the layout lacks one of these ids. A view that is both a field and a click target is
 * found once, cast, stored on the fragment and also kept here, so unbind can later detach its
 * listener. unbind clears every field and listener and rejects a second call.
 */
package com.nortevio.nugget.me.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View viewGetCode;

  private View viewLogin;

  private View viewWechatLogin;

  private View viewClose;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneView'", EditText.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'codeView'", EditText.class);
    // The description names both the field and the method, so an error for a missing view says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'getCodeView' and method 'onGetCodeClick'");
    // castView checks that the found view is a TextView and throws with the field description if
    // it is not, so a wrong type fails at bind time rather than on first use.
    target.getCodeView = Utils.castView(view, R.id.tv_get_code, "field 'getCodeView'", TextView.class);
    viewGetCode = view;
    // The debouncing listener ignores a second click that arrives straight after one it is still
    // handling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginView' and method 'onLoginClick'");
    target.loginView = Utils.castView(view, R.id.tv_login, "field 'loginView'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
    target.loginTitleView = Utils.findRequiredViewAsType(source, R.id.tv_login_hint_title, "field 'loginTitleView'", TextView.class);
    target.loginDescView = Utils.findRequiredViewAsType(source, R.id.tv_login_hint_desc, "field 'loginDescView'", TextView.class);
    target.wechartHintView = Utils.findRequiredViewAsType(source, R.id.ll_wechat_hint, "field 'wechartHintView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_wechat_login, "field 'wechatLoginView' and method 'onWechatLogin'");
    target.wechatLoginView = Utils.castView(view, R.id.iv_wechat_login, "field 'wechatLoginView'", ImageView.class);
    viewWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onWechatLogin takes no argument, so the clicked view is dropped.
        target.onWechatLogin();
      }
    });
    // The close view is only a click target, and no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneView = null;
    target.codeView = null;
    target.getCodeView = null;
    target.loginView = null;
    target.avatarView = null;
    target.loginTitleView = null;
    target.loginDescView = null;
    target.wechartHintView = null;
    target.wechatLoginView = null;

    // Removing the listeners stops the views from holding this binding's anonymous classes, which
    // reference the fragment.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewWechatLogin.setOnClickListener(null);
    viewWechatLogin = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
