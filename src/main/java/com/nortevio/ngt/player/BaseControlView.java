/*
 * Abstract playback control bar for an ExoPlayer Player. Subclasses supply the widgets through the
 * abstract show, set and update hooks, and this class drives them. Player events arrive through
 * ComponentListener and feed the update methods, which do nothing while the bar is hidden or
 * detached. Every player command goes through a ControlDispatcher. An auto-hide timer manages
 * visibility and keeps its deadline across detaching. A self-rescheduling runnable refreshes
 * progress while playback is active, and host notifications go to an optional PlaybackListener and
 * FullScreenHost.
 */
package com.nortevio.ngt.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

public abstract class BaseControlView extends FrameLayout {
    /**
     * next() takes the jump to another window only when the position is at or below this many ms.
     */
    private static final long MAX_POSITION_FOR_SEEK_TO_PREVIOUS = 3000;
    /**
     * Forwards each command to the player, skips it when the player is null, and always returns
     * true, so seekTo never refreshes progress itself with this dispatcher.
     */
    public static final ControlDispatcher DEFAULT_DISPATCHER = new ControlDispatcher() {
        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            if (player != null) {
                player.setPlayWhenReady(playWhenReady);
            }
            return true;
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            if (player != null) {
                player.seekTo(windowIndex, positionMs);
            }
            return true;
        }

