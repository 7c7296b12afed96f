/*
 * Holds a professor's profile as read from JSON, and implements Parcelable so it can be passed
 * between Android components; the parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Professor implements Parcelable {

    public int pid;
    public String avatar;
    public String name;
    /**
     * Gson fills this field from the JSON key "sign", not "introduce".
     */
    @SerializedName("sign")
    public String introduce;
    public int follow;
    public int followerNum;
    public boolean hasFollow;
    public String brief;

    public static final Creator<Professor> CREATOR = new Creator<Professor>() {
        @Override
        public Professor createFromParcel(Parcel in) {
            return new Professor(in);
        }

        @Override
        public Professor[] newArray(int size) {
            return new Professor[size];
        }
    };

    public Professor() {
    }

    /**
     * Reads must mirror writeToParcel field for field; reordering or adding a field on only one
     * side shifts every later value into the wrong field.
     */
    protected Professor(Parcel in) {
        this.pid = in.readInt();
        this.avatar = in.readString();
        this.name = in.readString();
        this.introduce = in.readString();
        this.follow = in.readInt();
        this.followerNum = in.readInt();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        this.hasFollow = in.readByte() != 0;
        this.brief = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pid);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.introduce);
        dest.writeInt(this.follow);
        dest.writeInt(this.followerNum);
        dest.writeByte(this.hasFollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.brief);
    }
}
