/*
 * Binds ChiefVideo items to rows that each hold an inline player and a cover view. A play click on
 * a cover attaches the shared PlayerManager player to that row, loads the video URL and notifies
 * the VideoSelectListener. The constructor registers the adapter with the FullScreenManager
 * singleton as both listener and view attacher. attach builds the full-screen controller and sets
 * fullScreen, and release clears it. While fullScreen is set, rows leaving the window do not
 * release the player. The adapter also supplies the paging cursor, the share link and the
 * play-count text, plus pause, resume and stop hooks for the hosting fragment.
 */
package com.nortevio.nugget.expert;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.DomainLink;
import com.nortevio.httpprovider.data.ChiefVideo;
import com.nortevio.ngt.player.FullScreenManager;
import com.nortevio.ngt.player.PlayerManager;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.adapterHeler.BaseRefreshAdapter;
import com.nortevio.nugget.support.sharesdk.ShareFragment;
import com.nortevio.nugget.support.webview.data.Share;
import com.nortevio.nugget.util.DateUtil;
import com.nortevio.nugget.widget.VideoCoverView;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;

/**
 * 名家视频
 */
public class ExpertVideoAdapter extends BaseRefreshAdapter implements FullScreenManager.FullScreenViewAttacher, FullScreenManager.FullScreenListener {
    /**
     * Appended after the numeric id in buildShareUrl: id 42 gives the CHIEF_SHARE domain URL, then
     * 42, then this suffix.
     */
    private static String VIDEO_PATH_SUFFIX = "#/app/v1.0.0/chief-video";
    /**
     * Must be set before any cover play click, because notifyVideoSelected calls it without a null
     * check.
     */
    private VideoSelectListener videoListener;
    private Activity activity;
    /**
     * The application context of the activity. PlayerManager and string resources are reached
     * through it, while full-screen views and the share dialog use activity.
     */
    private Context context;
    /**
     * True from attach until release. It decides whether handleDetached releases the player and
     * whether exitFullScreen acts.
     */
    private boolean fullScreen;

    public ExpertVideoAdapter(Activity activity) {
        super(R.layout.item_expert_video);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // These calls change shared singleton state in PlayerManager, VideoCoverView.Config and
        // FullScreenManager, not state owned by this adapter.
        PlayerManager.getInstance(context).setEnabled(false);
        VideoCoverView.Config.setEnabled(true);
        FullScreenManager.getInstance().addListener((FullScreenManager.FullScreenListener) this);
        FullScreenManager.getInstance().setViewAttacher((FullScreenManager.FullScreenViewAttacher) this);
    }

    private String buildShareUrl(int id) {
        StringBuffer sb = new StringBuffer();
        sb.append(DomainManager.getDomainUrl(DomainLink.CHIEF_SHARE));
        sb.append(id);
        sb.append(VIDEO_PATH_SUFFIX);
        return sb.toString();
    }

    /**
     * Counts above 9999 are shown in units of ten thousand with one decimal. 15000 becomes 1.5 and
     * prints as "1.5", and 99999 becomes 9.9999 and rounds to "10.0". Because such values are at
     * least 1.0, the pattern's missing integer digit never drops a leading zero.
     */
    private String formatPlayCount(long readCount) {
        DecimalFormat format = new DecimalFormat(".0");
        return (readCount > 9999) ?
                context.getString(R.string.video_ten_thousand_play, format.format(readCount / 10000f)) :
                context.getString(R.string.video_play, readCount);
    }

    private void notifyVideoSelected(ChiefVideo video) {
        videoListener.onVideoSelected(video);
    }

    private void loadCover(YtxPlayerView playerView, ChiefVideo chiefVideo) {
        ImageView cover = ((ImageView) playerView.getCoverView());
        GlideUtil.with(mContext).load(chiefVideo.cover)
                .placeholder(R.mipmap.image_place_holder)
                .error(R.mipmap.image_place_holder)
                .into(cover);
    }

    /**
     * Links cover and player both ways: the cover gets the player and its controller, and the
     * player reports binding to the cover. Both list rows and the full-screen controller use it.
     */
    private void bindPlayer(YtxPlayerView playerView, VideoCoverView videoCoverView, ChiefVideo chiefVideo) {
        videoCoverView.setPlayerView(playerView);
        videoCoverView.setVisibility(View.VISIBLE);
        videoCoverView.setControlView(playerView.getController());
        playerView.setOnBindPlayerListener(videoCoverView);
        loadCover(playerView, chiefVideo);
    }

