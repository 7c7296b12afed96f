// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.extractor;

/** The default extractors; the stand-in player extracts nothing. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
