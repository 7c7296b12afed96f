/*
 * Expert profile with an optional live room, both Parcelable so they can pass between Android
 * components. Expert writes its own fields and then nests LiveRoomInfo through writeParcelable.
 * LiveRoomInfo keeps status and type behind accessors and answers isLiving and isVideo by
 * comparing them with fixed labels.
 */
package com.nortevio.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Expert implements Parcelable {
    public int pid;
    public String name = "";
    public String sign = "";
    public String brief = "";
    public String avatar = "";
    public LiveRoomInfo liveRoomInfo;

    /**
     * This is Expert's only constructor. It reads pid, name, sign, brief, avatar and then the live
     * room, the order writeToParcel uses; a null room comes back null.
     */
    protected Expert(Parcel in) {
        pid = in.readInt();
        name = in.readString();
        sign = in.readString();
        brief = in.readString();
        avatar = in.readString();
        liveRoomInfo = in.readParcelable(LiveRoomInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeString(sign);
        dest.writeString(brief);
        dest.writeString(avatar);
        dest.writeParcelable(liveRoomInfo, flags);
    }

    public static final Creator<Expert> CREATOR = new Creator<Expert>() {
        @Override
        public Expert createFromParcel(Parcel in) {
            return new Expert(in);
        }

        @Override
        public Expert[] newArray(int size) {
            return new Expert[size];
        }
    };

    /**
     * Room details for an expert. Status and type are parcelled last, after title and video, even
     * though they are declared first; both sides must keep that order.
     */
    public static class LiveRoomInfo implements Parcelable {
        public int id;
        public String name = "";
        /**
         * status and type are compared with these exact labels, so any other spelling counts as
         * neither living nor video.
         */
        private static final String STATE_LIVING = "直播";
        private static final String STATE_RECORDED = "录播";
        private static final String TYPE_VIDEO = "视频";
        private static final String TYPE_TEXT = "文字";
        private String status;
        private String type;
        public String title = "";
        public String video = "";

        protected LiveRoomInfo(Parcel in) {
            id = in.readInt();
            name = in.readString();
            title = in.readString();
            video = in.readString();
            status = in.readString();
            type = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(video);
            dest.writeString(status);
            dest.writeString(type);
        }

        public static final Creator<LiveRoomInfo> CREATOR = new Creator<LiveRoomInfo>() {
            @Override
            public LiveRoomInfo createFromParcel(Parcel in) {
                return new LiveRoomInfo(in);
            }

            @Override
            public LiveRoomInfo[] newArray(int size) {
                return new LiveRoomInfo[size];
            }
        };

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        /**
         * True only on an exact match with the live label. A null status gives false because
         * equals is called on the constant.
         */
        public boolean isLiving() {
            return STATE_LIVING.equals(status);
        }

        /**
         * Needs both the video type label and a non-empty video address; the right type with an
         * empty video still returns false.
         */
        public boolean isVideo() {
            return TYPE_VIDEO.equals(type) && !TextUtils.isEmpty(video);
        }
    }

}
