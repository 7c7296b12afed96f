/*
 * Carries a playback source and its display data as a Parcelable so it can travel in Intent
 * extras, such as the "uri_param" extra read by PIPService.
 */
package com.nortevio.ngt.player;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class UriParam implements Parcelable {
    public boolean live;

    /**
     * uri地址
     */
    public String url;

    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subtitle;

    public UUID uuid;

    public String token;

    public String[] tags;

    public Bundle extras;

    public UriParam() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    protected UriParam(Parcel in) {
        live = in.readByte() != 0;
        url = in.readString();
        title = in.readString();
        subtitle = in.readString();
        uuid = (UUID) in.readSerializable();
        token = in.readString();
        tags = in.createStringArray();
        extras = in.readBundle();
    }

    public static final Creator<UriParam> CREATOR = new Creator<UriParam>() {
        @Override
        public UriParam createFromParcel(Parcel in) {
            return new UriParam(in);
        }

        @Override
        public UriParam[] newArray(int size) {
            return new UriParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is stored as one byte, 1 or 0, and read back by comparing with 0.
        dest.writeByte((byte) (live ? 1 : 0));
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeSerializable(uuid);
        dest.writeString(token);
        dest.writeStringArray(tags);
        dest.writeBundle(extras);
    }

    /**
     * Only url is set; the other fields keep their defaults of false and null.
     */
    public static UriParam fromUrl(String url){
        UriParam uriParam = new UriParam();
        uriParam.url = url;
        return uriParam;
    }
}
