/*
 * Default NotificationHandler that turns a NotificationMessage into a system notification on a
 * per-app channel. show asks buildNotification for a builder, which fills in icons, texts, alert
 * defaults and a tap intent, then posts the result under the message's id. Subclasses can override
 * buildNotification or createPendingIntent to change the content or the tap handling. Tapping
 * sends a broadcast carrying the message to NotificationReceiver.
 */
package com.nortevio.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public class NotificationSender<T extends NotificationMessage> implements NotificationHandler<T> {

    protected Context context;
    protected NotificationManager notificationManager;

    public String channelId = "";
    public String channelName = "";

    public NotificationSender(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel id and name both default to the package name; after changing these public
        // fields, createChannel must run again before the next show.
        channelId = context.getPackageName();
        channelName = context.getPackageName();
        createChannel();
    }

    public void createChannel() {
        // Channels exist only from Android O, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public boolean accept(T notification) {
        return notification != null;
    }

    protected NotificationCompat.Builder buildNotification(T notification) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,channelId);

        Bitmap largeIcon = notification.getLargeIcon();
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        } else {
            try {
                Drawable appIcon = context.getPackageManager().getApplicationIcon(context.getPackageName());
                // Any other drawable type, such as an adaptive icon, leaves the notification
                // without a large icon.
                if (appIcon instanceof BitmapDrawable) {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) appIcon;
                    builder.setLargeIcon(bmpDrawable.getBitmap());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (notification.getSmallIconRes() != 0) {
            builder.setSmallIcon(notification.getSmallIconRes());
        } else {
            builder.setSmallIcon(context.getApplicationInfo().icon);
        }

        // setOnlyAlertOnce keeps an update posted under an id that is still shown from sounding or
        // vibrating again.
        builder.setContentTitle(notification.title)
                .setContentText(notification.text)
                .setTicker(notification.ticker)
                .setContentIntent(createPendingIntent(notification))
                .setWhen(System.currentTimeMillis())
                .setDefaults(notification.getNotificationFlags())
                .setOnlyAlertOnce(true)
                .setAutoCancel(notification.isAutoCancel());

        // A custom sound needs soundEnabled, a non-empty soundPath and a subclass that returns a
        // URI from getSoundUri, because the base method returns null.
        if (notification.soundEnabled
                && !TextUtils.isEmpty(notification.soundPath)) {
            if (notification.getSoundUri() != null) {
                builder.setSound(notification.getSoundUri());
            }
        }
        return builder;
    }

    protected PendingIntent createPendingIntent(T notification) {
        Intent broadcastIntent = new Intent(context, NotificationReceiver.class);
        broadcastIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        broadcastIntent.putExtra(notification.getClass().getSimpleName(), notification);
        // The request code is the current time truncated to int, so calls made at different
        // moments usually get separate PendingIntents instead of updating an earlier one's extras.
        // The extra key is the message's simple class name.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void show(T notification) {
        NotificationCompat.Builder builder = buildNotification(notification);
        // The base builder is never null; this check lets an override return null to skip posting.
        if (builder != null) {
            notificationManager.notify(notification.getNotificationId(), builder.build());
        }
    }
}
