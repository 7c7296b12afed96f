// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.source.dash;

/** Gives the chunks of a DASH stream. */
public interface DashChunkSource {

    /** Makes chunk sources. */
    interface Factory {
    }
}
