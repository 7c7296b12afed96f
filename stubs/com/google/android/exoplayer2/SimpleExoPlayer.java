// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player with no renderers: it decodes no media and shows no frame. It keeps what the code sets
 * (play-when-ready, repeat mode, the media source, the views and listeners) and runs the playback
 * state: prepare goes to BUFFERING, then READY on the next turn of the looper; while READY and
 * playing, the position runs with the clock. Nothing is read from the source, so the timeline stays
 * empty and the duration unknown. Listeners hear of each change.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** Told of the video's size and its first frame. */
    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;
    private final Handler handler;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable readyAction = new Runnable() {
        @Override
        public void run() {
            setPlaybackState(STATE_READY);
            for (Player.EventListener listener : listeners) {
                listener.onLoadingChanged(false);
            }
        }
    };

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private int windowIndex;
    private long positionMs;
    private long clockBaseMs;
    private VideoListener videoListener;
    private TextRenderer.Output textOutput;
    private AudioRendererEventListener audioDebugListener;
    private VideoRendererEventListener videoDebugListener;
    private MetadataRenderer.Output metadataOutput;
    private TextureView textureView;
    private SurfaceView surfaceView;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacks(readyAction);
        this.mediaSource = mediaSource;
        positionMs = 0;
        clockBaseMs = SystemClock.elapsedRealtime();
        setPlaybackState(STATE_BUFFERING);
        for (Player.EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        handler.post(readyAction);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        for (Player.EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /** C.TIME_UNSET seeks to the window's start. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        clockBaseMs = SystemClock.elapsedRealtime();
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
    }

    /** Stops at once and tells no listener, as release does. */
    @Override
    public void release() {
        handler.removeCallbacks(readyAction);
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        mediaSource = null;
        listeners.clear();
        videoListener = null;
        textOutput = null;
        textureView = null;
        surfaceView = null;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return Timeline.EMPTY;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /** Unknown: no media is read. */
    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        if (playWhenReady && playbackState == STATE_READY) {
            return positionMs + (SystemClock.elapsedRealtime() - clockBaseMs);
        }
        return positionMs;
    }

    /** Nothing is buffered ahead of the position. */
    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        this.audioDebugListener = listener;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        this.videoDebugListener = listener;
    }

    public void setMetadataOutput(MetadataRenderer.Output output) {
        this.metadataOutput = output;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    /** Clears the video listener if it is the one set. */
    public void clearVideoListener(VideoListener listener) {
        if (this.videoListener == listener) {
            this.videoListener = null;
        }
    }

    public void setTextOutput(TextRenderer.Output output) {
        this.textOutput = output;
    }

    /** Clears the text output if it is the one set. */
    public void clearTextOutput(TextRenderer.Output output) {
        if (this.textOutput == output) {
            this.textOutput = null;
        }
    }

    public void setVideoTextureView(TextureView textureView) {
        this.surfaceView = null;
        this.textureView = textureView;
    }

    /** Clears the texture view if it is the one set. */
    public void clearVideoTextureView(TextureView textureView) {
        if (this.textureView == textureView) {
            this.textureView = null;
        }
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.textureView = null;
        this.surfaceView = surfaceView;
    }

    /** Clears the surface view if it is the one set. */
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (this.surfaceView == surfaceView) {
            this.surfaceView = null;
        }
    }

    private void setPlaybackState(int playbackState) {
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
        this.playbackState = playbackState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
