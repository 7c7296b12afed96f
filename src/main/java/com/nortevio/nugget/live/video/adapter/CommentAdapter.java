/*
 * Keeps the comments in one list: setComments replaces it, addOlder puts a page at its front, and
 * addComment appends one at its end. getOldest hands out the first element as the paging cursor.
 * The side of each row is chosen per position by comparing the comment's userId with the logged-in
 * uid. Each bind attaches fresh click listeners built with this adapter. The on…Click methods turn
 * the comment's content type into an image, video or link callback on the listener.
 */
package com.nortevio.nugget.live.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.e.CommentType;
import com.nortevio.httpprovider.data.e.LiveRoomType;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.util.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The live room's comments, oldest first: the user's own on the right (item_comment_right), everyone
 * else's, the expert's included, on the left (item_comment_left). Image taps, video taps and links go
 * to the OnCommentClickListener.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;

    /**
     * getComments hands out this same list, so a change made through it is not announced to the
     * RecyclerView.
     */
    private final List<LiveComment> comments = new ArrayList<>();
    private OnCommentClickListener listener;

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the list (a first page). */
    public void setComments(List<LiveComment> list) {
        // A null page just empties the list.
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Puts an older page before the comments shown. */
    public void addOlder(List<LiveComment> list) {
        // Inserting at 0 and announcing only that range leaves the rows already shown as they are.
        // Example: with 20 rows shown, a page of 10 moves the old first row to position 10.
        if (list != null && !list.isEmpty()) {
            comments.addAll(0, list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    public void addComment(LiveComment comment) {
        comments.add(comment);
        // The new row's index is the old size: with 5 rows, the new one is announced at position
        // 5.
        notifyItemInserted(comments.size() - 1);
    }

    /** The oldest comment shown, the cursor of the next older page; null when none. */
    public LiveComment getOldest() {
        return comments.isEmpty() ? null : comments.get(0);
    }

    public List<LiveComment> getComments() {
        return comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The uid is read on every call, so after a login or logout each row's side follows the
        // current user once it is rebound. A null or empty uid puts every row on the left, so an
        // empty uid never matches an empty userId.
        String uid = UserManager.getInstance().getUid();
        LiveComment comment = comments.get(position);
        return uid != null && !uid.isEmpty() && uid.equals(comment.userId) ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_RIGHT) {
            return new CommentRightViewHolder(inflater.inflate(R.layout.item_comment_right, parent, false));
        }
        return new CommentLeftViewHolder(inflater.inflate(R.layout.item_comment_left, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, decides the branch; onCreateViewHolder makes the
        // two agree.
        LiveComment comment = comments.get(position);
        if (holder instanceof CommentRightViewHolder) {
            CommentRightViewHolder right = (CommentRightViewHolder) holder;
            bindCommon(right.name, right.time, right.commentText, right.commentImage, comment);
            // Listeners are made anew on every bind because holders are reused for other comments,
            // and an old listener would still refer to the previous comment.
            RightCommentClickListener commentClick = new RightCommentClickListener(this, comment, right);
            right.commentContainer.setOnClickListener(commentClick);
            // the text fills the bubble and takes its taps, as on the left
            right.commentText.setOnClickListener(commentClick);
        } else {
            CommentLeftViewHolder left = (CommentLeftViewHolder) holder;
            bindCommon(left.name, left.time, left.commentText, left.commentImage, comment);
            LeftCommentClickListener commentClick = new LeftCommentClickListener(this, left, comment);
            left.commentContainer.setOnClickListener(commentClick);
            if (comment.content.type == CommentType.TEXT && isLink(comment.content.content)) {
                left.commentText.setOnClickListener(new LeftTextLinkClickListener(this, left, comment.content.content));
            } else {
                // the text fills the bubble and takes its taps: they go to the comment's own action
                left.commentText.setOnClickListener(commentClick);
            }
        }
    }

    private void bindCommon(TextView name, TextView time, TextView text, ImageView image, LiveComment comment) {
        // The expert's name wins over the user's nickname. With neither, the name is set blank
        // rather than keeping the text from the row's previous comment.
        if (comment.professor != null && comment.professor.name != null) {
            name.setText(comment.professor.name);
        } else {
            name.setText(comment.user != null && comment.user.nickname != null ? comment.user.nickname : "");
        }
        time.setText(formatTime(comment.checkedAt));
        // Both views are set every time because a reused row may have shown the other kind. Every
        // type except IMAGE, VIDEO included, shows its content as text.
        if (comment.content.type == CommentType.IMAGE) {
            text.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            GlideUtil.with(image.getContext()).load(comment.content.content).into(image);
        } else {
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(comment.content.content);
        }
    }

    private static String formatTime(String checkedAt) {
        try {
            // checkedAt is read as epoch milliseconds and shown as a relative time. Anything that
            // is not a whole number, null included, falls back to formatMonthDayTime, because
            // parseLong throws NumberFormatException for it.
            return DateUtil.relativeMinuteTime(new DateTime(Long.parseLong(checkedAt)));
        } catch (NumberFormatException e) {
            return DateUtil.formatMonthDayTime(checkedAt);
        }
    }

    private static boolean isLink(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    private void openImage(LiveComment comment) {
        // Does nothing unless a listener is set and the comment is an image; the click handlers
        // call it first and then check their own types.
        if (listener != null && comment.content.type == CommentType.IMAGE) {
            listener.onImageClick(comment.content.content);
        }
    }

    final void onLeftCommentClick(CommentLeftViewHolder holder, LiveComment comment, View view) {
        // Content types exclude each other, so at most one of the image and video callbacks fires.
        openImage(comment);
        if (listener != null && comment.content.type == CommentType.VIDEO) {
            listener.onVideoClick(comment.content.content);
        }
    }

    final void onLeftCommentReplyClick(CommentLeftViewHolder holder, LiveComment comment, View view) {
        openImage(comment);
    }

    final void onRightCommentClick(LiveComment comment, CommentRightViewHolder holder, View view) {
        // On the right one handler covers all three kinds: an image, a video or a text link. A
        // plain text tap does nothing.
        openImage(comment);
        if (listener != null && comment.content.type == CommentType.VIDEO) {
            listener.onVideoClick(comment.content.content);
        }
        if (listener != null && comment.content.type == CommentType.TEXT && isLink(comment.content.content)) {
            listener.onHttpLinkClick(comment.content.content);
        }
    }

    final void onLeftTextClick(String text, CommentLeftViewHolder holder, View view) {
        // Only link text is passed on; any other text tap is dropped.
        if (isLink(text)) {
            onLeftTextLinkClick(holder, text, view);
        }
    }

    final void onLeftTextLinkClick(CommentLeftViewHolder holder, String text, View view) {
        if (listener != null) {
            listener.onHttpLinkClick(text);
        }
    }

    final void onLeftTextReplyClick(CommentLeftViewHolder holder, String text, View view) {
        onLeftTextClick(text, holder, view);
    }

    final void onLeftRoomTypeClick(CommentLeftViewHolder holder, LiveRoomType roomType, View view) {
    }

    /** Receives image URLs from image taps and link URLs from text, as LiveSummaryAdapter's does, and a video comment's address. */
    public interface OnCommentClickListener {
        void onImageClick(String url);
        void onHttpLinkClick(String url);
        void onVideoClick(String address);
    }

    /** Row of item_comment_left. */
    static class CommentLeftViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headPortrait;
        TextView name;
        TextView time;
        RelativeLayout commentContainer;
        TextView commentText;
        ImageView commentImage;

        CommentLeftViewHolder(View root) {
            // A missing id leaves its field null, and a view of another type fails the cast at
            // once.
            super(root);
            headPortrait = (CircleImageView) root.findViewById(R.id.civ_head_portrait);
            name = (TextView) root.findViewById(R.id.tv_name);
            time = (TextView) root.findViewById(R.id.tv_time);
            commentContainer = (RelativeLayout) root.findViewById(R.id.rl_comment_container);
            commentText = (TextView) root.findViewById(R.id.tv_comment);
            commentImage = (ImageView) root.findViewById(R.id.iv_comment);
        }
    }

    /** Row of item_comment_right: the same ids, the container is a FrameLayout. */
    static class CommentRightViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headPortrait;
        TextView name;
        TextView time;
        FrameLayout commentContainer;
        TextView commentText;
        ImageView commentImage;

        CommentRightViewHolder(View root) {
            super(root);
            headPortrait = (CircleImageView) root.findViewById(R.id.civ_head_portrait);
            name = (TextView) root.findViewById(R.id.tv_name);
            time = (TextView) root.findViewById(R.id.tv_time);
            commentContainer = (FrameLayout) root.findViewById(R.id.fl_comment_container);
            commentText = (TextView) root.findViewById(R.id.tv_comment);
            commentImage = (ImageView) root.findViewById(R.id.iv_comment);
        }
    }
}
