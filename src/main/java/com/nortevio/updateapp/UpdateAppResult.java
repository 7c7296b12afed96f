/*
 * Holder for update details: download URL, size, force flag, description, version name and local
 * APK path. It is Parcelable so it can be passed through Intents or Bundles.
 */
package com.nortevio.updateapp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UpdateAppResult implements Parcelable {
    public String downloadUrl;
    public long fileSize;
    public boolean forceUpdate;
    public String updateDesc;
    public String versionName;
    public String apkPath;


    public UpdateAppResult() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The boolean travels as one
     * byte, and any nonzero value means true.
     */
    protected UpdateAppResult(Parcel in) {
        downloadUrl = in.readString();
        fileSize = in.readLong();
        forceUpdate = in.readByte() != 0;
        updateDesc = in.readString();
        versionName = in.readString();
        apkPath = in.readString();
    }

    public String getApkPath() {
        return apkPath;
    }

    /**
     * True only for a non-null path that contains something other than whitespace, so " " counts
     * as no path.
     */
    public boolean hasApkPath() {
        return apkPath != null && !TextUtils.isEmpty(apkPath.trim());
    }

    /**
     * The Parcelable machinery looks up this static CREATOR to rebuild single instances and
     * arrays.
     */
    public static final Creator<UpdateAppResult> CREATOR = new Creator<UpdateAppResult>() {
        @Override
        public UpdateAppResult createFromParcel(Parcel in) {
            return new UpdateAppResult(in);
        }

        @Override
        public UpdateAppResult[] newArray(int size) {
            return new UpdateAppResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(updateDesc);
        dest.writeString(versionName);
        dest.writeString(apkPath);
    }
}
