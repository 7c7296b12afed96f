/*
 * Shows a list of summaries in a RecyclerView as chat bubbles. Each bubble carries the assistant's
 * name and avatar, the summary's creation time, and either text or an image. setData swaps in the
 * list and assistant and redraws every row. Binding picks left or right code by the holder's
 * class, fills the header, loads a 40 dp avatar through Glide, then shows the image or the text.
 * Bubble clicks come back through small listener classes to onLeftSummaryClick or
 * onRightSummaryClick, which pass image URLs to the OnCommentClickListener; link taps in left-side
 * text reach the same listener.
 */
package com.nortevio.nugget.live.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.Assistant;
import com.nortevio.httpprovider.data.Summary;
import com.nortevio.httpprovider.data.e.SummaryType;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.PatternTextView;
import com.nortevio.nugget.util.DateUtil;
import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.common.base.Strings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set from the first parent in onCreateViewHolder; applyRightHighlightColors reads it, which
     * works because RecyclerView creates a holder before binding it.
     */
    private Context context;
    /**
     * Supplies the name and avatar for every row; the bind methods read its fields directly, so
     * setData must provide one before any row is bound.
     */
    private Assistant assistant;
    private List<Summary> summaries = new ArrayList<>();
    /**
     * Optional for link taps, which check it for null, but needed before an image summary is
     * clicked.
     */
    private OnCommentClickListener listener;


    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored by reference, not copied, and a null list is accepted: getItemCount then
     * reports 0.
     */
    public void setData(List<Summary> summarys, Assistant assistant) {
        this.summaries = summarys;
        this.assistant = assistant;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return summaries == null || summaries.isEmpty() ? 0 : summaries.size();
    }

    // Every summary uses the left-hand layout
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the position, so each holder is bound by
        // the code matching the layout it was inflated from.
        if (holder instanceof CommentLeftViewHolder) {
            bindLeftViewHolder((CommentLeftViewHolder) holder, position);
        } else if (holder instanceof CommentRightViewHolder) {
            bindRightViewHolder((CommentRightViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only the first context is kept; parents seen later do not replace it.
        if (this.context == null) {
            this.context = context;
        }
        RecyclerView.ViewHolder baseViewHolder = null;
        // Type 1 inflates the right-hand layout, and any other value, including the 2 from
        // getItemViewType, falls to the left-hand one.
        switch (viewType) {
            case 1:
                View itemCommentRight = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_right, parent, false);
                baseViewHolder = new CommentRightViewHolder(itemCommentRight);
                break;
            default:
                View itemCommentLeft = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_left, parent, false);
                baseViewHolder = new CommentLeftViewHolder(itemCommentLeft);
                break;
        }
        return baseViewHolder;
    }

    private void bindLeftViewHolder(final CommentLeftViewHolder leftViewHolder, int position) {
        Summary summary = summaries.get(position);
        bindLeftHeader(leftViewHolder, summary, assistant);
        ((CommentLeftViewHolder) leftViewHolder).commentContainer.setOnClickListener(new LeftSummaryClickListener(this, summary));
        GlideUtil.with(((CommentLeftViewHolder) leftViewHolder).headPortrait.getContext())
                .asBitmap().load(assistant.avatar)
                .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NuggetApplication.getInstance().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NuggetApplication.getInstance().getResources().getDisplayMetrics()))
                .placeholder(R.mipmap.ic_default_circle_avatar).error(R.mipmap.ic_default_circle_avatar)
                .into(new ImageViewTarget<Bitmap>(((CommentLeftViewHolder) leftViewHolder).headPortrait) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        ((CommentLeftViewHolder) leftViewHolder).headPortrait.setImageBitmap(bitmap);
                    }
                });
        // For IMAGE summaries the content is loaded as an image URL; every other type shows the
        // content as text.
        if (summary.type == SummaryType.IMAGE) {
            bindLeftImage(leftViewHolder, summary);
        } else {
            bindLeftContent(leftViewHolder, summary);
        }
    }

    private void bindRightViewHolder(final CommentRightViewHolder rightViewHolder, int position) {
        Summary summary = summaries.get(position);
        // Colours are set on every bind, before the header, and read the context captured in
        // onCreateViewHolder.
        applyRightHighlightColors(rightViewHolder);
        bindRightHeader(rightViewHolder, summary, assistant);
        rightViewHolder.commentContainer.setOnClickListener(new RightSummaryClickListener(this, summary));
        GlideUtil.with(((CommentRightViewHolder) rightViewHolder).headPortrait.getContext())
                .asBitmap().load(assistant.avatar).override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NuggetApplication.getInstance().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NuggetApplication.getInstance().getResources().getDisplayMetrics()))
                .placeholder(R.mipmap.ic_default_circle_avatar).error(R.mipmap.ic_default_circle_avatar)
                .into(new ImageViewTarget<Bitmap>(((CommentRightViewHolder) rightViewHolder).headPortrait) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        rightViewHolder.headPortrait.setImageBitmap(bitmap);
                    }
                });
        if (summary.type == SummaryType.IMAGE) {
            bindRightImage(rightViewHolder, summary);
        }else{
            bindRightContent(rightViewHolder, summary);
        }
    }

    private void bindLeftHeader(CommentLeftViewHolder leftViewHolder, Summary summary, Assistant assistant) {
        leftViewHolder.name.setText(assistant.name);
        leftViewHolder.time.setText(DateUtil.formatMonthDayTime(summary.createdAt));
    }

    private void bindLeftContent(CommentLeftViewHolder leftViewHolder, Summary summary) {
        ((CommentLeftViewHolder) leftViewHolder).commentImage.setVisibility(View.GONE);
        ((CommentLeftViewHolder) leftViewHolder).commentText.setVisibility(View.VISIBLE);
        ((CommentLeftViewHolder) leftViewHolder).commentText.setContentText(summary.content);
        ((CommentLeftViewHolder) leftViewHolder).commentText.setHttpClickListener(url -> {
            if (!Strings.isNullOrEmpty(url) && listener != null){
                listener.onHttpLinkClick(url);
            }
        });
    }

    private void bindRightHeader(CommentRightViewHolder rightViewHolder, Summary summary, Assistant assistant) {
        rightViewHolder.name.setText(assistant.name);
        rightViewHolder.time.setText(DateUtil.formatMonthDayTime(summary.createdAt));
    }


    private void bindRightContent(CommentRightViewHolder rightViewHolder, Summary summary) {
        rightViewHolder.commentImage.setVisibility(View.GONE);
        rightViewHolder.commentText.setVisibility(View.VISIBLE);
        rightViewHolder.commentText.setContentText(summary.content);
        // Unlike the left side, no link handler is installed here and both no-check flags are set
        // on the text view.
        rightViewHolder.commentText.setNoCheckAttention(true);
        rightViewHolder.commentText.setNoCheckHttp(true);
    }

    private void bindLeftImage(CommentLeftViewHolder leftViewHolder, Summary summary) {
        ((CommentLeftViewHolder) leftViewHolder).commentImage.setVisibility(View.VISIBLE);
        ((CommentLeftViewHolder) leftViewHolder).commentText.setVisibility(View.GONE);
        GlideUtil.with(((CommentLeftViewHolder) leftViewHolder).commentImage.getContext()).load(summary.content)
                .override(ScreenUtils.getScreenWidth(leftViewHolder.itemView.getContext()), (int) ((ScreenUtils.getScreenWidth(leftViewHolder.itemView.getContext()) + 0.1f) / 1.67))
                .placeholder(R.mipmap.bg_default_placeholder_small).error(R.mipmap.bg_default_placeholder_small)
                .into(((CommentLeftViewHolder) leftViewHolder).commentImage);
    }

    private void bindRightImage(CommentRightViewHolder rightViewHolder, Summary summary) {
        rightViewHolder.commentImage.setVisibility(View.VISIBLE);
        rightViewHolder.commentText.setVisibility(View.GONE);
        GlideUtil.with(rightViewHolder.commentImage.getContext()).load(summary.content)
                .override(ScreenUtils.getScreenWidth(rightViewHolder.itemView.getContext()), (int) ((ScreenUtils.getScreenWidth(rightViewHolder.itemView.getContext()) + 0.1f) / 1.67))
                .placeholder(R.mipmap.bg_default_placeholder_small).error(R.mipmap.bg_default_placeholder_small)
                .into(rightViewHolder.commentImage);
    }

    private void applyRightHighlightColors(CommentRightViewHolder rightViewHolder) {
        rightViewHolder.name.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        rightViewHolder.time.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        rightViewHolder.commentText.setTextColor(context.getResources().getColor(R.color.own_comment_high_light_color));
    }

    /**
     * Left-hand row holder; ButterKnife fills its fields from the root view through the generated
     * binding in the constructor.
     */
    static class CommentLeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.rl_comment_container)
        RelativeLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;

        public CommentLeftViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    /**
     * Same fields as the left holder except the container, a FrameLayout under a different id.
     */
    static class CommentRightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.fl_comment_container)
        FrameLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;

        public CommentRightViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    final void onLeftSummaryClick(Summary summary, View view) {
        // Only IMAGE summaries react: their content URL goes to the listener, which must be set by
        // then; clicks on other types do nothing.
        if (summary.type == SummaryType.IMAGE){
            listener.onImageClick(summary.content);
        }
    }

    final void onRightSummaryClick(Summary summary, View view) {
        // Same rule as the left side: only IMAGE summaries send their content URL to the listener.
        if (summary.type == SummaryType.IMAGE){
            listener.onImageClick(summary.content);
        }
    }

    /**
     * Receives image URLs from clicked IMAGE summaries and non-empty link URLs from left-side
     * text.
     */
    public interface OnCommentClickListener {
        void onImageClick(String url);
        void onHttpLinkClick(String url);
    }
}
