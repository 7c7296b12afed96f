package com.nortevio.iocore;

/**
 * Callback for packages handed back by the manager, e.g. after a timeout or when retries are exhausted.
 *
 * @param <T> type for package to get
 */
public interface PackageCallback<T extends IoPackage> {

    /**
     * Called with the {@link IoPackage} that is handed back.
     * @param packet Package.
     */
    void onReceive(T packet);
}
