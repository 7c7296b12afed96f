/*
 * Tells the user the account is signed in elsewhere and offers to log in again; constructing it
 * already resets the optional-stock cache, logs out, refetches the ad and posts a LogoutEvent,
 * shown or not.
 */
package com.nortevio.nugget.dialog;

import android.content.Context;

import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.event.LogoutEvent;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.util.AdvertiseCache;

import org.greenrobot.eventbus.EventBus;

public class ForceLogoutDialog extends SimpleDialog {

    public ForceLogoutDialog(Context context) {
        super(context);
        setTitleText("您的账号已在其他设备上登录，请重新登录");
        setConfirmText("立即登录");
        // Empty, so SimpleDialog.show hides the left button.
        setCancelText("");
        setCanceledOnTouchOutside(false);
        OptionalStockCache.reset();
        UserManager.getInstance().logout();
        AdvertiseCache.fetchAd();
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The parent has already dismissed; the activity must be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showLogin();
        }
    }
}
