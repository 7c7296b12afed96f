// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.trackselection;

/** The track selections of the renderers. */
public final class TrackSelectionArray {
}
