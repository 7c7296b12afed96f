/*
 * Fills the right-side summary holder's six view fields by id under the row's root view, casting
 * each to its widget type. It matches the left-side binding except that the container is a
 * FrameLayout found by fl_comment_container. unbind nulls those fields and drops the holder
 * reference, so a second call throws IllegalStateException.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveSummaryAdapter$CommentRightViewHolder_ViewBinding implements Unbinder {
    private LiveSummaryAdapter.CommentRightViewHolder holder;

    public LiveSummaryAdapter$CommentRightViewHolder_ViewBinding(LiveSummaryAdapter.CommentRightViewHolder holder, View view) {
        this.holder = holder;
        holder.headPortrait = Utils.findRequiredViewAsType(view, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
        holder.name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'name'", TextView.class);
        holder.time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'time'", TextView.class);
        holder.commentContainer = Utils.findRequiredViewAsType(view, R.id.fl_comment_container, "field 'commentContainer'", FrameLayout.class);
        holder.commentText = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
        holder.commentImage = Utils.findRequiredViewAsType(view, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        LiveSummaryAdapter.CommentRightViewHolder holder = this.holder;
        // Guards against a repeated unbind, whose holder reference was already cleared below.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.headPortrait = null;
        holder.name = null;
        holder.time = null;
        holder.commentContainer = null;
        holder.commentText = null;
        holder.commentImage = null;
    }
}
