// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.metadata;

/** The metadata renderer; only its output type is used. */
public final class MetadataRenderer {

    /** Receives metadata; the stand-in player has no renderers, so it receives none. */
    public interface Output {
    }

    private MetadataRenderer() {
    }
}
