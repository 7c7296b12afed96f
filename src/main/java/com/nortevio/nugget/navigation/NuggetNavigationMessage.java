/*
 * Parcelable carrier for a route target and its string parameters. NuggetNavigator stores it in an
 * intent extra, and NuggetNavigationHandler reads it back. The target travels as its ordinal, or
 * -1 for null, and the params map travels as a Serializable.
 */
package com.nortevio.nugget.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NuggetNavigationMessage implements Parcelable {
    public NavigationTarget target;
    public HashMap<String, String> params;

    public NuggetNavigationMessage() {
    }

    protected NuggetNavigationMessage(Parcel in) {
        int tmpTarget = in.readInt();
        // values()[ordinal] decodes correctly only while both sides share the same constant order;
        // an out-of-range value throws.
        this.target = tmpTarget == -1 ? null : NavigationTarget.values()[tmpTarget];
        this.params = (HashMap<String, String>) in.readSerializable();
    }


    public static final Creator<NuggetNavigationMessage> CREATOR = new Creator<NuggetNavigationMessage>() {
        @Override
        public NuggetNavigationMessage createFromParcel(Parcel source) {
            return new NuggetNavigationMessage(source);
        }

        @Override
        public NuggetNavigationMessage[] newArray(int size) {
            return new NuggetNavigationMessage[size];
        }
    };

    public int getCode() {
        // Returns 0 for a null target; otherwise it returns the target's code, for example 1001
        // for INDEX.
        return target == null ? 0 : target.getCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.target == null ? -1 : this.target.ordinal());
        dest.writeSerializable(this.params);
    }
}
