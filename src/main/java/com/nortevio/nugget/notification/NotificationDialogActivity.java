/*
 * An Activity started with a NuggetNotificationMessage extra; it hides the window title and
 * rereads that message on creation and on each newly delivered intent.
 */
package com.nortevio.nugget.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class NotificationDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadMessage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in loadMessage would keep returning the intent that first
        // created the activity.
        setIntent(intent);
        loadMessage();
    }

    private void loadMessage() {
        NuggetNotificationMessage nuggetMessage = getIntent().getParcelableExtra(NuggetNotificationMessage.class.getSimpleName());
    }
}
