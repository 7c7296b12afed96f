package com.nortevio.ngt.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Full-screen playback: enterFullScreen lays a black container with its own YtxPlayerView over the
 * activity's content, hands it the player and turns to landscape; the view attacher may add its
 * controls. exitFullScreen removes it, turns back and tells the listeners, which take the player
 * back to their inline views.
 */
public class FullScreenManager {
    private static FullScreenManager instance;

    private final List<FullScreenListener> listeners = new CopyOnWriteArrayList<>();
    private FullScreenViewAttacher viewAttacher;
    private FrameLayout container;
    private YtxPlayerView playerView;
    private int previousOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public interface FullScreenListener {
        /** Full screen has ended; the player is free to go back to the inline view. */
        void release();
    }

    public interface FullScreenViewAttacher {
        /** Adds what the full-screen view shows besides the video (title, controls) to container. */
        void attach(FrameLayout container, YtxPlayerView playerView, int position);
    }

    public static synchronized FullScreenManager getInstance() {
        if (instance == null) {
            instance = new FullScreenManager();
        }
        return instance;
    }

    /** Forgets the listeners and the attacher; the next getInstance() starts afresh. */
    public void clearInstance() {
        listeners.clear();
        viewAttacher = null;
        synchronized (FullScreenManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void addListener(FullScreenListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setViewAttacher(FullScreenViewAttacher viewAttacher) {
        this.viewAttacher = viewAttacher;
    }

    public boolean isFullScreen() {
        return container != null;
    }

    public void enterFullScreen(Activity activity, SimpleExoPlayer player, int type) {
        if (container != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.BLACK);
        playerView = new YtxPlayerView(activity);
        container.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.setPlayer(player);
        previousOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (viewAttacher != null) {
            viewAttacher.attach(container, playerView, type);
        }
    }

    public void exitFullScreen(Activity activity) {
        if (container == null) {
            return;
        }
        playerView.clearPlayer();
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
        playerView = null;
        activity.setRequestedOrientation(previousOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : previousOrientation);
        for (FullScreenListener listener : listeners) {
            listener.release();
        }
    }
}
