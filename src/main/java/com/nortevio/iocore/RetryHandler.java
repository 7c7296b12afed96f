/*
 * Sends follow-up packages from a subclass under one counter shared across them: sendNext raises
 * it on each send, tryResend stops at getMaxRetry, and a CONFIRMABLE reply resets it.
 */
package com.nortevio.iocore;

/**
 * <p>resend
 */
public abstract class RetryHandler {

    private int retryCount;

    private IoPackageManager manager;

    public abstract IoPackage getNextPackage();

    public abstract int getMaxRetry();

    final boolean sendNext() {
        boolean result = false;
        boolean isConnected = manager.getStore().isConnected();
        if (isConnected) {
            IoPackage next = getNextPackage();
            if (manager != null && next != null) {
                retryCount++;
                manager.send(new PendingPackage(next));
                result = true;
            }
        }
        return result;
    }

    final void resetRetry() {
        this.retryCount = 0;
    }

    /**
     * With getMaxRetry of 2, counts 0 and 1 send and count 2 returns false, so the caller hands
     * the package back.
     */
    final boolean tryResend() {
        boolean result = false;
        if (retryCount < getMaxRetry()) {
            result = sendNext();
        }
        return result;
    }

}
