/*
 * Replay videos grouped under a date string and parceled for Android by writing the date, then the
 * typed video list. The Parcel constructor reads them back in that order, rebuilding each
 * PreviousVideo through PreviousVideo.CREATOR. Both steps must keep the same order, or the date
 * and list reads are misaligned.
 */
package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 回看列表数据封装
 */
public class PreviousListVideo implements Parcelable {

    public String date;

    public List<PreviousVideo> videos;

    /**
     * Explicit because the Parcel constructor would otherwise remove the implicit no-arg
     * constructor.
     */
    public PreviousListVideo() {
    }

    protected PreviousListVideo(Parcel in) {
        this.date = in.readString();
        // writeTypedList records a null list as null, and createTypedArrayList then returns null
        // rather than an empty list.
        this.videos = in.createTypedArrayList(PreviousVideo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeTypedList(this.videos);
    }

    /**
     * Android finds this static CREATOR by name to rebuild grouped lists.
     */
    public static final Parcelable.Creator<PreviousListVideo> CREATOR = new Parcelable.Creator<PreviousListVideo>() {
        @Override
        public PreviousListVideo createFromParcel(Parcel source) {
            return new PreviousListVideo(source);
        }

        @Override
        public PreviousListVideo[] newArray(int size) {
            return new PreviousListVideo[size];
        }
    };
}
