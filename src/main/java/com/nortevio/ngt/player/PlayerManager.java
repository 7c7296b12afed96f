/*
 * Keeps one process-wide ExoPlayer, builds it on demand and plays the last source set into the
 * last view attached. Callers set a source with setSource or loadUrl, bind a YtxPlayerView with
 * attach, then call prepareAndPlay. That call may show a mobile-network prompt first, creates the
 * player with an optional DRM manager, and prepares a media source picked from the URI's type.
 * Player events return through the ExoPlayer.EventListener methods and are passed on to callback.
 * needPrepare, uriParam and playerType decide whether a later call only resumes or prepares anew,
 * and release2 or releaseForType tear everything down.
 */
package com.nortevio.ngt.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.UUID;

/**
 * 同时只能存在一个PlayerManager
 */
public class PlayerManager implements FullScreenManager.FullScreenListener, PlayerEvents, ExoPlayer.EventListener {
    private static final String TAG = "YtxPlayerManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PlayerManager instance;
    private Context appContext;                               //应用上下文
    private Uri uri;                                          //播放源
    private SimpleExoPlayer player;
    /**
     * True after a new source is set or a live window has fallen behind; prepareAndPlay then
     * builds a fresh media source instead of only toggling playWhenReady, and clears the flag.
     */
    private boolean needPrepare;
    private PlayerControls callback;                          //回调成员对象
    private YtxPlayerView playerView;
    private String userAgent = "ExoPlayerDemo";
    private UriParam uriParam;
    /**
     * Shared metered factory: its transfers feed bandwidthMeter, which the adaptive track
     * selection reads.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first creates the instance; media sources and the DRM manager post their events through it.
     */
    private Handler handler = new Handler();
    private PlayerEventLogger eventListener = new PlayerEventLogger();
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * -1 while nothing is attached; set by attach and reset by release2 and releaseForType.
     */
    private int playerType = -1;
    private boolean enabled = true;             //是否启用网络提示
    private NetworkHintDialog dialog;
    private boolean toastEnabled = false;       //是否启用吐司
    private String errorMessage = "视屏加载出错";//错误信息

    /**
     * Keeps only the application context, so the field does not hold on to an Activity passed in.
     */
    private PlayerManager(Context context) {
        this.appContext = context.getApplicationContext();
        dataSourceFactory = createDataSourceFactory(bandwidthMeter);
    }

