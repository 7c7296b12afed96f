package com.nortevio.ngt.player;

/**
 * Callbacks for loading state, current index changes and enabled-option changes.
 */
public interface PlaybackListener {
    void onLoadingState(boolean isLoading);

    void onIndexChanged(int mCurrentIndex);

    void onEnabledChanged(boolean option);
}
