/*
 * Turns pushed live-room JSON into typed callbacks. handleMessage reads the event name, parses the
 * data field with Gson into the matching model and calls one of the protected hooks, which do
 * nothing unless a subclass overrides them. Comments are checked against known content types
 * before delivery, both singly and in lists. onMessage is final and empty, so subclasses can react
 * only through the hooks.
 */
package com.nortevio.live.push;

import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.LiveStatus;
import com.nortevio.httpprovider.data.OnlineNum;
import com.nortevio.httpprovider.data.e.CommentType;
import com.nortevio.live.EventReceiver;
import com.nortevio.live.LiveEvents;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessageHandler extends EventReceiver {
    /**
     * Called on the thread that runs handleMessage; the default bodies ignore the event.
     */
    protected void onCommentList(List<LiveComment> itemList) {}
    protected void onComment(LiveComment item) {}
    protected void onStatus(LiveStatus status) {}
    protected void onOnlineNum(OnlineNum onlineNum) {}
    protected void onCommentUpdated(LiveComment updateComment) {}

    /**
     * Final and empty, so events for this class arrive only through handleMessage and its hooks.
     */
    @Override
    public final void onMessage(Object msg) {
    }

    @Override
    protected void handleMessage(String topic, JSONObject json) {
        if (matches(topic, json)) {
            // JSONException and Gson parse failures are caught here and not passed to the caller.
            try {
                // An event name that matches none of the branches below is ignored without error.
                String event = json.getString("event");

                if (event.equals(LiveEvents.NEW_COMMENT)) {
                    LiveComment item = new Gson().fromJson(json.get("data").toString()
                            , LiveComment.class);
                    if (isValidComment(item)) {
                        onComment(item);
                    }
                } else if (event.equals(LiveEvents.COMMENT_LIST)) {
                    Type listType = new TypeToken<List<LiveComment>>(){}.getType();
                    List<LiveComment> commentList = new Gson().fromJson(json.get("data").toString(), listType);
                    onCommentList(filterComments(commentList));
                } else if (event.equals(LiveEvents.LIVE_STATUS)) {
                    // getJSONObject requires data to be a JSON object here, while the comment
                    // branches accept any data value through get. A non-object throws a
                    // JSONException that ends handling of this message.
                    LiveStatus status = new Gson().fromJson(json.getJSONObject("data").toString()
                            , LiveStatus.class);
                    onStatus(status);
                } else if (event.equals(LiveEvents.UPDATE_COMMENT)) {
                    // Updated comments, like status and online counts, reach their hooks without
                    // the content-type check.
                    LiveComment comment = new Gson().fromJson(json.getJSONObject("data").toString()
                            , LiveComment.class);
                    onCommentUpdated(comment);
                }else if (event.equals(LiveEvents.ONLINE_NUM)) {
                    OnlineNum onlineNum = new Gson().fromJson(json.getJSONObject("data").toString()
                            , OnlineNum.class);
                    onOnlineNum(onlineNum);
                }
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the valid comments in their original order; for example, three comments where the
     * second has no content yield a list of the first and third.
     */
    private List<LiveComment> filterComments(List<LiveComment> commentList) {
        List<LiveComment> filtedCommentList = new ArrayList<>();
        for (int i = 0; i < commentList.size(); i++) {
            LiveComment comment = commentList.get(i);
            if (isValidComment(comment)) {
                filtedCommentList.add(comment);
            }
        }
        return filtedCommentList;
    }

    /**
     * Accepts a comment only when it and its content are non-null and the content type is one of
     * the eight listed. Any other type, including null, rejects it.
     */
    private boolean isValidComment(LiveComment comment) {
        return comment != null && comment.content != null && (comment.content.type == CommentType.IMAGE || comment.content.type == CommentType.LIVE
                || comment.content.type == CommentType.PRODUCT || comment.content.type == CommentType.TEXT || comment.content.type == CommentType.VIDEO
                || comment.content.type == CommentType.PROGRAM || comment.content.type == CommentType.VOICE || comment.content.type == CommentType.QUESTION_AND_ANSWER);
    }
}
