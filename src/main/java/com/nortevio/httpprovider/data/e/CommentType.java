/*
 * Gson reads and writes these constants as Chinese labels. A label not listed here gives null
 * rather than an error.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public enum CommentType {
    @SerializedName("图片")
    IMAGE,
    @SerializedName("文字")
    TEXT,
    @SerializedName("语音")
    VOICE,
    @SerializedName("视频")
    VIDEO,
    @SerializedName("节目")
    PROGRAM,
    @SerializedName("直播")
    LIVE,
    @SerializedName("产品")
    PRODUCT,
    @SerializedName("问答")
    QUESTION_AND_ANSWER
}
