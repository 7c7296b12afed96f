/*
 * Reuses one lazily created Toast bound to the application context, so a new message replaces the
 * text of the current toast instead of queueing a new one; every toast is centred.
 */
package com.nortevio.nugget.util;

import android.view.Gravity;
import android.widget.Toast;

import com.nortevio.nugget.NuggetApplication;

public class ToastUtil {
    private static Toast toast = null;

    private static Toast getToast() {
        if (toast == null) {
            toast = Toast.makeText(NuggetApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void showToast(String msg) {
        Toast toast = getToast();
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
