/*
 * Hosts an ExoPlayer video surface inside an aspect-ratio frame, with an overlay of cover, error
 * and loading views and an optional playback control view on top. The constructor reads styled
 * attributes and inflates the layout. It then adds a TextureView or SurfaceView to the content
 * frame and swaps a placeholder for a live or regular controller. setPlayer attaches that surface
 * and the inner PlayerListener to a SimpleExoPlayer, and clearPlayer detaches them. While
 * attached, the listener's callbacks set the aspect ratio, cover, loading and error visibility and
 * controller display. Whether the controller appears is decided in maybeShowController from the
 * player's current state and the auto-show flag.
 */
package com.nortevio.ngt.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.Assertions;

import java.util.List;

public class YtxPlayerView extends FrameLayout {

    /**
     * Called by setPlayer after a new player is attached and by clearPlayer after the current one
     * is detached; setPlayer with null or with the already attached player calls neither.
     */
    public interface OnBindPlayerListener {
        void onPlayerBound(SimpleExoPlayer player);
        void onPlayerUnbound();
    }

    /**
     * Ratio computed from the decoded video size on each onVideoSizeChanged, recorded even when a
     * forced ratio is in effect.
     */
    private float detectedAspectRatio;
    /**
     * Ratio forced through setVideoAspectRatio; when nonzero it wins over the ratio derived from
     * video size events, and zero means follow the video.
     */
    private float videoAspectRatio;

    private OnBindPlayerListener onBindPlayerListener;

    /**
     * One object registered as event, video and text listener, so attach and detach must use the
     * same instance; it is null in edit mode.
     */
    private final PlayerListener playerListener;
    private final AspectRatioFrameLayout contentFrame;
    private FrameLayout overlayFrame;
    private View coverView;
    private View videoSurface;
    private View loadingView;
    private View errorView;

    private SimpleExoPlayer player;
    private boolean isLive;
    private boolean isPip;

    private BaseControlView controller;

    private boolean bindToManager;
    private boolean controllerAutoShow;
    private boolean controllerHideOnTouch;
    /**
     * Timeout handed to the controller only when it is not meant to stay up; updateController
     * passes 0 otherwise.
     */
    private int controllerShowTimeoutMs;
    private PlayerEvents ytxPlayerManager;

    public YtxPlayerView(Context context) {
        this(context, null);
    }

    public YtxPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor only a launcher icon is shown and the final view fields stay null,
        // so the methods with null checks do nothing there.
        boolean isInEditMode = isInEditMode();
        videoSurface = null;

        if (isInEditMode) {
            contentFrame = null;
            controller = null;
            playerListener = null;
            ImageView logo = new ImageView(context, attrs);
            logo.setImageResource(R.mipmap.ic_launcher);
            addView(logo);
            return;
        }

        // Defaults used when no attributes are given or an attribute is absent; the default
        // surface type 1 yields a SurfaceView.
        boolean useController = true;
        // Surface types: 0 = none, 2 = TextureView, any other value = SurfaceView
        int surfaceType = 1;
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        int controllerShowTimeoutMs = 5000;
        boolean controllerHideOnTouch = true;
        boolean controllerAutoShow = true;
        int loadingViewId = 0;
        int errorViewId = 0;
        int coverViewId = 0;

        if (attrs != null) {
            // Attributes are resolved through the theme with defStyle, and the finally block
            // recycles the TypedArray even if a getter throws.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YtxPlayerView, defStyle, 0);
            try {
                useController = a.getBoolean(R.styleable.YtxPlayerView_ytx_use_controller, useController);
                surfaceType = a.getInt(R.styleable.YtxPlayerView_ytx_surface_type, surfaceType);
                resizeMode = a.getInt(R.styleable.YtxPlayerView_ytx_resize_mode, resizeMode);
                controllerShowTimeoutMs = a.getInt(R.styleable.YtxPlayerView_ytx_show_timeout, controllerShowTimeoutMs);
                controllerHideOnTouch = a.getBoolean(R.styleable.YtxPlayerView_ytx_hide_on_touch, controllerHideOnTouch);
                controllerAutoShow = a.getBoolean(R.styleable.YtxPlayerView_ytx_auto_show, controllerAutoShow);
                loadingViewId = a.getResourceId(R.styleable.YtxPlayerView_ytx_loading_view, loadingViewId);
                errorViewId = a.getResourceId(R.styleable.YtxPlayerView_ytx_error_view, errorViewId);
                coverViewId = a.getResourceId(R.styleable.YtxPlayerView_ytx_cover_view, coverViewId);
                // isLive and isPip must be read before the controller is built, because they pick
                // the controller class and its pip mode.
                isLive = a.getBoolean(R.styleable.YtxPlayerView_ytx_is_live, isLive);
                isPip = a.getBoolean(R.styleable.YtxPlayerView_ytx_is_pip, isPip);
            } finally {
                a.recycle();
            }
        }

