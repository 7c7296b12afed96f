/*
 * Contract the login presenter drives: it reads phone and code input through the getters and
 * reports loading, messages, success and the share dialog back.
 */
package com.nortevio.nugget.me.login;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.nugget.support.sharesdk.ShareInfo;

public interface LoginView extends MvpView {

    void showLoading();

    void hideLoading();

    void showMessageRes(int resId);

    void showMessage(String message);

    void showLoginSuccess();

    String getPhone();

    String getVerifyCode();

    void showShareDialog(ShareInfo info);
}
