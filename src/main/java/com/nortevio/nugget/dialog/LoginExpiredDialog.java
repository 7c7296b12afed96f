/*
 * Shows a notice that the login has expired, and touching outside cannot dismiss it; confirming
 * logs the user out, refreshes the cached ads and opens the login screen.
 */
package com.nortevio.nugget.dialog;

import android.content.Context;

import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.util.AdvertiseCache;
import com.nortevio.nugget.me.UserManager;

public class LoginExpiredDialog extends SimpleDialog {

    public LoginExpiredDialog(Context context) {
        super(context);
        setTitleText("您的登录已过期，请重新登录");
        setConfirmText("");
        setCancelText("");
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        // The cast assumes the host is a BaseActivity; with no host activity nothing runs beyond
        // the base click handling.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            UserManager.getInstance().logout();
            AdvertiseCache.fetchAd();
            activity.showLogin();
        }

    }
}
