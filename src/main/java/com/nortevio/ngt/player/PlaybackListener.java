package com.nortevio.ngt.player;

/**
 * Callbacks for loading state, current index changes and enabled-option changes.
 */
public interface PlaybackListener {
    void onLoadingState(boolean isLoading);

    void onIndexChanged(int mCurrentIndex);

    void onEnabledChanged(boolean option);

    // Told by BaseControlView; listeners that do not care keep these empty.
    default void onOrientationChanged(int orientation) {
    }

    default void onPlayingChanged(boolean playing) {
    }

    default void onControlsVisibilityChanged(boolean visible) {
    }
}
