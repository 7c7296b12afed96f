/*
 * Parcelable base for a notification's content and alert settings, which NotificationSender reads
 * when building and posting it. Subclasses supply the id and may override the icon, sound and
 * auto-cancel defaults.
 */
package com.nortevio.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

public abstract class NotificationMessage implements Parcelable {
    public String title;
    public String text;
    public String ticker;

    public boolean soundEnabled;
    public boolean vibrateEnabled;
    public boolean lightsEnabled;

    public String soundPath;

    /**
     * Posting twice with the same id replaces the earlier notification.
     */
    public abstract int getNotificationId();

    public boolean isAutoCancel() {
        return true;
    }

    public Uri getSoundUri() {
        return null;
    }

    public Bitmap getLargeIcon() {
        return null;
    }

    public int getSmallIconRes() {
        return 0;
    }

    public int getNotificationFlags() {
        // All three switches off gives 0, meaning no defaults; sound plus vibrate gives
        // DEFAULT_SOUND | DEFAULT_VIBRATE.
        int flag = 0;
        if (soundEnabled) {
            flag = flag | Notification.DEFAULT_SOUND;
        }

        if (lightsEnabled) {
            flag = flag | Notification.DEFAULT_LIGHTS;
        }

        if (vibrateEnabled) {
            flag = flag | Notification.DEFAULT_VIBRATE;
        }
        return flag;
    }
}