        @Override
        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
            if (player != null) {
                player.setRepeatMode(repeatMode);
            }
            return true;
        }
    };

    private final ComponentListener componentListener;
    /**
     * Only updateProgress posts this runnable, which forms the periodic refresh. Hide and detach
     * remove it.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * The buffer and formatter are reused by formatTime on every call. Both use the default locale
     * captured at construction.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    private ControlDispatcher controlDispatcher;
    /**
     * Scratch window filled by each Timeline.getWindow call; its contents are valid only right
     * after that call.
     */
    private final Timeline.Window window;
    private Player player;
    private boolean attachedToWindow;
    private int rewindIncrementMs;
    private int fastForwardIncrementMs;
    private int showTimeoutMs;
    /**
     * Holds the value last passed to setRepeatToggleModes; the repeat button shows this value, not
     * the player's own mode.
     */
    private int repeatMode;
    /**
     * Uptime deadline of the pending auto-hide. It holds C.TIME_UNSET when no hide is
     * pending.
     */
    private long hideAtMs = C.TIME_UNSET;
    /**
     * Set by suspendHide and cleared by seekAndShow. show and postHideAfterTimeout do not read it.
     */
    private boolean hideSuspended;

    private boolean pipMode;
    private PlaybackListener controlViewListener;
    private FullScreenHost playerManager;

    public BaseControlView(Context context) {
        this(context, null);
    }

    public BaseControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The increments default to a 5,000 ms rewind and a 15,000 ms fast-forward, and the timeout to
     * 5,000 ms. XML attributes override each value only when attrs are given, and the TypedArray
     * is recycled even if reading fails.
     */
    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controlDispatcher = DEFAULT_DISPATCHER;
        window = new Timeline.Window();
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(formatBuilder, Locale.getDefault());
        this.rewindIncrementMs = 5000;
        this.fastForwardIncrementMs = 15000;
        this.showTimeoutMs = 5000;
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BaseControlView, defStyleAttr, 0);

            try {
                this.rewindIncrementMs = array.getInt(R.styleable.BaseControlView_ytx_rewind_increment, this.rewindIncrementMs);
                this.fastForwardIncrementMs = array.getInt(R.styleable.BaseControlView_ytx_fastforward_increment, this.fastForwardIncrementMs);
                this.showTimeoutMs = array.getInt(R.styleable.BaseControlView_ytx_show_timeout, this.showTimeoutMs);
            } finally {
                array.recycle();
            }
        }

        componentListener = new ComponentListener();
    }

    /**
     * Each updater returns early while the bar is hidden or detached, so calling this at those
     * times changes nothing.
     */
    private void updateAll() {
        updatePlayPauseButton();
        updateNavigation();
        updateRepeatButton();
        updateProgress();
    }

    /**
     * Any pending hide is cancelled first, so a restart replaces it. The deadline is stored even
     * while detached, so onAttachedToWindow can post the remaining time later. A timeout of zero
     * or less clears the deadline and disables auto-hide.
     */
    private void postHideAfterTimeout() {
        removeCallbacks(hideAction);
        if (this.showTimeoutMs > 0) {
            this.hideAtMs = SystemClock.uptimeMillis() + this.showTimeoutMs;
            if (this.attachedToWindow) {
                this.postDelayed(this.hideAction, (long) this.showTimeoutMs);
            }
        } else {
            this.hideAtMs = C.TIME_UNSET;
        }
    }

    /**
     * Runs only while the bar is visible and attached. With no player, all three values stay 0,
     * and a live window shows zero progress and zero duration.
     */
    private void updateProgress() {
        if (this.isShowing() && this.attachedToWindow) {
            long duration = 0L;
            long position = 0;
            long bufferedPosition = 0L;
            if (player != null) {
                duration += player.getDuration();
                position += player.getCurrentPosition();
                bufferedPosition += player.getBufferedPosition();
            }


            if (isCurrentWindowLive()) {
                setProgress(0L, 0L, 0);
            } else {
                setProgress(position, bufferedPosition, duration);
            }

            // Cancelling first leaves at most one refresh queued after this call.
            this.removeCallbacks(this.updateProgressAction);
            // A null player counts as state 1 (STATE_IDLE). Idle (1) and ended (4) stop the
            // refresh loop, which also keeps the player calls below from running with a null
            // player.
            int playbackState = this.player == null ? 1 : this.player.getPlaybackState();
            if (playbackState != 1 && playbackState != 4) {
                long delayMs;
                // While actually playing (play-when-ready in state 3, STATE_READY), the next tick
                // lands on the next whole second of position, pushed a further second if that is
                // under 200 ms away. Example: position 12,300 gives 700 ms, and 12,850 gives 150,
                // raised to 1,150. In any other active state, the bar refreshes once a second.
                if (this.player.getPlayWhenReady() && playbackState == 3) {
                    delayMs = 1000L - position % 1000L;
                    if (delayMs < 200L) {
                        delayMs += 1000L;
                    }
                } else {
                    delayMs = 1000L;
                }

                this.postDelayed(this.updateProgressAction, delayMs);
            }
        }
    }

    private void updatePlayPauseButton() {
        if (this.isShowing() && this.attachedToWindow) {
            if (this.isPlaying()) {
                showPauseButton();
            } else {
                showPlayButton();
            }
        }
    }

    private void updateRepeatButton() {
        if (this.isShowing() && this.attachedToWindow) {
            setRepeatButtonState(this.repeatMode);
        }
    }

    private void updateNavigation() {
        if (this.isShowing() && this.attachedToWindow) {
            updateNavigationViews();
        }
    }

    @SuppressLint("InlinedApi")
    static boolean isMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    protected abstract void setRepeatButtonState(int repeatMode);

    /**
     * Progress is refreshed here only when the dispatcher returns false.
     */
    public void seekTo(int windowIndex, long positionMs) {
        if (!this.controlDispatcher.dispatchSeekTo(this.player, windowIndex, positionMs)) {
            this.updateProgress();
        }

    }

    /**
     * Seeks within the current window; needs a non-null player.
     */
    public void seekTo(long positionMs) {
        this.seekTo(this.player.getCurrentWindowIndex(), positionMs);
    }

    protected abstract void setProgress(long progress, long bufferedProgress, long duration);

    final boolean isPipMode() {
        return this.pipMode;
    }

    /**
     * With a player, a media key is reported handled on both press and release, but only the press
     * (action 0, ACTION_DOWN) acts. Any other key, or a null player, returns false so that
     * dispatchKeyEvent passes the event on.
     */
    public boolean dispatchMediaKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean handled = true;
        if (this.player != null && isMediaKey(keyCode)) {
            if (event.getAction() == 0) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        this.previous();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        next();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        this.rewind();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        this.fastForward();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, !this.player.getPlayWhenReady());
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, true);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, false);
                }
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Computes the target orientation and reports it to the listener and the FullScreenHost; it
     * does not set it on the activity. Landscape flips to portrait, and any other requested
     * orientation, including unspecified, goes to landscape.
     */
    protected void toggleOrientation() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            int orientation = activity.getRequestedOrientation();
            final int toOrientation = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (controlViewListener != null) {
                controlViewListener.onOrientationChanged(toOrientation);
            }
            if (playerManager != null) {
                playerManager.onOrientationChanged(activity, toOrientation);
            }
        }
    }

    public void seekAndShow(long positionMs) {
        this.hideSuspended = false;
        if (player != null) {
            seekTo(positionMs);
        }
        postHideAfterTimeout();
    }

    protected String formatTime(long timeMs) {
        return Util.getStringForTime(this.formatBuilder, this.formatter, timeMs);
    }

    public boolean isPlaybackEnded() {
        return this.player != null && player.getPlaybackState() == Player.STATE_ENDED;
    }

    /**
     * Buffering counts as playing; only play-when-ready being off, or the idle or ended state,
     * gives false.
     */
    public boolean isPlaying() {
        return this.player != null && this.player.getPlayWhenReady() && this.player.getPlaybackState() != Player.STATE_IDLE && this.player.getPlaybackState() != Player.STATE_ENDED;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.dispatchMediaKey(event) || super.dispatchKeyEvent(event);
    }

    /**
     * With no player or an idle one, the FullScreenHost's onHostDestroy is called instead of a
     * play command. The listener is told that playback started in both cases.
     */
    public void play() {
        if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
            this.controlDispatcher.dispatchSetPlayWhenReady(this.player, true);
        } else {
            if (playerManager != null) {
                playerManager.onHostDestroy();
            }
        }
        if (controlViewListener != null) {
            controlViewListener.onPlayingChanged(true);
        }
    }

    /**
     * The player may be null here. The default dispatcher ignores a null player, while a custom
     * dispatcher receives it.
     */
    public void pause() {
        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, false);
        if (controlViewListener != null) {
            controlViewListener.onPlayingChanged(false);
        }
    }

    /**
     * Needs a non-null player, and a non-positive increment disables the rewind. The target is
     * clamped at zero: at 3,000 ms, a 5,000 ms rewind seeks to 0.
     */
    public void rewind() {
        if (this.rewindIncrementMs > 0) {
            this.seekTo(Math.max(this.player.getCurrentPosition() - (long) this.rewindIncrementMs, 0L));
        }

    }

    public Player getPlayer() {
        return this.player;
    }

    public int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }

    public void fastForward() {
        if (this.fastForwardIncrementMs > 0) {
            long durationMs = this.player.getDuration();
            long seekPositionMs = this.player.getCurrentPosition() + (long) this.fastForwardIncrementMs;
            // No clamp when the duration is the C.TIME_UNSET sentinel. Otherwise 50,000 +
            // 15,000 with a 60,000 duration seeks to 60,000.
            if (durationMs != C.TIME_UNSET) {
                seekPositionMs = Math.min(seekPositionMs, durationMs);
            }

            this.seekTo(seekPositionMs);
        }

    }

    /**
     * Needs a non-null player. Finds the adjacent window with getPreviousWindowIndex under the
     * current repeat mode. That window is taken when it exists and either the position is at most
     * 3,000 ms or the current window is dynamic and unseekable; otherwise the current window
     * restarts at 0. Example: at 2,500 ms with a neighbour it jumps there, and at 8,000 ms it
     * seeks to 0.
     */
    public void next() {
        Timeline timeline = this.player.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            int windowIndex = this.player.getCurrentWindowIndex();
            timeline.getWindow(windowIndex, this.window);
            int nextWindowIndex = timeline.getPreviousWindowIndex(windowIndex, this.player.getRepeatMode());
            if (nextWindowIndex != -1 && (this.player.getCurrentPosition() <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS || this.window.isDynamic && !this.window.isSeekable)) {
                // C.TIME_UNSET asks the player for the window's default start position.
                this.seekTo(nextWindowIndex, C.TIME_UNSET);
            } else {
                this.seekTo(0L);
            }

        }
    }

    /**
     * Needs a non-null player. Seeks to the default position of the window that getNextWindowIndex
     * returns under the current repeat mode. If there is no such window, a dynamic current window
     * is seeked to its default position and a static one is left alone.
     */
    public void previous() {
        Timeline timeline = this.player.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            int windowIndex = this.player.getCurrentWindowIndex();
            int previousWindowIndex = timeline.getNextWindowIndex(windowIndex, this.player.getRepeatMode());
            if (previousWindowIndex != -1) {
                this.seekTo(previousWindowIndex, C.TIME_UNSET);
            } else {
                Timeline.Window window = timeline.getWindow(windowIndex, this.window, false);
                if (window.isDynamic) {
                    this.seekTo(windowIndex, C.TIME_UNSET);
                }
            }

        }
    }

    /**
     * Fills the shared window for the current index; a dynamic window never counts as seekable
     * here.
     */
    public boolean isCurrentWindowSeekable() {
        Timeline timeline = this.player != null ? this.player.getCurrentTimeline() : null;
        return timeline != null && !timeline.isEmpty() && timeline.getWindow(this.player.getCurrentWindowIndex(), this.window).isSeekable && !this.window.isDynamic;
    }

    protected final boolean isCurrentWindowLive() {
        Timeline timeline = this.player != null ? this.player.getCurrentTimeline() : null;
        return timeline != null && !timeline.isEmpty() && timeline.getWindow(this.player.getCurrentWindowIndex(), this.window).isDynamic;
    }

    public boolean isHideSuspended() {
        return hideSuspended;
    }

    /**
     * Cancels the pending hide but keeps hideAtMs, so reattaching to the window posts the hide
     * again.
     */
    public void suspendHide() {
        removeCallbacks(hideAction);
        hideSuspended = true;
    }

    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    protected abstract void updateNavigationViews();

    protected abstract void showPlayButton();

    protected abstract void showPauseButton();

    protected abstract void onPlayerError();

    protected abstract void onPlaybackEnded();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Resumes auto-hide from the stored deadline. With a deadline at 10,000 ms uptime and now at
     * 12,000, the bar hides at once; with now at 7,000, it posts the remaining 3,000 ms.
     * Refreshing everything afterwards also restarts the progress loop.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        if (this.hideAtMs != C.TIME_UNSET) {
            long delayMs = this.hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0L) {
                this.hide();
            } else {
                this.postDelayed(this.hideAction, delayMs);
            }
        }
        this.updateAll();
    }

    /**
     * Only the posted tasks are cancelled; hideAtMs is kept so that reattaching can resume the
     * timer.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        this.removeCallbacks(this.updateProgressAction);
        this.removeCallbacks(this.hideAction);
    }

    /**
     * Slides up from below the bar: the starting offset is height plus y plus 20 px, over 225 ms,
     * and animateHide reverses this over 195 ms. A zero height, as before the first layout, skips
     * the animation.
     */
    protected void animateShow() {
        if (getHeight() != 0) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, getHeight() + getY() + 20, 0);
            translateAnimation.setDuration(225);
            translateAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            setAnimation(translateAnimation);
            translateAnimation.start();
        }
    }

    protected void animateHide() {
        if (getHeight() != 0) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, getHeight() + getY() + 20);
            setAnimation(translateAnimation);
            translateAnimation.setDuration(195);
            translateAnimation.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            translateAnimation.start();
        }
    }

    /**
     * Does nothing if already hidden. Visibility becomes GONE before the animation starts, and
     * both posted tasks and the deadline are cleared, so no refresh or hide stays queued.
     */
    public void hide() {
        if (this.isShowing()) {
            setVisibility(GONE);
            animateHide();
            onControlsHidden();
            this.removeCallbacks(this.updateProgressAction);
            this.removeCallbacks(this.hideAction);
            this.hideAtMs = C.TIME_UNSET;
        }

    }

    /**
     * If the bar is already visible, only the auto-hide timer restarts. Otherwise visibility is
     * set first, because the update methods skip a hidden bar.
     */
    public void show() {
        if (!this.isShowing()) {
            setVisibility(VISIBLE);
            animateShow();
            onControlsShown();
            updateAll();
            this.postHideAfterTimeout();
        } else {
            postHideAfterTimeout();
        }

    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher == null ? DEFAULT_DISPATCHER : controlDispatcher;
    }

    final void setPip(boolean pipMode) {
        this.pipMode = pipMode;
    }

    /**
     * The listener moves from the old player to the new one, so events from a replaced player stop
     * reaching this bar. Setting the same player again does nothing.
     */
    public void setPlayer(Player player) {
        if (this.player != player) {
            if (this.player != null) {
                this.player.removeListener(this.componentListener);
            }

            this.player = player;
            if (player != null) {
                player.addListener(this.componentListener);
            }

            this.updateAll();
        }
    }

    /**
     * Stores the value for the repeat button and checks the player's current mode against it. 0
     * forces repeat off, 1 turns repeat-all into repeat-one, and 2 turns repeat-one into
     * repeat-all; any other pairing leaves the player unchanged.
     */
    public void setRepeatToggleModes(int repeatToggleModes) {
        this.repeatMode = repeatToggleModes;
        if (this.player != null) {
            int currentMode = this.player.getRepeatMode();
            if (repeatToggleModes == 0 && currentMode != Player.REPEAT_MODE_OFF) {
                this.controlDispatcher.dispatchSetRepeatMode(this.player, Player.REPEAT_MODE_OFF);
            } else if (repeatToggleModes == 1 && currentMode == Player.REPEAT_MODE_ALL) {
                this.controlDispatcher.dispatchSetRepeatMode(this.player, Player.REPEAT_MODE_ONE);
            } else if (repeatToggleModes == 2 && currentMode == Player.REPEAT_MODE_ONE) {
                this.controlDispatcher.dispatchSetRepeatMode(this.player, Player.REPEAT_MODE_ALL);
            }
        }
    }

    /**
     * Takes effect from the next show or seekAndShow; an already queued hide keeps its old
     * deadline.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void setYtxControlViewListener(PlaybackListener listener) {
        controlViewListener = listener;
    }

    final void setYtxPlayerManager(FullScreenHost ytxPlayerManager) {
        playerManager = ytxPlayerManager;
    }

    protected void onControlsShown() {
        if (controlViewListener != null) {
            controlViewListener.onControlsVisibilityChanged(true);
        }
    }

    protected void onControlsHidden() {
        if (controlViewListener != null) {
            controlViewListener.onControlsVisibilityChanged(false);
        }
    }

    /**
     * Sends player events to the update methods; each of those still returns early while the bar
     * is hidden or detached.
     */
    private final class ComponentListener implements Player.EventListener {
        private ComponentListener() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        public void onTimelineChanged(Timeline timeline, Object manifest) {
            updateNavigation();
            updateProgress();
        }

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        /**
         * onPlaybackEnded runs on every state report that carries the ended state.
         */
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButton();
            updateProgress();
            if (playbackState == Player.STATE_ENDED) {
                onPlaybackEnded();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            updateRepeatButton();
            updateNavigation();
        }

        @Override
        public void onPositionDiscontinuity() {
            updateNavigation();
            updateProgress();
        }

        /**
         * Prints the stack trace of a non-null error, then calls the subclass hook, which gets no
         * error object.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (error != null) {
                error.printStackTrace();
            }
            BaseControlView.this.onPlayerError();
        }
    }

    /**
     * Lets a caller intercept player commands. A false return from dispatchSeekTo makes seekTo
     * refresh progress itself.
     */
    public interface ControlDispatcher {
        boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

        boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

        boolean dispatchSetRepeatMode(Player player, int repeatMode);
    }
}
