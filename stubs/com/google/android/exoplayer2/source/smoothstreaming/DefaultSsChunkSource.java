// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

/** The default SmoothStreaming chunk source. */
public class DefaultSsChunkSource implements SsChunkSource {

    private DefaultSsChunkSource() {
    }

    /** Keeps the data source factory the chunks are read with. */
    public static final class Factory implements SsChunkSource.Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
