// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), not served by any registry: only what this project calls.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * No payment channel here: every payment stays unpaid. createPayment answers the calling activity
 * the way the SDK reports a cancelled payment: onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK,
 * data) whose extras hold pay_result "cancel", error_msg "user_cancelled" and an empty extra_msg.
 * It never reports success.
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    public static void createPayment(final Activity activity, String data) {
        final Intent result = new Intent();
        Bundle extras = new Bundle();
        extras.putString("pay_result", "cancel");
        extras.putString("error_msg", "user_cancelled");
        extras.putString("extra_msg", "");
        result.putExtras(extras);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
