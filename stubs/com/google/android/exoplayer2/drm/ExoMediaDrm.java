// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.drm;

/** A DRM engine. */
public interface ExoMediaDrm<T extends ExoMediaCrypto> {
}
