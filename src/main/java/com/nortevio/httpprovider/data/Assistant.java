/*
 * Carries an assistant's name and avatar, and implements Parcelable so instances can pass between
 * Android components.
 */
package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Assistant implements Parcelable {
    public String name;
    public String avatar;

    public Assistant() {
    }

    /**
     * Reads name then avatar, the same order writeToParcel writes them. Changing one side's order
     * without the other would swap the two values.
     */
    protected Assistant(Parcel in) {
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatar);
    }

    public static final Creator<Assistant> CREATOR = new Creator<Assistant>() {
        @Override
        public Assistant createFromParcel(Parcel in) {
            return new Assistant(in);
        }

        @Override
        public Assistant[] newArray(int size) {
            return new Assistant[size];
        }
    };
}
