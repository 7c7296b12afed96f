/*
 * Fills the left-side summary holder's six view fields by looking each one up by id under the
 * row's root view and casting it to its widget type. ButterKnife's required lookup fails at once,
 * naming the field, if a view is absent. unbind sets all six fields back to null and drops this
 * binding's own reference to the holder.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveSummaryAdapter$CommentLeftViewHolder_ViewBinding implements Unbinder {
    private LiveSummaryAdapter.CommentLeftViewHolder holder;

    public LiveSummaryAdapter$CommentLeftViewHolder_ViewBinding(LiveSummaryAdapter.CommentLeftViewHolder holder, View view) {
        this.holder = holder;
        holder.headPortrait = Utils.findRequiredViewAsType(view, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
        holder.name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'name'", TextView.class);
        holder.time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'time'", TextView.class);
        holder.commentContainer = Utils.findRequiredViewAsType(view, R.id.rl_comment_container, "field 'commentContainer'", RelativeLayout.class);
        holder.commentText = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
        holder.commentImage = Utils.findRequiredViewAsType(view, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        LiveSummaryAdapter.CommentLeftViewHolder holder = this.holder;
        // A null reference means unbind already ran, so a second call throws instead of clearing
        // again.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this reference first is what makes any later unbind hit the check above.
        this.holder = null;
        holder.headPortrait = null;
        holder.name = null;
        holder.time = null;
        holder.commentContainer = null;
        holder.commentText = null;
        holder.commentImage = null;
    }
}
