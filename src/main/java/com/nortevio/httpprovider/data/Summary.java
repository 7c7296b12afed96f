package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.httpprovider.data.e.SummaryType;

/**
 * One summary entry of a course or recorded video: a text or an image (content is then the image
 * URL), with the time it was written.
 */
public class Summary implements Parcelable {
    public SummaryType type;
    public String content;
    public String createdAt;

    public Summary() {
    }

    /**
     * Reads type, content and createdAt in the order writeToParcel writes them.
     */
    protected Summary(Parcel in) {
        int type = in.readInt();
        this.type = type == -1 ? null : SummaryType.values()[type];
        content = in.readString();
        createdAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(content);
        dest.writeString(createdAt);
    }

    public static final Creator<Summary> CREATOR = new Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel in) {
            return new Summary(in);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };
}
