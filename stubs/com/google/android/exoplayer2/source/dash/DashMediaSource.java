// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** DASH media at a manifest URI; keeps what it is built from. */
public final class DashMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final DataSource.Factory manifestDataSourceFactory;
    private final DashChunkSource.Factory chunkSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;

    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                           DashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                           AdaptiveMediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}
