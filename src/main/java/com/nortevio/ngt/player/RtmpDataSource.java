/*
 * Reads an RTMP stream for ExoPlayer through RtmpClient and reports open, byte counts and close to
 * an optional TransferListener. open must come before read; close may be called more than once.
 */
package com.nortevio.ngt.player;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

import net.butterflytv.rtmp_client.RtmpClient;

/**
 * 支持rtmp协议
 */
public final class RtmpDataSource implements DataSource {

    static {
        // Registers the module name with ExoPlayer's library info once, when the class loads.
        ExoPlayerLibraryInfo.registerModule("goog.exo.rtmp");
    }

    private final TransferListener<? super RtmpDataSource> listener;

    private Uri uri;
    private RtmpClient client;

    public RtmpDataSource() {
        this(null);
    }

    public RtmpDataSource(TransferListener<? super RtmpDataSource> listener) {
        this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws RtmpClient.RtmpIOException {
        client = new RtmpClient();
        client.open(dataSpec.uri.toString(), false);

        uri = dataSpec.uri;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }

        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // The client's -1 becomes RESULT_END_OF_INPUT; only real byte counts are reported to the
        // listener.
        int count = client.read(buffer, offset, readLength);
        if (count == -1) {
            return C.RESULT_END_OF_INPUT;
        } else {
            if (listener != null) {
                listener.onBytesTransferred(this, count);
            }
            return count;
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        // uri is set only by open, so onTransferEnd fires once per open even if close runs twice.
        if (uri != null) {
            uri = null;
            if (listener != null) {
                listener.onTransferEnd(this);
            }
        }

        if (client != null) {
            client.close();
            client = null;
        }
    }

}
