// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.source;

/** Told of adaptive media loads; the stand-in player loads nothing, so it tells none. */
public interface AdaptiveMediaSourceEventListener {
}
