/*
 * Live-room comment carrying its author, content and position. checkedAt is filled from either the
 * checkedAt or the createdAt key. The static builders produce typed Content values.
 */
package com.nortevio.httpprovider.data;

import com.nortevio.httpprovider.data.e.CommentType;
import com.nortevio.httpprovider.data.e.CommentUserType;
import com.google.gson.annotations.SerializedName;

/**
 * 直播评论
 */
public class LiveComment {
    public CommentUserType type;
    public Professor professor;

    @SerializedName("uid")
    public String userId;

    /**
     * If both keys appear in one object, Gson keeps whichever it reads last.
     */
    @SerializedName(value = "checkedAt", alternate = {"createdAt"})
    public String checkedAt;

    public User user;
    public Content content;

    public boolean isLast;
    public int index;
    public int id;

    public long audioDuration;

    /**
     * Joins time, id and text: checkedAt "t1", id 7 and text "hi" give "t1_7_hi". content must be
     * non-null; a null checkedAt or null text shows as the word null.
     */
    public String getTag() {
        return checkedAt + "_" + id + "_" + content.content;
    }

    public static class Content {
        public String content;
        public CommentType type;
    }

    /**
     * Both builders return a standalone Content, not a LiveComment; the only difference is the
     * CommentType they set.
     */
    public static Content buildText(String content) {
        Content comment = new Content();
        comment.content = content;
        comment.type = CommentType.TEXT;
        return comment;
    }

    public static Content buildImage(String content) {
        Content comment = new Content();
        comment.content = content;
        comment.type = CommentType.IMAGE;
        return comment;
    }

}
