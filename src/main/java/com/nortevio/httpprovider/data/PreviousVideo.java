/*
 * Replay video record from JSON, with the id key mapped onto videoId. It also travels as a
 * Parcelable, carrying its assistant and summary list. writeToParcel and the Parcel constructor
 * share one field order: two ints, seven strings, the assistant, then the summary list.
 */
package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 回看
 */
public class PreviousVideo implements Parcelable {
    public int roomId;
    @SerializedName("id")
    public int videoId;
    public String title;
    public String description;
    public String img;
    public String video;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;

    public Assistant assistant;
    public List<Summary> summary;

    /**
     * Explicit because the Parcel constructor would otherwise remove the implicit no-arg
     * constructor.
     */
    public PreviousVideo() {
    }

    /**
     * Order must match writeToParcel exactly; a missing or extra read shifts every later field.
     */
    protected PreviousVideo(Parcel in) {
        this.roomId = in.readInt();
        this.videoId = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.img = in.readString();
        this.video = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        this.assistant = in.readParcelable(Assistant.class.getClassLoader());
        // Rebuilt through Summary.CREATOR; a list written as null reads back as null.
        this.summary = in.createTypedArrayList(Summary.CREATOR);
    }

    /**
     * 视频Tag
     *
     * @return "直播间_视频"
     */
    public String getVideoTag() {
        // roomId 12 and videoId 345 give "12_345"; unset ids default to 0, giving "0_0".
        return this.roomId + "_" + this.videoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeInt(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.img);
        dest.writeString(this.video);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        // The assistant is written with its class name, so the reader must use Assistant's class
        // loader, as the constructor does.
        dest.writeParcelable(this.assistant, flags);
        dest.writeTypedList(this.summary);
    }

    /**
     * Android finds this static CREATOR by name, including when LiveRoom and PreviousListVideo
     * rebuild nested videos.
     */
    public static final Parcelable.Creator<PreviousVideo> CREATOR = new Parcelable.Creator<PreviousVideo>() {
        @Override
        public PreviousVideo createFromParcel(Parcel source) {
            return new PreviousVideo(source);
        }

        @Override
        public PreviousVideo[] newArray(int size) {
            return new PreviousVideo[size];
        }
    };
}
