/*
 * Plays one recorded video with its summary list. The video and the autoplay flag come from the
 * fragment's arguments. onViewCreated sizes the player, builds the list, cover and player, and
 * then shows the summary, asking the presenter for it when the arguments carry none. The player is
 * paused in onPause and released in onDestroyView, and each resume joins the video's room again.
 * The layout switches between portrait and full screen landscape on configuration changes.
 */
package com.nortevio.nugget.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.httpprovider.data.Assistant;
import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.httpprovider.data.Summary;
import com.nortevio.ngt.player.PlaybackListener;
import com.nortevio.ngt.player.PlayerSession;
import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.live.video.adapter.LiveSummaryAdapter;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.PictureDialog;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.nortevio.support.core.utils.ScreenUtils;

import java.util.List;

public class VideoFragment extends BaseFragment<PreviousVideoPresenter> implements
        LiveSummaryAdapter.OnCommentClickListener,
        PreviousVideoView {

    @BindView(R.id.pltv_video)
    YtxPlayerView ytxPlayerView;

    @BindView(R.id.iv_mask)
    ImageView mask;

    @BindView(R.id.rl_container)
    RelativeLayout videoContainer;

    @BindView(R.id.rv_comments)
    RecyclerView comments;

    @BindView(R.id.rl_title_container)
    RelativeLayout titleContainer;

    @BindView(R.id.tv_title_portrait)
    TextView titlePortrait;

    @BindView(R.id.iv_back_landscape)
    ImageView back;

    @BindView(R.id.tv_title_landscape)
    TextView titleLandscape;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_video_list)
    ImageView paidProgram;

    private LiveSummaryAdapter adapter;
    /**
     * Created in initPlayer and released when the view is destroyed.
     */
    private PlayerSession player;
    private PreviousVideo video;
    private boolean autoPlay;

    /**
     * The arguments are read back in onViewCreated under the same keys, so the two places must
     * stay in step.
     */
    public static VideoFragment newInstance(PreviousVideo video, boolean autoPlay) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_data", video);
        bundle.putBoolean(VideoActivity.KEY_AUTO_PLAY, autoPlay);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showSummary(final List<Summary> summaries, Assistant assistant) {
        adapter.setData(summaries, assistant);
        if (comments != null){
            // move to the last entry once the list has been laid out
            new Handler().postDelayed(() -> comments.smoothScrollToPosition(Math.max(adapter.getItemCount() - 1, 0)),500);
            }
        }

    private void initCover() {
        // The cover is screen wide with a height of about width divided by 1.67, so a width of
        // 1080 gives (1080 + 0.1) / 1.67, which is 646 after truncation. The same placeholder is
        // used while loading and on error.
        GlideUtil.with(this)
                .load(video.img)
                .override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1F)/ 1.67))
                .placeholder(R.mipmap.video_cover_placeholder)
                .error(R.mipmap.video_cover_placeholder)
                .into((ImageView) ytxPlayerView.getCoverView());
        YtxControlView controlView = (YtxControlView) ytxPlayerView.getController();
        if (controlView != null) {
            controlView.setYtxControlViewListener(new PlaybackListener() {
                @Override
                public void onEnabledChanged(boolean resume) {

                }

                @Override
                public void onLoadingState(boolean showLoading) {
                    // The title and mask are shown while the player is loading and hidden once
                    // loading ends.
                    if (showLoading) {
                        showTitle();
                    } else {
                        hideTitle();
                    }
                }

                @Override
                public void onIndexChanged(int index) {
                }
            });
        }
    }

    /**
     * The player is attached to the view before the URL is loaded. Playback starts on its own only
     * when the fragment was created with autoPlay.
     */
    private void initPlayer() {
        player = new PlayerSession(getActivity());
        player.attach(ytxPlayerView);
        player.loadUrl(video.video);
        if (autoPlay) {
            player.prepareAndPlay(true);
        }
    }

    private void adjustVideoSize() {
        // The container is screen wide with a 16:9 height, so a width of 1080 gives (1080 + 0.1) /
        // 16 × 9, which is 607.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1F)/16 * 9.0F));
        videoContainer.setLayoutParams(params);
    }

    private void initComments() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter is created here, so showSummary must not run before this, and onViewCreated
        // calls the two in that order.
        adapter = new LiveSummaryAdapter();
        comments.setAdapter(adapter);
        comments.setLayoutManager(layoutManager);
        adapter.setOnCommentClickListener(this);
    }

    @Override
    public PreviousVideoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected SensorsAnalytics.SensorsEventBuilder buildSensorsEvent() {
        return super.buildSensorsEvent().setTitle("录播");
    }

    public PreviousVideoPresenter newPresenter() {
        return new PreviousVideoPresenter(new PreviousVideoModel(), this);
    }

    @Override
    public void showPreviousVideo(PreviousVideo video) {
        showSummary(video.summary, video.assistant);
    }

    private void hideTitle() {
        // The mask is hidden every time, even when the title is already out of sight.
        mask.setVisibility(View.GONE);
        if (titleContainer != null && titleContainer.getVisibility() == View.VISIBLE) {
            // The title slides up by its own height plus 5 pixels over 195 ms. It is then made
            // INVISIBLE rather than GONE, so the space it takes in the layout stays.
            TranslateAnimation hideAnimation = new TranslateAnimation(0.0F, 0.0F,
                    0.0F, -titleContainer.getHeight() - 5);
            titleContainer.setAnimation(hideAnimation);
            hideAnimation.setDuration(195L);
            hideAnimation.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            hideAnimation.start();
            titleContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showTitle() {
        // The mask is shown every time, while the title animates only when it is not already
        // visible, so repeated loading events do not restart the animation.
        mask.setVisibility(View.VISIBLE);
        if (titleContainer != null && titleContainer.getVisibility() != View.VISIBLE) {
            // The title is made visible before the animation starts so that it is drawn as it
            // slides down from above its final place.
            titleContainer.setVisibility(View.VISIBLE);
            TranslateAnimation showAnimation = new TranslateAnimation(0.0F, 0.0F,
                    -titleContainer.getHeight() - 5, 0.0F);
            showAnimation.setDuration(225L);
            showAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            titleContainer.setAnimation(showAnimation);
            showAnimation.start();
        }
    }

    @Override
    public void refreshVideo() {
        // The paid program button is shown only to users who are not authorized.
        if (UserManager.getInstance().isAuthorized()) {
            paidProgram.setVisibility(View.GONE);
        } else {
            paidProgram.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_back_landscape)
    public void onBackClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // In landscape the back button returns to portrait, and in any other orientation it
            // closes the activity.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.finish();
            }
        }
    }

    @OnClick(R.id.iv_video_list)
    public void onShowVideoList() {
        if(getActivity()!= null) {
            startActivity(WebViewIntents.vipIntent(getActivity()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The branch is chosen by the activity's requested orientation, not by newConfig. Portrait
        // restores the 16:9 container and the portrait title and title bar. Every other
        // orientation fills the parent and shows the landscape back button and title.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this.getContext()),
                    (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1F)/16.0F * 9.0F));
            videoContainer.setLayoutParams(params);
            titlePortrait.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            titleLandscape.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(params);
            titlePortrait.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            titleLandscape.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read first because every init step below uses the video.
        video = getArguments().getParcelable("live_data");
        autoPlay = getArguments().getBoolean(VideoActivity.KEY_AUTO_PLAY);
        titleLandscape.setText(video.title);
        titlePortrait.setText(video.title);
        adjustVideoSize();
        initComments();
        initCover();
        initPlayer();
        // A summary carried in the arguments is shown directly, and otherwise the presenter
        // fetches it by room id and it comes back through showPreviousVideo.
        if (video.summary == null || video.summary.isEmpty()) {
            presenter.loadPreviousVideo(video.roomId);
        } else {
            showSummary(video.summary, video.assistant);
        }
    }

    @Override
    public void onHttpLinkClick(String url) {
        if (getActivity() != null){
            // The page opens in a web view with the video title bar text from resources.
            getActivity().startActivity(WebViewIntents.urlIntent(getActivity(), url, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    @Override
    public void onImageClick(String imageUrl) {
        FragmentActivity activity = getActivity();
        if(activity != null){
            new PictureDialog(activity).show(imageUrl);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The room is joined again on every resume, not only the first one.
        presenter.joinRoom(video.roomId);
    }
}
