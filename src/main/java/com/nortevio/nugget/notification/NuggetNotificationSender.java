/*
 * A NotificationHandler that casts generic messages to NuggetNotificationMessage and shows them by
 * starting NotificationDialogActivity. accept delegates to canShow, which returns false for every
 * message.
 */
package com.nortevio.nugget.notification;

import android.content.Context;
import android.content.Intent;

import com.nortevio.notification.NotificationHandler;
import com.nortevio.notification.NotificationMessage;

public class NuggetNotificationSender implements NotificationHandler {

    private Context context;

    public NuggetNotificationSender(Context context) {
        this.context = context;
    }

    @Override
    public boolean accept(NotificationMessage message) {
        // The cast throws ClassCastException for any other NotificationMessage subtype.
        return canShow((NuggetNotificationMessage) message);
    }

    @Override
    public void show(NotificationMessage message) {
        show((NuggetNotificationMessage) message);
    }

    public boolean canShow(NuggetNotificationMessage message) {
        return false;
    }

    public void show(NuggetNotificationMessage message) {
        Intent intent = new Intent(context, NotificationDialogActivity.class);
        // The dialog activity reads the message back under this same simple-name key.
        intent.putExtra(NuggetNotificationMessage.class.getSimpleName(), message);
        // Starting an activity from a non-Activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
