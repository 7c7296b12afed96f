/*
 * Each constant carries the same Chinese label that Gson uses for it, and getType returns that
 * label for code that needs the raw string.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public enum LiveRoomType {

    @SerializedName("文字")
    TEXT("文字"),
    @SerializedName("视频")
    VIDEO("视频");

    private String type;

    LiveRoomType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
