/*
 * Decides the fate of an unfinished package: a CONFIRMED one is resent while the store allows
 * retries, and anything else goes to IoPackageManager.storeUnlessRetriable.
 */
package com.nortevio.iocore;

/**
 * <p>
 * reset policy
 */
public class RetryPolicy {

    private IoPackageManager manager;

    public RetryPolicy(IoPackageManager manager) {
        this.manager = manager;
    }

    public void handleFailure(PendingPackage pending) {
        if (!pending.isCompleted()) {
            boolean enabled = manager.getStore().isRetryEnabled();
            if (enabled && pending.canRetry()) {
                retry(pending);
            } else {
                manager.storeUnlessRetriable(pending);
            }
        }
    }

    /**
     * The same PendingPackage is resent, so its count grows across attempts. With max 3 it is
     * resent at counts 0, 1 and 2 and handed back at 3, and a max of 0 or less hands it back at
     * once.
     */
    private void retry(PendingPackage pending) {
        int max = manager.getStore().getMaxRetryCount();
        boolean enabled = manager.getStore().isRetryEnabled();
        int retryCount = pending.getRetryCount();
        if (enabled && (max > 0) && (retryCount < max)) {
            pending.setRetryCount(retryCount + 1);
            manager.send(pending);
        } else {
            manager.storeUnlessRetriable(pending);
        }
    }

}
