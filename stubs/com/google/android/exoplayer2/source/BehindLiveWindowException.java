// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Thrown when the position has fallen behind a live window. */
public final class BehindLiveWindowException extends IOException {
}
