package com.nortevio.ngt.player;

import android.app.Activity;

/**
 * The player side of a control view: BaseControlView asks it to turn the screen and to start
 * playback when the player has nothing prepared.
 */
public interface FullScreenHost {
    /** Prepares the current source again and plays it. */
    void onHostDestroy();

    void onOrientationChanged(Activity activity, int orientation);
}
