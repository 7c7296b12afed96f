/*
 * Plays one chat-room video whose address and cover image come in through the fragment arguments.
 * newInstance stores both in a Bundle, and onViewCreated reads them back. It then loads the cover
 * into the player's cover view and calls playVideo, which builds and starts the PlayerSession.
 * onConfigurationChanged gives the player a 16:9 size in portrait and lets it fill its parent
 * otherwise. onPause pauses the session and onDestroyView releases it.
 */
package com.nortevio.nugget.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.ngt.player.PlayerSession;
import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.support.core.utils.ScreenUtils;

/**
 * 播放聊天室视频
 */
public class ChatVideoFragment extends BaseFragment {
    /**
     * Aspect ratio used by updatePlayerSize: height = width / VIDEO_WIDTH * VIDEO_HEIGHT.
     */
    private static final float VIDEO_WIDTH = 16.0f;
    private static final float VIDEO_HEIGHT = 9.0f;

    @BindView(R.id.iv_close) ImageView close;
    @BindView(R.id.pltv_video) YtxPlayerView ytxPlayerView;
    @BindView(R.id.ytx_control_view) YtxControlView ytxControlView;

    /**
     * Set by playVideo; onPause and onDestroyView use it without a null check, so playVideo must
     * already have run, which onViewCreated ensures.
     */
    private PlayerSession playerSession;

    public static ChatVideoFragment newInstance(String videoAddress, String cover) {
        ChatVideoFragment fragment = new ChatVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_address", videoAddress);
        bundle.putString("COVER", cover);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_video, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tests the activity's requested orientation: portrait restores the status bar color and
        // the 16:9 size, and any other value makes the player fill its parent.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setStatusBarColor(Color.parseColor("#333333"));
            updatePlayerSize();
        } else {
            resetPlayerLayout();
        }
    }

    /**
     * Gives the player the full display width and a 16:9 height, centred in its parent; the cast
     * requires a RelativeLayout parent. For example, width 1080 gives 1080.1 / 16 * 9 = 607.55,
     * truncated to 607.
     */
    private void updatePlayerSize() {
        int width = NuggetApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) ytxPlayerView.getLayoutParams();
        params.width = width;
        params.height = (int) ((width + 0.1f) / VIDEO_WIDTH * VIDEO_HEIGHT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ytxPlayerView.setLayoutParams(params);
    }

    /**
     * Fresh MATCH_PARENT params drop both the fixed size and the CENTER_IN_PARENT rule set by
     * updatePlayerSize.
     */
    private void resetPlayerLayout() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        ytxPlayerView.setLayoutParams(params);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarColor(Color.parseColor("#333333"));
        ytxPlayerView.setController(ytxControlView);
        String videoAddress = getArguments().getString("video_address");
        String cover = getArguments().getString("COVER");
        // The cover is requested at screen width and a height of (width + 0.1) / 1.67; for 1080 px
        // that is 1080.1 / 1.67 ≈ 646.8, truncated to 646. The placeholder shows both while
        // loading and on error.
        GlideUtil.with(this).load(cover).placeholder(R.mipmap.video_cover_placeholder).override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1F) / 1.67)).error(R.mipmap.video_cover_placeholder).into((ImageView) ytxPlayerView.getCoverView());
        playVideo(videoAddress, true);
    }

    /**
     * Each call builds a new session, loads the address, binds it to the player view and enables
     * it; playback starts at once only when autoPlay is true.
     */
    public void playVideo(String address, boolean autoPlay) {
        playerSession = new PlayerSession(getActivity());
        playerSession.loadUrl(address);
        playerSession.attach(ytxPlayerView);
        playerSession.setEnabled(true);
        if (autoPlay) {
            playerSession.prepareAndPlay(true);
        }
    }

    @Override public void onPause() {
        super.onPause();
        playerSession.pause();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        playerSession.release();
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        close();
    }
}
