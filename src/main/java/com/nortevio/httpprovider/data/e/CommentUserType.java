/*
 * JSON values chat, message and professor map to USER, TEACHER and SYSTEM_HINT respectively.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public enum CommentUserType {
    @SerializedName("chat")
    USER,
    @SerializedName("message")
    TEACHER,
    @SerializedName("professor")
    SYSTEM_HINT
}
