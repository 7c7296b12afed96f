/*
 * Creates a new RtmpDataSource on each request, all sharing the listener given at construction, or
 * none when built without one.
 */
package com.nortevio.ngt.player;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * A {@link DataSource.Factory} for {@link RtmpDataSource} instances.
 */
public final class RtmpDataSourceFactory implements DataSource.Factory {
    /**
     * May be null; handed unchanged to every created source.
     */
    private final TransferListener<? super RtmpDataSource> listener;

    public RtmpDataSourceFactory() {
        this(null);
    }

    public RtmpDataSourceFactory(TransferListener<? super RtmpDataSource> listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new RtmpDataSource(listener);
    }

}
