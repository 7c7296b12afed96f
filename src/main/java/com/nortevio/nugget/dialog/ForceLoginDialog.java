/*
 * A confirmation dialog that touching outside cannot dismiss; confirming may open the
 * certification web page, and it then always closes the host activity.
 */
package com.nortevio.nugget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.support.webview.WebViewIntents;

public class ForceLoginDialog extends SimpleDialog {

    public ForceLoginDialog(Context context) {
        super(context);
        setCancelText("");
        setConfirmText("");
        setTitleText("");
        setContentText("");
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Certification is offered only while assessment is enabled and the user is not yet
        // authorized; otherwise confirming just closes the screen.
        if(UserManager.getInstance().isAssessmentEnabled() && !UserManager.getInstance().isAuthorized()) {
            getContext().startActivity(WebViewIntents.certificationIntent(getContext()));
        }
        // The host activity is finished in both cases; a null activity is skipped.
        Activity activity = getActivity();
        if (null != activity) activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
