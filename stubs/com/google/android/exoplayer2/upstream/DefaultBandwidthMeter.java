// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.upstream;

import android.os.SystemClock;

/** Counts the bytes and the time of the transfers it is told of. */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {

    private int streamCount;
    private long sampleStartTimeMs;
    private long totalBytesTransferred;
    private long totalElapsedTimeMs;

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        if (streamCount == 0) {
            sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
        streamCount++;
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytes) {
        totalBytesTransferred += bytes;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        if (streamCount > 0 && --streamCount == 0) {
            totalElapsedTimeMs += SystemClock.elapsedRealtime() - sampleStartTimeMs;
        }
    }
}