    /**
     * Only the first call constructs, and its application context is kept; contexts passed on
     * later calls are ignored.
     */
    public static PlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void onHostDestroy() {
        prepareAndPlay(true);
    }

    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray)
            throws UnsupportedDrmException {
        // License requests use an HTTP factory without a meter, so DRM traffic does not feed
        // bandwidthMeter.
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, createHttpDataSourceFactory(null));
        if (keyRequestPropertiesArray != null) {
            // Reads the array as name/value pairs; the bound length - 1 drops an unpaired last
            // element, e.g. length 5 sets pairs (0,1) and (2,3) and ignores index 4.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
                handler, eventListener);
    }

    private MediaSource createMediaSource(Uri uri, String extensionOverride) {
        // A non-empty override is matched instead of the URI's path, e.g. "m3u8" is checked as
        // ".m3u8" and gives HLS even when the URI has no such suffix.
        int type = TextUtils.isEmpty(extensionOverride) ? Util.inferContentType(uri)
                : Util.inferContentType("." + extensionOverride);
        switch (type) {
            case C.TYPE_SS:
                return createSsMediaSource();
            case C.TYPE_DASH:
                return createDashMediaSource();
            case C.TYPE_HLS:
                return createHlsMediaSource();
            // TYPE_OTHER covers anything not recognized as a manifest; an rtmp scheme in any
            // letter case gets the RTMP source, everything else is read progressively.
            case C.TYPE_OTHER:
                String scheme = uri.getScheme();
                if ("rtmp".equalsIgnoreCase(scheme)) {
                    return createRtmpMediaSource();
                }
                return createProgressiveMediaSource();
            // Any other type throws IllegalStateException, which propagates out of prepareAndPlay.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Network URIs go to the HTTP factory built with the same meter; passing null gives an
        // unmetered factory.
        return new DefaultDataSourceFactory(appContext, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onOrientationChanged(Activity activity, int orientation) {
        // Only orientation value 0 moves playback into full screen; every other value is ignored
        // here.
        if (orientation == 0) {
            openFullscreen(activity);
        }
    }

    public synchronized void setSource(UriParam uriParam) {
        // Same URL as the current source: nothing changes, needPrepare included, so a running
        // stream is not restarted. After release2 clears uriParam any URL is accepted.
        if (this.uriParam != null && this.uriParam.url.equals(uriParam.url)) {
            Log.i(TAG, "----uri is same");
            return;
        }
        this.uriParam = uriParam;
        this.uri = Uri.parse(uriParam.url);
        // The next prepareAndPlay builds a new media source; the existing player is reused.
        this.needPrepare = true;
    }

    /**
     * 必须调用此方法，否则不知道现在播的是什么
     *
     * @param type
     */
    public void attach(YtxPlayerView playerView, int type) {
        // Re-attaching the same view with the same type returns early and keeps the current
        // player.
        if (this.playerType == type && this.playerView == playerView) {
            return;
        }
        this.playerType = type;
        // The previous view is unbound and cleared before the new one is bound, so it no longer
        // shows this player.
        detachView();
        this.playerView = playerView;
        playerView.bindPlayerManager(this);
        // The old player is released, so the next prepareAndPlay creates one and sets it on this
        // view; a new player starts in STATE_IDLE, which forces a fresh prepare even when
        // needPrepare is false.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        if (callback != null) {
            // Reports the duration, not the playhead, through onPositionChanged; 0 when no player
            // exists.
            callback.onPositionChanged(player == null ? 0 : player.getDuration());
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The stream fell behind its live window; needPrepare makes the next prepareAndPlay
        // rebuild the source.
        if (isBehindLiveWindow(e)) {//直播窗口已过期，需要重新准备
            needPrepare = true;
            // If playback was wanted, restart at once; otherwise report the error and leave
            // needPrepare set for the next prepareAndPlay.
            if (player.getPlayWhenReady()) {
                onHostDestroy();
            } else {
                if (callback != null) {
                    callback.onError();
                }
                if (toastEnabled) {
                    Toast.makeText(appContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (callback != null) {
                callback.onError();
            }
            if (toastEnabled) {
                Toast.makeText(appContext, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // isPlaying reads the player, not the arguments. Example: playWhenReady true in
        // STATE_BUFFERING gives onBufferingChanged(true) then onPlay; STATE_ENDED gives
        // onBufferingChanged(false), onPause, then onEnded.
        if (callback != null) {
            callback.onBufferingChanged(playbackState == Player.STATE_BUFFERING);
            if (isPlaying()) {
                callback.onPlay();
            } else {
                callback.onPause();
            }
            if (playbackState == Player.STATE_ENDED) {
                callback.onEnded();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (callback != null) {
            // Loading changes are forwarded as onVisibilityChanged with the same flag.
            callback.onVisibilityChanged(isLoading);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public synchronized void loadUrl(String url) {
        // Goes through setSource, so a URL equal to the current one is ignored in the same way.
        UriParam param = UriParam.fromUrl(url);
        setSource(param);
    }

    public void releaseForType(int playerType) {
        // Tears down only when the caller's type is the one attached, so a stale type leaves
        // current playback alone.
        if (this.playerType == playerType) {
            release2();
        }
    }

    /**
     * 是否在播放前根据网络状态弹出提示
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void release() {
        // Hands the current player back to the bound view; the player is neither stopped nor
        // released here.
        if (playerView != null) {
            playerView.setPlayer(player);
        }
    }

    /**
     * 准备播放
     *
     * @param playWhenReady
     */
    public synchronized void prepareAndPlay(boolean playWhenReady) {
        // Nothing happens until setSource or loadUrl has supplied a source.
        if (uriParam == null) {
            return;
        }
        // On a mobile network with the prompt enabled, the dialog is shown instead and this call
        // ends; confirming re-enters through onHostDestroy with the prompt turned off.
        if (canShowDialog()) {
            showDialog();
            return;
        }
        // The player is built lazily; its DRM manager comes from the uriParam current at this
        // moment and stays with the player until it is released.
        if (player == null) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(appContext,
                            createDrmManager(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
                    trackSelector);
            // This object receives state, error and timeline events and the logger gets
            // diagnostics; release2 removes both listeners.
            player.addListener(this);
            player.addListener(eventListener);
            player.setAudioDebugListener(eventListener);
            player.setVideoDebugListener(eventListener);
            player.setMetadataOutput(eventListener);
            if (playerView != null) {
                playerView.setPlayer(player);
            }
        }
        // Same source already prepared: only toggle playWhenReady. A finished stream is first
        // rewound to 0 and the controller shown, so playing after the end replays it.
        if (!needPrepare && player.getPlaybackState() != Player.STATE_IDLE) {
            if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                player.seekTo(0);
                if (playerView != null) {
                    playerView.maybeShowController(true);
                }
            }
            player.setPlayWhenReady(playWhenReady);
            return;
        }
        needPrepare = false;
        // uriParam.subtitle is passed as the extension override, so a non-empty value chooses the
        // stream type instead of the URI.
        MediaSource mediaSource = createMediaSource(uri, uriParam.subtitle);
        // playWhenReady is set before prepare so playback starts as soon as the player is ready,
        // with no further call.
        player.setPlayWhenReady(playWhenReady);
        player.prepare(mediaSource);
        if (callback != null) {
            callback.onPrepare();
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Drops the dialog too, since it was built on this view's context; the player is left as it
     * is.
     */
    public void detachView() {
        if (playerView != null) {
            playerView.unbindPlayerManager();
            playerView.clearPlayer();
            playerView = null;
            dialog = null;
        }
    }

    /**
     * Builds the dialog once per attached view and reuses it; confirm turns the prompt off and
     * restarts through onHostDestroy, cancel pauses. The Activity check is there because a dialog
     * needs an Activity context.
     */
    private void showDialog() {
        if (dialog == null) {
            Context context = playerView.getContext();
            if (context instanceof Activity) {
                dialog = new NetworkHintDialog(context);
                dialog.setListener(new NetworkHintDialog.NetworkHintListener() {
                    @Override
                    public void onConfirm() {
                        setEnabled(false);
                        onHostDestroy();
                    }

                    @Override
                    public void onCancel() {
                        pause();
                    }
                });
            }
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private boolean canShowDialog() {
        // All four must hold; playerView is tested before getContext is called on it. Once the
        // user confirms, enabled is false and no prompt appears again until setEnabled(true).
        return enabled && playerView != null
                && NetworkUtil.isMobileNetwork(appContext)
                && playerView.getContext() instanceof Activity;
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // Only source errors qualify; the whole cause chain is walked, so a
        // BehindLiveWindowException wrapped at any depth is found.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    public boolean isPlaying() {
        // Playing means playWhenReady is set and the state is buffering or ready; idle and ended
        // count as not playing.
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != ExoPlayer.STATE_IDLE
                && player.getPlaybackState() != ExoPlayer.STATE_ENDED;
    }


    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    private void openFullscreen(Activity activity) {
        // The inline view lets go of the player before FullScreenManager receives it with
        // playerType, and this object is then registered as its listener.
        if (playerView != null) {
            playerView.clearPlayer();
        }
        FullScreenManager.getInstance().enterFullScreen(activity, getPlayer(), playerType);
        FullScreenManager.getInstance().addListener(this);
    }

    public void release2() {
        // playerType -1 and uriParam null make prepareAndPlay return early until a new source is
        // set; listeners are removed before release so no further events reach this object.
        playerType = -1;
        uriParam = null;
        detachView();
        if (player != null) {
            player.removeListener(this);
            player.removeListener(eventListener);
            player.release();
            player = null;
        }
    }

    private ExtractorMediaSource createProgressiveMediaSource() {
        // Progressive files are read through the shared metered factory.
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                handler, eventListener);
    }

    private HlsMediaSource createHlsMediaSource() {
        return new HlsMediaSource(uri, dataSourceFactory,
                handler, eventListener);
    }

    private DashMediaSource createDashMediaSource() {
        // Manifest loads use an unmetered factory and segment loads the metered one, so only
        // segment bytes feed bandwidthMeter.
        return new DashMediaSource(uri, createDataSourceFactory(null),
                new DefaultDashChunkSource.Factory(dataSourceFactory), handler,
                eventListener);
    }

    private SsMediaSource createSsMediaSource() {
        return new SsMediaSource(uri, createDataSourceFactory(null),
                new DefaultSsChunkSource.Factory(dataSourceFactory), handler,
                eventListener);
    }

    private ExtractorMediaSource createRtmpMediaSource() {
        // RTMP bytes come from RtmpDataSource, which reports its transfers to bandwidthMeter.
        return new ExtractorMediaSource(uri, new RtmpDataSourceFactory(bandwidthMeter),
                new DefaultExtractorsFactory(), handler, eventListener);
    }

    /**
     * Returns null, meaning no DRM, when uriParam has no scheme UUID or the manager cannot be
     * built; failures are only logged and the player is then created without DRM. token serves as
     * the license URL and tags as request properties.
     */
    private DrmSessionManager<FrameworkMediaCrypto> createDrmManager() {
        UUID drmSchemeUuid = uriParam.uuid;
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        if (drmSchemeUuid != null) {
            String drmLicenseUrl = uriParam.token;
            String[] keyRequestPropertiesArray = uriParam.tags;
            int errorStringId = R.string.error_drm_unknown;
            // Framework DRM needs API level 18 or above; below that only the not-supported message
            // is logged.
            if (Util.SDK_INT < 18) {
                errorStringId = R.string.error_drm_not_supported;
            } else {
                try {
                    drmSessionManager = createDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                            keyRequestPropertiesArray);
                } catch (UnsupportedDrmException e) {
                    // An unsupported scheme gets its own message; any other reason keeps the
                    // unknown-error message.
                    errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? R.string.error_drm_unsupported_scheme
                            : R.string.error_drm_unknown;
                }
            }
            if (drmSessionManager == null) {
                Log.d(TAG, appContext.getString(errorStringId));
            }
        }
        return drmSessionManager;
    }
}
