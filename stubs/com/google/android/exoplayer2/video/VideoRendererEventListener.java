// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.video;

/** Told of video renderer events; the stand-in player has no renderers, so it tells none. */
public interface VideoRendererEventListener {
}
