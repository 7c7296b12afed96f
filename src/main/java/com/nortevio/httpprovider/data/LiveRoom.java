package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nortevio.httpprovider.data.e.LiveRoomType;
import com.nortevio.httpprovider.data.e.LiveType;
import com.google.gson.annotations.SerializedName;

/**
 * Live room read from JSON and passed between Android components as a Parcelable. The status and
 * type keys fill two private enums, which the is-predicates and getters read. writeToParcel and
 * the Parcel constructor must write and read the same fields in the same order, sending each enum
 * as its ordinal and -1 for null. LiveAdvance carries the next scheduled session and is parceled
 * nested inside.
 */
public class LiveRoom implements Parcelable {
    @SerializedName("id") public int roomId;
    public String name;
    public String video;
    public String videoCover;
    @SerializedName("vid") public int videoId;
    @SerializedName("status") private LiveType type;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public String banner;
    @SerializedName("noLiveVideo") public PreviousVideo previousVideo;
    public Professor professor;
    public String title;
    /**
     * Two separate counts: the onlineNum key lands in onlineNumBase and the online key in
     * onlineNumReality; nothing here combines them.
     */
    @SerializedName("onlineNum") public int onlineNumBase;
    @SerializedName("online") public int onlineNumReality;
    @SerializedName("type") private LiveRoomType liveRoomType;

    /**
     * 下期直播信息
     */
    public LiveAdvance liveAdvance;
    public String ext;


    /**
     * Both room-kind checks return false when liveRoomType is null.
     */
    public boolean isTextLive() {
        return liveRoomType == LiveRoomType.TEXT;
    }

    public boolean isLivingState() {
        return type == LiveType.LIVE;
    }

    /**
     * A null type makes both isLivingState and isClosedState false.
     */
    public boolean isClosedState() {
        return type == LiveType.RECORDED;
    }

    public boolean isVideoLive() {
        return liveRoomType == LiveRoomType.VIDEO;
    }

    public LiveRoomType getLiveRoomType() {
        return liveRoomType;
    }

    public LiveType getType() {
        return type;
    }

    public void setType(LiveType type) {
        this.type = type;
    }

    public void setLiveRoomType(LiveRoomType liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    /**
     * An upcoming session counts only if it exists, has a date that is neither null nor "" and
     * names a professor; any one missing gives false.
     */
    public boolean hasAdvanced() {
        return liveAdvance != null && !TextUtils.isEmpty(liveAdvance.liveDate) && liveAdvance.professor != null;
    }

    public static class LiveAdvance implements Parcelable {
        public String liveDate;
        public Professor professor;

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-arg one.
         */
        public LiveAdvance() {
        }

        /**
         * Reads the date string, then the professor through Professor's class loader: the same
         * order writeToParcel uses.
         */
        protected LiveAdvance(Parcel in) {
            this.liveDate = in.readString();
            this.professor = in.readParcelable(Professor.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.liveDate);
            dest.writeParcelable(this.professor, flags);
        }

        /**
         * Android finds this static CREATOR by name when rebuilding instances, including when
         * LiveRoom reads its liveAdvance.
         */
        public static final Parcelable.Creator<LiveAdvance> CREATOR = new Parcelable.Creator<LiveAdvance>() {
            @Override
            public LiveAdvance createFromParcel(Parcel source) {
                return new LiveAdvance(source);
            }

            @Override
            public LiveAdvance[] newArray(int size) {
                return new LiveAdvance[size];
            }
        };
    }

    /**
     * Explicit no-arg constructor, since the Parcel constructor would otherwise remove the
     * implicit one.
     */
    public LiveRoom() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeString(this.name);
        dest.writeString(this.video);
        dest.writeString(this.videoCover);
        dest.writeInt(this.videoId);
        // The reader maps this number back through LiveType.values(), so both sides rely on the
        // same constant order; -1 stands for null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        dest.writeString(this.banner);
        // Nested Parcelables are written with their class name and read back in the constructor
        // with the matching class loader.
        dest.writeParcelable(this.previousVideo, flags);
        dest.writeParcelable(this.professor, flags);
        dest.writeString(this.title);
        dest.writeInt(this.onlineNumBase);
        dest.writeInt(this.onlineNumReality);
        dest.writeInt(this.liveRoomType == null ? -1 : this.liveRoomType.ordinal());
        dest.writeParcelable(this.liveAdvance, flags);
        dest.writeString(this.ext);
    }

    /**
     * Must mirror writeToParcel field by field; a field added at a different position in one of
     * them shifts every later read.
     */
    protected LiveRoom(Parcel in) {
        this.roomId = in.readInt();
        this.name = in.readString();
        this.video = in.readString();
        this.videoCover = in.readString();
        this.videoId = in.readInt();
        int tmpType = in.readInt();
        // A written 1 becomes LiveType.values()[1]; a written -1 restores null.
        this.type = tmpType == -1 ? null : LiveType.values()[tmpType];
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        this.banner = in.readString();
        this.previousVideo = in.readParcelable(PreviousVideo.class.getClassLoader());
        this.professor = in.readParcelable(Professor.class.getClassLoader());
        this.title = in.readString();
        this.onlineNumBase = in.readInt();
        this.onlineNumReality = in.readInt();
        int tmpLiveRoomType = in.readInt();
        // Same ordinal scheme as type, decoded through LiveRoomType.values().
        this.liveRoomType = tmpLiveRoomType == -1 ? null : LiveRoomType.values()[tmpLiveRoomType];
        this.liveAdvance = in.readParcelable(LiveAdvance.class.getClassLoader());
        this.ext = in.readString();
    }

    /**
     * Used by Android to unparcel rooms and to size arrays of them.
     */
    public static final Parcelable.Creator<LiveRoom> CREATOR = new Parcelable.Creator<LiveRoom>() {
        @Override
        public LiveRoom createFromParcel(Parcel source) {
            return new LiveRoom(source);
        }

        @Override public LiveRoom[] newArray(int size) {
            return new LiveRoom[size];
        }
    };
}
