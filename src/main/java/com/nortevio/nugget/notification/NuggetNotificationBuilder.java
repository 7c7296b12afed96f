/*
 * Extends NotificationSender so that only messages with a routable navigation target become system
 * notifications, raising their priority on API 16 and above and setting a full-screen intent flag.
 */
package com.nortevio.nugget.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nortevio.notification.NotificationSender;

public class NuggetNotificationBuilder extends NotificationSender<NuggetNotificationMessage> {


    public NuggetNotificationBuilder(Context context) {
        super(context);
    }

    @Override
    public boolean accept(NuggetNotificationMessage message) {
        // Requires a non-null message; a null navigation message is rejected before its target is
        // read.
        return message.navigationMessage != null && message.navigationMessage.target.isRoutable();
    }

    @Override
    protected NotificationCompat.Builder buildNotification(NuggetNotificationMessage msg) {
        NotificationCompat.Builder builder = super.buildNotification(msg);
        // setPriority has no effect before API 16, so it is only called from there up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        builder.setFullScreenIntent(null, true);
        return builder;
    }
}
