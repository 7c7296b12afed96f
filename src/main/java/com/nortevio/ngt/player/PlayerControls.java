/*
 * Callbacks the player classes use to report preparation, duration, buffering, loading, play,
 * pause, end and error.
 */
package com.nortevio.ngt.player;

public interface PlayerControls {
    void onPrepare();

    void onPositionChanged(long position);

    void onBufferingChanged(boolean buffering);

    void onPlay();

    void onVisibilityChanged(boolean isLoading);

    void onPause();

    void onEnded();

    void onError();
}
