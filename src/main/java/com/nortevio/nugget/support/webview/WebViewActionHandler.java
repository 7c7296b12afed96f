/*
 * Carries out the status a web page reports through the action bridge: starting payment, showing
 * an image, announcing login, or recording that verification or risk assessment finished. Every
 * case is dispatched inside handle; None, ABORT_Risk_Access and unknown codes do nothing.
 */
package com.nortevio.nugget.support.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.LoginEvent;
import com.nortevio.nugget.holder.RiskAssessmentEvent;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.support.pay.PayActivity;
import com.nortevio.nugget.widget.PictureDialog;

import org.greenrobot.eventbus.EventBus;

public class WebViewActionHandler {
    private static void startPayActivity(Context context) {
        //调用支付接口
        Intent intent = new Intent(context, PayActivity.class);
        // If a PayActivity is already in the task, CLEAR_TOP closes every screen above it before
        // this intent is delivered.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private static void showImageDialog(Context context, ActionInfo actionInfo) {
        if(!TextUtils.isEmpty(actionInfo.url)) {
            new PictureDialog(context).show(actionInfo.url);
        }
    }

    private static void setRiskAssessmentTitle(Context context) {
        if(context instanceof WebViewActivity) {
            ((WebViewActivity)context).toolbar.setTitle(context.getResources().getString(R.string.text_risk_assessment));
        }
    }

    private static void updateUserStatus(ActionInfo actionInfo) {
        // Updates the cached user in place, stores it back and then asks for a fresh copy; only
        // risk assessment also posts an event.
        User user = UserManager.getInstance().getUser();
        if (actionInfo.actionType == ActionType.RecogniseSuccess) {
            user.hasRecognise = true;
        } else if (actionInfo.actionType == ActionType.RiskAccessSuccess) {
            user.hasRiskAssessment = true;
            EventBus.getDefault().post(new RiskAssessmentEvent());
        }
        UserManager.getInstance().setUser(user);
        UserManager.refreshUser();
    }

    public static void handle(ActionInfo actionInfo, Context context) {
        switch (actionInfo.actionType) {
            case Buy:
                startPayActivity(context);
                break;
            case RecogniseSuccess:
                // No break: RecogniseSuccess retitles the web page's toolbar and then also runs
                // updateUserStatus, which sets hasRecognise.
                setRiskAssessmentTitle(context);
            case RiskAccessSuccess:
                updateUserStatus(actionInfo);
                break;
            case Login:
                EventBus.getDefault().post(new LoginEvent());
                break;
            case ShowImage:
                showImageDialog(context, actionInfo);
                break;
            default:
                break;
        }
    }
}