    /**
     * Runs on every bind and replaces the previous play listener, so a recycled row plays the
     * video it now shows.
     */
    private void bindCoverListener(final BaseViewHolder holder, final ChiefVideo video) {
        final YtxPlayerView playerView = holder.getView(R.id.video_view);
        final VideoCoverView videoCoverView = holder.getView(R.id.video_controller);
        bindPlayer(playerView, videoCoverView, video);

        videoCoverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClick() {
                // The player is attached to this row's view and current adapter position before
                // the URL is loaded into it.
                PlayerManager.getInstance(context).attach(playerView, holder.getAdapterPosition());
                PlayerManager.getInstance(context).loadUrl(video.video);
                PlayerManager.getInstance(context).onHostDestroy();
                notifyVideoSelected(video);
            }

            @Override
            public void onBackClick() {

            }
        });
    }

    /**
     * Paging cursor for loadVideos. It returns Long.MAX_VALUE when the first page is being loaded
     * or the list is empty, and otherwise the createdAt of the last item. ExpertVideosFragment
     * compares against Long.MAX_VALUE to tell a first-page load from a later one.
     */
    public long getLastCreatedAt() {
        if (getFirstPage() || !hasItems()) {
            return Long.MAX_VALUE;
        } else {
            return ((ChiefVideo) getData().get(getData().size() - 1)).createdAt;
        }
    }

    @Override
    public void attach(FrameLayout container, YtxPlayerView playerView, int position) {
        // position must be a valid index into getData(), or this throws.
        ChiefVideo chiefVideo = (ChiefVideo) getData().get(position);
        fullScreen = true;
        final VideoCoverView fullScreenController = new VideoCoverView(activity, true);
        container.addView(fullScreenController);
        fullScreenController.setFullScreenTitle(chiefVideo.title);
        bindPlayer(playerView, fullScreenController, chiefVideo);
        // The new play button starts in the current playing state of the shared player.
        fullScreenController.setPlayBtnState(PlayerManager.getInstance(context).isPlaying());

        fullScreenController.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClick() {
            }

            @Override
            public void onBackClick() {
                FullScreenManager.getInstance().exitFullScreen(activity);
            }
        });
    }

    @Override
    public void release() {
        fullScreen = false;
    }

    public void setVideoSelectListener(VideoSelectListener listener) {
        this.videoListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * When not in full screen, a row leaving the window releases the player. release2 is used when
     * the holder has no adapter position (-1); otherwise releaseForType gets the position. Nothing
     * is released while fullScreen is true.
     */
    public void handleDetached(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!fullScreen) {
            if (holder.getAdapterPosition() == -1) {
                PlayerManager.getInstance(context).release2();
            } else {
                PlayerManager.getInstance(context).releaseForType(holder.getAdapterPosition());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        handleDetached((BaseViewHolder) holder);
    }

    /**
     * Releases the shared player once the adapter is removed from its RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        PlayerManager.getInstance(context).release2();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        handleRecycled((BaseViewHolder) holder);
    }

    public void handleRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (ChiefVideo) item);
    }

    protected void bindItem(final BaseViewHolder holder, final ChiefVideo chiefVideo) {
        holder.setText(R.id.tv_video_title, chiefVideo.title);
        holder.setText(R.id.tv_time, DateUtil.formatMonthDay(chiefVideo.createdAt));
        // The shown count is read plus readBase: 9000 + 2000 = 11000 appears as "1.1" through the
        // ten-thousand string.
        holder.setText(R.id.tv_times, formatPlayCount(chiefVideo.read + chiefVideo.readBase));
        holder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty covers both null and empty, so either falls back to the app
                // name string.
                String description = TextUtils.isEmpty(chiefVideo.description) ? context.getResources().getString(R.string.app_name_string) : chiefVideo.description;
                Share share = new Share(chiefVideo.title, description, buildShareUrl(chiefVideo.id));
                // The activity is cast to FragmentActivity, so the host must be one.
                ShareFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), share);
                new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                        .setTitle("")
                        .setElementContent("")
                        .track();
            }
        });
        bindCoverListener(holder, chiefVideo);
    }

    /**
     * Returns true when it left full screen, letting a caller treat the back action as handled;
     * otherwise returns false.
     */
    public boolean exitFullScreen() {
        if (fullScreen) {
            FullScreenManager.getInstance().exitFullScreen(activity);
            return true;
        }
        return false;
    }

    public void pausePlayback() {
        PlayerManager.getInstance(context).pause();
    }

    public void resumePlayback() {
        PlayerManager.getInstance(context).onHostDestroy();
    }

    /**
     * Releases the player and clears the FullScreenManager instance. The host calls it from
     * onDestroy.
     */
    public void stopPlayback() {
        PlayerManager.getInstance(context).release2();
        FullScreenManager.getInstance().clearInstance();
    }

    public interface VideoSelectListener {
        void onVideoSelected(ChiefVideo video);
    }
}
