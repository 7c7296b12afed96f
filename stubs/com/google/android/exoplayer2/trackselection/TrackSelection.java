// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.trackselection;

/** A selection of tracks. */
public interface TrackSelection {

    /** Makes track selections. */
    interface Factory {
    }
}
