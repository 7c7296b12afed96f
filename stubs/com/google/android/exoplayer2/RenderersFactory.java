// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2;

/** Makes the renderers of a player; the stand-in player renders nothing. */
public interface RenderersFactory {
}
