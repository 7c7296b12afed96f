/*
 * A Parcelable notification payload that pairs a navigation message with its title, text and jump
 * string, taking its notification id from the navigation code.
 */
package com.nortevio.nugget.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.notification.NotificationMessage;
import com.nortevio.nugget.navigation.NuggetNavigationMessage;

public class NuggetNotificationMessage extends NotificationMessage implements Parcelable {

    public NuggetNavigationMessage navigationMessage;

    public String jump;

    public NuggetNotificationMessage() {
    }

    @Override
    public int getNotificationId() {
        // Requires navigationMessage to be set; two messages with the same code share an id, so
        // posting the second replaces the first.
        return navigationMessage.getCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (navigation message, title, text, jump) must match the read order in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.navigationMessage, flags);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.jump);
    }

    protected NuggetNotificationMessage(Parcel in) {
        // The explicit class loader lets the nested Parcelable be recreated in a process that
        // unparcels it.
        this.navigationMessage = in.readParcelable(NuggetNavigationMessage.class.getClassLoader());
        this.title = in.readString();
        this.text = in.readString();
        this.jump = in.readString();
    }

    public static final Creator<NuggetNotificationMessage> CREATOR = new Creator<NuggetNotificationMessage>() {
        @Override
        public NuggetNotificationMessage createFromParcel(Parcel source) {
            return new NuggetNotificationMessage(source);
        }

        @Override
        public NuggetNotificationMessage[] newArray(int size) {
            return new NuggetNotificationMessage[size];
        }
    };
}
