/*
 * A notice that VIP access has expired; confirming opens the VIP purchase web page from the host
 * activity, if there is one.
 */
package com.nortevio.nugget.dialog;

import android.app.Activity;
import android.content.Context;

import com.nortevio.nugget.support.webview.WebViewIntents;

public class VipExpiredDialog extends SimpleDialog {

    public VipExpiredDialog(Context context) {
        super(context);
        setTitleText("您的VIP权限已到期，购买后可以继续使用");
        setCancelText("");
        setConfirmText("");
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Activity activity = getActivity();
        if (activity != null) activity.startActivity(WebViewIntents.vipIntent(activity));
    }
}
