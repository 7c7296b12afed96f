/*
 * Runs the live room screen's data: it joins the room's push channel, filters incoming comments,
 * counts unread ones and loads pages of comment history and the replay. onRoomLoaded must come
 * first, because it stores the room and room id that the loading methods and the push subscription
 * use. onPaused leaves the room, and subscribeLive joins it again. A comment the user sends is
 * added to the view at once, and the same comment coming back over the push channel is skipped.
 */
package com.nortevio.nugget.live.video;

import android.text.TextUtils;

import com.nortevio.httpprovider.data.Expert;
import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.LiveRoom;
import com.nortevio.httpprovider.data.LiveStatus;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.e.CommentUserType;
import com.nortevio.live.LiveRoom2;
import com.nortevio.live.Subscription;
import com.nortevio.live.push.LiveMessageHandler;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.me.UserManager;

import java.util.List;

import org.joda.time.DateTime;

public class LivePresenter extends ResumablePresenter<LiveRoomModel, LiveFragment> {
    private String roomId;
    /**
     * The push channel subscription for the current room, which is replaced on each join.
     */
    private Subscription liveSubscription;
    /**
     * The comment history request in flight, which the next page request cancels.
     */
    private rx.Subscription commentSubscription;
    private Expert.LiveRoomInfo room;
    /**
     * When set, only teacher comments get through, both from the push channel and in history
     * requests.
     */
    private boolean onlyTeacher;
    /**
     * The number of comments that arrived while the newest one was out of sight, which stays in
     * effect until clearUnread resets it.
     */
    private int unreadCount = 0;


    private LiveMessageHandler liveListener = new LiveMessageHandler() {

        @Override
        protected void onComment(LiveComment comment) {
            super.onComment(comment);
            // The user's own comments are skipped here because sendComment has already added them
            // to the view locally.
            if (UserManager.getInstance().getUid().equals(comment.userId)) return;
            if (!onlyTeacher || comment.type == CommentUserType.TEACHER) {
                // The comment is stamped with the current time in milliseconds, the same form that
                // sendComment uses.
                comment.checkedAt = String.valueOf(DateTime.now().toDate().getTime());
                onNewComment(comment);
            }
        }

        @Override
        protected void onStatus(LiveStatus status) {
            super.onStatus(status);
            // Any status that is not live counts as the end of the broadcast.
            if (!status.isLive) {
                onLiveEnded();
            }
        }

        @Override
        protected void onCommentList(final List<LiveComment> comments) {
            super.onCommentList(comments);
        }
    };

    // only counts comments that arrive while the newest one is out of sight
    private void addUnread(int inc) {
        // For example, three comments that arrive while the user is scrolled up raise the count to
        // 3, while comments that arrive at the bottom leave it unchanged. The view is told to
        // refresh in either case.
        if (!view.isShowingLatest()) {
            this.unreadCount += inc;
        }
        view.refreshUnread();
    }

    private void onNewComment(LiveComment comment) {
        view.addComment(comment);
        addUnread(1);
    }

    private void onLiveEnded() {
        view.onLiveEnd();
    }

    public LivePresenter(LiveRoomModel model, LiveFragment view) {
        super(model, view);
    }

    /**
     * The comment is added to the view whether or not the request succeeds, because the reply is
     * ignored.
     */
    public void sendComment(int id, String text) {
        model.sendComment(id, UserManager.getInstance().getUid(), text)
                .subscribe(new NuggetSubscriber<Result>() {
                    @Override public void onNext(Result result) {
                    }
                });
        LiveComment comment = new LiveComment();
        comment.type = CommentUserType.USER;
        comment.checkedAt = String.valueOf(DateTime.now().toDate().getTime());
        comment.userId = UserManager.getInstance().getUid();
        comment.content = LiveComment.buildText(text);
        if (UserManager.getInstance().getUser() != null) {
            comment.user = UserManager.getInstance().getUser();
        }
        view.addComment(comment);
    }

    public void onRoomLoaded(Expert.LiveRoomInfo room) {
        this.room = room;
        // The id is kept as a string because the push channel calls take the room id as text.
        roomId = String.valueOf(room.id);
        subscribeLive();
    }

    /**
     * An empty or null lastId asks for the first page, and the view is then told not to append.
     * Any other value continues from that comment and appends.
     */
    public void loadComments(final String lastId) {
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
        }
        // The current onlyTeacher setting and the room's status and type decide which comments the
        // server returns.
        commentSubscription = model.fetchComments(room.id, lastId, onlyTeacher, room.getStatus(), room.getType()).subscribe(new NuggetSubscriber<Result<List<LiveComment>>>() {
            @Override
            public void onNext(Result<List<LiveComment>> result) {
                view.showComments(result.data, !TextUtils.isEmpty(lastId));
            }
        });
    }

    /** The recording of a room that is not live, from the room's data, goes to the view. */
    public void loadReplay() {
        model.fetchRoom(UserManager.getInstance().getUid(), room.id).subscribe(new NuggetSubscriber<Result<LiveRoom>>() {
            @Override
            public void onNext(Result<LiveRoom> result) {
                if (result.isSuccess() && result.data != null) {
                    view.showReplay(result.data.previousVideo);
                }
            }
        });
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Both leaving the room and ending the subscription are skipped if subscribeLive has never
        // run.
        if (liveSubscription != null) {
            LiveRoom2.leaveRoom(String.valueOf(roomId));
            liveSubscription.unsubscribe();
        }
    }

    /**
     * The new setting applies only to comments that arrive later and to the next loadComments
     * call. Comments already shown stay as they are.
     */
    public void setOnlyTeacher(boolean onlyTeacher) {
        this.onlyTeacher = onlyTeacher;
    }

    public void subscribeLive() {
        // Any earlier subscription is ended first, so a repeat call leaves only one handler
        // attached to the room.
        if (liveSubscription != null) liveSubscription.unsubscribe();
        liveSubscription = LiveRoom2.joinRoom(String.valueOf(roomId), liveListener);
        LiveRoom2.enterRoom(String.valueOf(roomId));
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    public int getUnread() {
        return unreadCount;
    }
}