        // Inflates the layout into this view itself, so the findViewById calls below search that
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.widget_ytx_simple_player_view, this);
        playerListener = new PlayerListener();

        contentFrame = findViewById(R.id.ytx_player_content_frame);
        if (contentFrame != null) {
            // Applied only when the layout has a content frame, since setResizeMode asserts that
            // the frame exists.
            setResizeMode(resizeMode);
        }
        if (contentFrame != null && surfaceType != 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The surface is added at index 0 so it sits beneath any other children of the content
            // frame.
            videoSurface = surfaceType == 2 ? new TextureView(context) : new SurfaceView(context);
            videoSurface.setLayoutParams(params);
            if (videoSurface instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) videoSurface;
                SurfaceHolder holder = surfaceView.getHolder();
                holder.setFormat(PixelFormat.TRANSPARENT);
            }
            contentFrame.addView(videoSurface, 0);
        }

        overlayFrame = findViewById(R.id.ytx_player_overlay);
        if (overlayFrame != null) {
            // A custom cover layout is inflated without attaching and added explicitly; otherwise
            // a full-size ImageView stretched with FIT_XY serves as the cover.
            if (coverViewId > 0) {
                coverView = LayoutInflater.from(context).inflate(coverViewId, overlayFrame, false);
                overlayFrame.addView(coverView);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                coverView = new ImageView(context, attrs);
                coverView.setLayoutParams(params);
                ((ImageView) coverView).setScaleType(ImageView.ScaleType.FIT_XY);
                overlayFrame.addView(coverView);
            }

            // Error and loading views exist only when a layout id is given; they start GONE, and
            // their setters ignore a missing view.
            if (errorViewId > 0) {
                errorView = LayoutInflater.from(context).inflate(errorViewId, overlayFrame, false);
                errorView.setVisibility(View.GONE);
                overlayFrame.addView(errorView);
            }

            if (loadingViewId > 0) {
                loadingView = LayoutInflater.from(context).inflate(loadingViewId, overlayFrame, false);
                loadingView.setVisibility(View.GONE);
                overlayFrame.addView(loadingView);
            }
        }

        // A YtxControlView already in the layout takes precedence and is used even when
        // useController is false.
        YtxControlView customController = findViewById(R.id.ytx_controller);
        View controllerPlaceholder = findViewById(R.id.ytx_player_controller_placeholder);
        if (customController != null) {
            this.controller = customController;
        } else if (controllerPlaceholder != null && useController) {
            if (isLive) {
                this.controller = new YtxLiveControlView(context, attrs);
            } else {
                this.controller = new YtxControlView(context, attrs);
            }
            controller.setPip(isPip);
            // The new controller takes the placeholder's layout params and child index, so it
            // occupies the same slot and drawing order.
            controller.setLayoutParams(controllerPlaceholder.getLayoutParams());
            ViewGroup parent = ((ViewGroup) controllerPlaceholder.getParent());
            int controllerIndex = parent.indexOfChild(controllerPlaceholder);
            parent.removeView(controllerPlaceholder);
            parent.addView(controller, controllerIndex);
        } else {
            this.controller = null;
        }
        // The local variables shadow the fields, so the parsed values are copied over explicitly.
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
        this.controllerHideOnTouch = controllerHideOnTouch;
        this.controllerAutoShow = controllerAutoShow;
    }

    /**
     * With no player this returns true. With a player it needs auto-show plus an idle or ended
     * state or a pause; for example, auto-show on, STATE_READY and playWhenReady true give false,
     * so the timeout applies.
     */
    private boolean shouldShowControllerIndefinitely() {
        boolean showIndefinitely = true;
        if (player != null) {
            int playbackState = player.getPlaybackState();
            showIndefinitely = controllerAutoShow && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED ||
                    !player.getPlayWhenReady());
        }
        return showIndefinitely;
    }

    /**
     * A timeout of 0 means the controller stays up; maybeShowController treats a timeout of 0 or
     * less as showing indefinitely.
     */
    private void updateController(boolean isShowIndefinitely) {
        if (controller != null) {
            controller.setShowTimeoutMs(isShowIndefinitely ? 0 : controllerShowTimeoutMs);
            controller.show();
        }
    }

    /**
     * Clears the stored manager, so setPlayer, clearPlayer and setController forward null to
     * controllers afterwards.
     */
    final void unbindPlayerManager() {
        ytxPlayerManager = null;
        bindToManager = false;
        if (controller != null) {
            controller.setYtxPlayerManager(null);
        }
    }

    /**
     * Stores the client, so controllers added later through setPlayer or setController receive it
     * too.
     */
    final void bindPlayerManager(PlayerEvents client) {
        this.ytxPlayerManager = client;
        if (controller != null) {
            controller.setYtxPlayerManager(client);
        }
        bindToManager = true;
    }

    /**
     * The previous player's listeners and surface are released before the new one is attached, so
     * only one player is wired to this view's surface at a time.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (player == null || this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener((Player.EventListener) playerListener);
            this.player.clearTextOutput((TextRenderer.Output) playerListener);
            this.player.clearVideoListener((SimpleExoPlayer.VideoListener) playerListener);
            if (videoSurface instanceof TextureView) {
                this.player.clearVideoTextureView((TextureView) videoSurface);
            } else if (videoSurface instanceof SurfaceView) {
                this.player.clearVideoSurfaceView((SurfaceView) videoSurface);
            }
        }
        // Runs while this.player still refers to the previous player, so the background check in
        // setCoverVisible uses the old player's state.
        setCoverVisible(true);

        this.player = player;
        if (controller != null) {
            controller.setPlayer(player);
            controller.setYtxPlayerManager(ytxPlayerManager);
        }
        if (videoSurface instanceof TextureView) {
            player.setVideoTextureView((TextureView) videoSurface);
        } else if (videoSurface instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) videoSurface);
        }
        player.setVideoListener((SimpleExoPlayer.VideoListener) playerListener);
        player.setTextOutput((TextRenderer.Output) playerListener);
        player.addListener((Player.EventListener) playerListener);
        // Not forced: the controller appears only if it was already up indefinitely or the new
        // player's state calls for it.
        maybeShowController(false);
        if (onBindPlayerListener != null) {
            onBindPlayerListener.onPlayerBound(this.player);
        }
    }

    /**
     * Shows when forced, when already showing with no timeout, or when the player state calls for
     * indefinite display. Example: controller hidden and video playing with auto-show on means
     * nothing happens.
     */
    public void maybeShowController(boolean isForced) {
        if (controller != null) {
            boolean wasShowingIndefinitely = controller.isShowing()
                    && controller.getShowTimeoutMs() <= 0;
            boolean shouldShowIndefinitely = shouldShowControllerIndefinitely();
            if (isForced || wasShowingIndefinitely || shouldShowIndefinitely) {
                updateController(shouldShowIndefinitely);
            }
        }
    }

    /**
     * Does nothing when no player is attached; otherwise it mirrors the detach steps of setPlayer
     * and then hides the controller.
     */
    public void clearPlayer() {
        if (player != null) {
            player.removeListener((Player.EventListener) playerListener);
            player.clearTextOutput((TextRenderer.Output) playerListener);
            player.clearVideoListener((SimpleExoPlayer.VideoListener) playerListener);
            if (videoSurface instanceof TextureView) {
                player.clearVideoTextureView((TextureView) videoSurface);
            } else if (videoSurface instanceof SurfaceView) {
                player.clearVideoSurfaceView((SurfaceView) videoSurface);
            }
            setCoverVisible(true);

            // Cleared before the controller update, so the controller below receives null.
            player = null;

            if (controller != null) {
                controller.setPlayer(player);
                controller.setYtxPlayerManager(ytxPlayerManager);
            }
            hideController();
            if (onBindPlayerListener != null) {
                onBindPlayerListener.onPlayerUnbound();
            }
        }
    }

    void setErrorVisible(boolean isShown) {
        if (errorView != null) {
            errorView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    void setLoadingVisible(boolean isShown) {
        if (loadingView != null) {
            loadingView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The overlay background is black while the cover shows and transparent otherwise. It is left
     * untouched when the current player has ended, so a cover shown at the end keeps the
     * transparent background set after the first frame.
     */
    void setCoverVisible(boolean isShown) {
        if (coverView != null) {
            coverView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
        if (overlayFrame != null) {
            if (player == null || player.getPlaybackState() != Player.STATE_ENDED) {
                overlayFrame.setBackgroundColor(isShown ? Color.parseColor("#000000")
                        : getContext().getResources().getColor(android.R.color.transparent));
            }
        }
    }

    public void hideController() {
        if (controller != null) {
            controller.hide();
        }
    }

    public BaseControlView getController() {
        return controller;
    }

    public boolean getControllerAutoShow() {
        return controllerAutoShow;
    }

    public boolean getControllerHideOnTouch() {
        return controllerHideOnTouch;
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    public View getCoverView() {
        return coverView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Only ACTION_DOWN acts. Returning false there means Android does not deliver the rest of the
     * gesture here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (controller == null || player == null) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tap on a hidden controller forces it up, and a tap on a visible one hides it
                // only when hide-on-touch is set.
                if (!controller.isShowing()) {
                    maybeShowController(true);
                } else if (controllerHideOnTouch) {
                    controller.hide();
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Any trackball event forces the controller up, using the same rules as a forced tap.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (controller == null || player == null) {
            return false;
        }
        maybeShowController(true);
        return false;
    }

    void setBindToManager(boolean bindToManager) {
        this.bindToManager = bindToManager;
    }

    /**
     * The old controller is detached from the player and manager and hidden before the swap. The
     * new one gets the current player and manager and is forced visible.
     */
    public void setController(BaseControlView controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setPlayer(null);
                this.controller.setYtxPlayerManager(null);
                // Runs while this.controller still refers to the old controller, so that one is
                // the one hidden.
                hideController();
            }
            this.controller = controller;
            if (this.controller != null) {
                this.controller.setPlayer(player);
                this.controller.setYtxPlayerManager(ytxPlayerManager);
                maybeShowController(true);
            }
        }
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    /**
     * Takes effect the next time updateController runs; a controller already showing keeps its
     * current timeout.
     */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    /**
     * Only replaces the reference used by setCoverVisible; the given view is not added to the
     * overlay here.
     */
    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setOnBindPlayerListener(OnBindPlayerListener onBindPlayerListener) {
        this.onBindPlayerListener = onBindPlayerListener;
    }

    /**
     * Throws through Assertions when there is no content frame, as in edit mode.
     */
    public void setResizeMode(int resizeMode) {
        Assertions.checkState(contentFrame != null);
        contentFrame.setResizeMode(resizeMode);
    }

    /**
     * Also stored, so later video size events keep this ratio; passing 0 hands 0 to the frame now
     * and lets the next size event restore the detected ratio.
     */
    public void setVideoAspectRatio(float videoAspectRatio) {
        Assertions.checkState(contentFrame != null);
        this.videoAspectRatio = videoAspectRatio;
        contentFrame.setAspectRatio(videoAspectRatio);
    }

    /**
     * One instance fills all three listener roles; most callbacks only log, and the size,
     * first-frame, state and error callbacks change the view.
     */
    private final class PlayerListener implements Player.EventListener, SimpleExoPlayer.VideoListener,
            TextRenderer.Output {

        @Override
        public void onPositionDiscontinuity() {
            Log.i("YtxPlayerView", "----onPositionDiscontinuity");
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.i("YtxPlayerView", "----onRepeatModeChanged: " + repeatMode);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {
            if (contentFrame != null) {
                // Display ratio is width times pixel ratio over height, with 1 when height is 0.
                // Example: 1920x1080 at pixel ratio 1 gives about 1.78, and 1440x1080 at 1.333
                // also gives about 1.78.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                detectedAspectRatio = aspectRatio;
                if (videoAspectRatio != 0) {
                    contentFrame.setAspectRatio(videoAspectRatio);
                } else {
                    contentFrame.setAspectRatio(aspectRatio);
                }
            }
            Log.i("YtxPlayerView", "----onVideoSizeChanged");
        }

        @Override
        public void onRenderedFirstFrame() {
            // The first frame hides the cover and turns the overlay background transparent unless
            // playback has ended.
            setCoverVisible(false);
            Log.i("YtxPlayerView", "----onRenderedFirstFrame");
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            Log.i("YtxPlayerView", "----onTimelineChanged, duration: " + (player != null ? player.getDuration() : -1));
        }

        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("YtxPlayerView", "----onTracksChanged");
        }

        @Override
        public void onCues(List<Cue> cues) {
            Log.i("YtxPlayerView", "----onCues");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i("YtxPlayerView", "----onLoadingChanged: isLoading " + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("YtxPlayerView", "----onPlayerStateChanged: playWhenReady " + playWhenReady + ", playbackState " + playbackState);
            // The loading view shows only while buffering, and an idle state skips the controller
            // update.
            setLoadingVisible(playbackState == Player.STATE_BUFFERING);
            if (playbackState != Player.STATE_IDLE) {
                maybeShowController(false);
            }
            if (playbackState == Player.STATE_ENDED) {
                // The cover returns at the end, but because the state is ENDED setCoverVisible
                // leaves the overlay background as it was.
                setCoverVisible(true);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.i("YtxPlayerView", "----onPlaybackParametersChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i("YtxPlayerView", "----onPlayerError: " + (error != null ? error.getMessage() : ""));
            // Shows the error view; the listener itself never hides it again.
            setErrorVisible(true);
        }
    }

}
