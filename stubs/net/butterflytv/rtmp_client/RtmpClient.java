// Stand-in for rtmp-client (net.butterflytv.rtmp_client), not served by any registry: only what this project calls.
package net.butterflytv.rtmp_client;

import java.io.IOException;

/** No RTMP library here: a stream opens empty and reads end of stream at once. */
public class RtmpClient {

    private String url;

    public void open(String url, boolean isPublishMode) throws RtmpIOException {
        this.url = url;
    }

    /** Returns -1: end of stream. */
    public int read(byte[] data, int offset, int size) throws RtmpIOException {
        return -1;
    }

    public void close() {
        url = null;
    }

    /** An RTMP failure and its error code. */
    public static class RtmpIOException extends IOException {

        public final int errorCode;

        public RtmpIOException(int errorCode) {
            super("RTMP error " + errorCode);
            this.errorCode = errorCode;
        }
    }
}
