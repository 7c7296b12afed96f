package com.nortevio.iocore;

/**
 * Settings and link state shared by an {@link IoHandler} and its {@link IoPackageManager}:
 * heartbeat, resend and timeout switches. Subclasses (e.g. a feed's config) may override the
 * getters.
 */
public class PackageStore {

    private boolean connected = true;
    private boolean heartbeatEnabled = true;
    private boolean retryEnabled = true;
    private int maxRetryCount = 3;
    private boolean timeoutEnabled = true;
    /**
     * Values under 1000 ms make a timeout task use 20 s.
     */
    private long timeout = 0;

    /**
     * The owner of the link sends only once it is up, so the store counts as connected until the
     * owner says otherwise. While not connected, the manager holds its dispatcher paused.
     */
    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }

    public void setHeartbeatEnabled(boolean heartbeatEnabled) {
        this.heartbeatEnabled = heartbeatEnabled;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public void setTimeoutEnabled(boolean timeoutEnabled) {
        this.timeoutEnabled = timeoutEnabled;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
