// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads a URI over HttpURLConnection. */
public class DefaultHttpDataSource implements HttpDataSource {

    private final String userAgent;
    private final TransferListener<? super DefaultHttpDataSource> listener;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private Uri uri;

    public DefaultHttpDataSource(String userAgent, TransferListener<? super DefaultHttpDataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // No connect or read timeout is set here, unlike the library, which sets default timeouts,
        // so HttpURLConnection's default of no timeout applies.
        connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        int responseCode = connection.getResponseCode();
        // A non-2xx code throws a plain IOException in this stub, where the library throws its
        // InvalidResponseCodeException.
        if (responseCode < 200 || responseCode > 299) {
            connection.disconnect();
            connection = null;
            throw new IOException("HTTP " + responseCode + " for " + dataSpec.uri);
        }
        inputStream = connection.getInputStream();
        uri = dataSpec.uri;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        long length = connection.getContentLengthLong();
        return length >= 0 ? length : C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int count = inputStream.read(buffer, offset, readLength);
        if (count == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (listener != null) {
            listener.onBytesTransferred(this, count);
        }
        return count;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            if (uri != null) {
                uri = null;
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }
}
