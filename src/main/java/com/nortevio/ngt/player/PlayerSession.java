/*
 * Owns one ExoPlayer per instance and plays a single source into whichever YtxPlayerView is
 * attached. The expected order is setSource or loadUrl, attach, then prepareAndPlay, which may
 * show a mobile-network prompt first, lazily builds the player with an optional DRM manager and
 * prepares a media source chosen from the URI's type. Player events arrive through the
 * ExoPlayer.EventListener methods and go to the PlayerControls given to setCallback. needPrepare
 * decides whether a later call only resumes or prepares afresh, and release frees the player so
 * the next prepareAndPlay builds a new one.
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

public class PlayerSession implements PlayerEvents, ExoPlayer.EventListener {
    private static final String TAG = "YtxPlayerManager";
    private Context appContext;                               //应用上下文
    private Uri uri;                                          //播放源
    private SimpleExoPlayer player;
    /**
     * Set by setSource and by a live-window error; prepareAndPlay builds a new media source while
     * it is true and then clears it.
     */
    private boolean needPrepare;
    private PlayerControls callback;                          //回调成员对象
    private YtxPlayerView playerView;
    private String userAgent = "ExoPlayerDemo";
    private UriParam uriParam;
    /**
     * Metered factory shared by progressive, HLS and segment loads; its transfers feed
     * bandwidthMeter for adaptive track selection.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Bound to the looper of the thread that constructs the session; media sources and the DRM
     * manager post events through it.
     */
    private Handler handler = new Handler();
    private PlayerEventLogger eventListener = new PlayerEventLogger();
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private boolean enabled = true;             //是否启用网络提示
    private NetworkHintDialog dialog;
    private boolean toastEnabled = false;       //是否启用吐司
    private String errorMessage = "视屏加载出错";//错误信息

    /**
     * Keeps only the application context, so the session does not hold on to an Activity passed
     * in.
     */
    public PlayerSession(Context context) {
        this.appContext = context.getApplicationContext();
        dataSourceFactory = createDataSourceFactory(bandwidthMeter);
    }

    @Override
    public synchronized void onHostDestroy() {
        prepareAndPlay(true);
    }

    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray)
            throws UnsupportedDrmException {
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, createHttpDataSourceFactory(null));
        if (keyRequestPropertiesArray != null) {
            // Name/value pairs; an odd last element is skipped, e.g. length 3 sets only pair
            // (0,1).
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
                handler, eventListener);
    }

    private MediaSource createMediaSource(Uri uri, String extensionOverride) {
        // A non-empty override such as "mpd" is checked as ".mpd" and gives DASH regardless of the
        // URI's own path.
        int type = TextUtils.isEmpty(extensionOverride) ? Util.inferContentType(uri)
                : Util.inferContentType("." + extensionOverride);
        switch (type) {
            case C.TYPE_SS:
                return createSsMediaSource();
            case C.TYPE_DASH:
                return createDashMediaSource();
            case C.TYPE_HLS:
                return createHlsMediaSource();
            // rtmp URIs, in any letter case, get the RTMP source; other unrecognized URIs are read
            // progressively.
            case C.TYPE_OTHER:
                String scheme = uri.getScheme();
                if ("rtmp".equalsIgnoreCase(scheme)) {
                    return createRtmpMediaSource();
                }
                return createProgressiveMediaSource();
            // Any other type throws IllegalStateException out of prepareAndPlay.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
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

    public void seekTo(long position) {
        // Seeks within the current window to a position in milliseconds; ignored before the player
        // exists.
        if (player != null) {
            player.seekTo(player.getCurrentWindowIndex(), position);
        }
    }

    @Override
    public void onOrientationChanged(Activity activity, int orientation) {
        // Applies the orientation value directly to the given activity.
        activity.setRequestedOrientation(orientation);
    }

    public synchronized void setSource(UriParam uriParam) {
        // An identical URL keeps the current source and needPrepare, so a playing stream is not
        // restarted.
        if (this.uriParam != null && this.uriParam.url.equals(uriParam.url)) {
            Log.i(TAG, "----uri is same");
            return;
        }
        this.uriParam = uriParam;
        this.uri = Uri.parse(uriParam.url);
        this.needPrepare = true;
    }

    /**
     * 必须调用此方法，否则不知道现在播的是什么
     */
    public void attach(YtxPlayerView playerView) {
        // Re-attaching the same view skips detachView so it is not cleared; a different view is
        // unbound first.
        if (this.playerView != playerView) {
            detachView();
        }
        this.playerView = playerView;
        playerView.bindPlayerManager(this);
        // An existing player goes to the view at once, so attaching after prepareAndPlay still
        // shows video.
        if (player != null) {
            playerView.setPlayer(player);
        }
    }

    public void setCallback(PlayerControls callback) {
        // Every forwarder checks for null, so passing null silences the events.
        this.callback = callback;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        if (callback != null) {
            // Passes the duration, not the playhead, as onPositionChanged; 0 without a player.
            callback.onPositionChanged(player == null ? 0 : player.getDuration());
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Fell behind the live window: the source must be rebuilt, so needPrepare is set before
        // anything else.
        if (isBehindLiveWindow(e)) {//直播窗口已过期，需要重新准备
            needPrepare = true;
            // Restart now if playback was wanted; otherwise report the error and let the next
            // prepareAndPlay rebuild the source.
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
        // Play or pause comes from isPlaying, e.g. playWhenReady false in STATE_READY gives
        // onBufferingChanged(false) and onPause; STATE_ENDED adds onEnded after onPause.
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
        // Goes through setSource, so an identical URL is ignored.
        UriParam param = UriParam.fromUrl(url);
        setSource(param);
    }

    /**
     * 是否在播放前根据网络状态弹出提示
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 准备播放
     *
     * @param playWhenReady
     */
    public synchronized void prepareAndPlay(boolean playWhenReady) {
        // With the prompt enabled on a mobile network the dialog is shown and nothing else
        // happens; confirming calls back in with the prompt off.
        if (canShowDialog()) {
            showDialog();
            return;
        }
        // The DRM manager is fixed from uriParam when the player is built and stays until release.
        if (player == null) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(appContext,
                            createDrmManager(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
                    trackSelector);
            player.addListener(this);
            player.addListener(eventListener);
            player.setAudioDebugListener(eventListener);
            player.setVideoDebugListener(eventListener);
            player.setMetadataOutput(eventListener);
            if (playerView != null) {
                // attach with the same view skips detachView, rebinds it and sets the new player
                // on it.
                attach(playerView);
            }
        }
        // Already prepared with the same source: only toggle playWhenReady.
        if (!needPrepare && player.getPlaybackState() != Player.STATE_IDLE) {
            player.setPlayWhenReady(playWhenReady);
            return;
        }
        needPrepare = false;
        // uriParam.subtitle acts as the extension override for type detection.
        MediaSource mediaSource = createMediaSource(uri, uriParam.subtitle);
        // Setting playWhenReady first lets playback begin as soon as the player is ready.
        player.setPlayWhenReady(playWhenReady);
        player.prepare(mediaSource);
        if (callback != null) {
            callback.onPrepare();
        }
    }

    public void detachView() {
        // The dialog is dropped with the view because it was built on the view's context.
        if (playerView != null) {
            playerView.unbindPlayerManager();
            playerView.clearPlayer();
            playerView = null;
            dialog = null;
        }
    }

    /**
     * Built once per attached view and reused; confirm disables the prompt and restarts, cancel
     * pauses.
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
        // playerView is checked before getContext is called on it; after a confirm, enabled stays
        // false until setEnabled(true).
        return enabled && playerView != null
                && NetworkUtil.isMobileNetwork(appContext)
                && playerView.getContext() instanceof Activity;
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // Only source errors are examined, and the whole cause chain is walked for
        // BehindLiveWindowException.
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
        // True only while playWhenReady is set and the state is buffering or ready.
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != ExoPlayer.STATE_IDLE
                && player.getPlaybackState() != ExoPlayer.STATE_ENDED;
    }


    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void release() {
        // Listeners come off before release so no late events arrive. uriParam is kept, so the
        // next prepareAndPlay builds a new player, whose STATE_IDLE forces a prepare even when
        // needPrepare is false.
        detachView();
        if (player != null) {
            player.removeListener(this);
            player.removeListener(eventListener);
            player.release();
            player = null;
        }
    }

    private ExtractorMediaSource createProgressiveMediaSource() {
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                handler, eventListener);
    }

    private HlsMediaSource createHlsMediaSource() {
        return new HlsMediaSource(uri, dataSourceFactory,
                handler, eventListener);
    }

    private DashMediaSource createDashMediaSource() {
        // The manifest is fetched unmetered, segments through the metered factory.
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
        // RTMP transfers are reported to bandwidthMeter through RtmpDataSource.
        return new ExtractorMediaSource(uri, new RtmpDataSourceFactory(bandwidthMeter),
                new DefaultExtractorsFactory(), handler, eventListener);
    }

    /**
     * Returns null, meaning no DRM, when uriParam has no scheme UUID or building fails; the
     * failure is only logged.
     */
    private DrmSessionManager<FrameworkMediaCrypto> createDrmManager() {
        UUID drmSchemeUuid = uriParam.uuid;
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        if (drmSchemeUuid != null) {
            String drmLicenseUrl = uriParam.token;
            String[] keyRequestPropertiesArray = uriParam.tags;
            int errorStringId = R.string.error_drm_unknown;
            // Framework DRM needs API level 18 or higher.
            if (Util.SDK_INT < 18) {
                errorStringId = R.string.error_drm_not_supported;
            } else {
                try {
                    drmSessionManager = createDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                            keyRequestPropertiesArray);
                } catch (UnsupportedDrmException e) {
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
