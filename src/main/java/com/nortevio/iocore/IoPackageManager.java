/*
 * Coordinates sending: send starts a package's timeout and hands it to the dispatcher,
 * handleResponse cancels that timeout, and expired timeouts return through saveToStore to the
 * IoHandler callback. Retries split by type: RetryPolicy resends the same CONFIRMED package, while
 * a CONFIRMABLE package makes the RetryHandler send its next package. The store shared with
 * IoHandler supplies the connection, heartbeat, retry and timeout switches.
 */
package com.nortevio.iocore;

import java.util.ArrayList;

/**
 * manager for send/retry/timeout/heartbeat
 */
class IoPackageManager {

    private IoHandler ioHandler;

    private HeartBeatHandler heartBeatHandler;

    private PackageStore store;

    private PackageDispatcher dispatcher;

    private TimeoutManager timeoutManager;

    private RetryPolicy retryPolicy;

    private PackageSender packageSender;

    private RetryHandler retryHandler;

    public IoPackageManager(IoHandler ioHandler) {
        this.ioHandler = ioHandler;
        dispatcher = new PackageDispatcher(this);
        store = new PackageStore();
        timeoutManager = new TimeoutManager(this);
        retryPolicy = new RetryPolicy(this);
    }

    public PackageStore getStore() {
        return store;
    }

    public void setHeartBeatHandler(HeartBeatHandler heartBeatHandler) {
        this.heartBeatHandler = heartBeatHandler;
    }


    /**
     * The reply is wrapped only to carry its primary key, which is enough to find and cancel its
     * timer. A CONFIRMABLE reply also resets the RetryHandler counter, so a later failure gets the
     * full number of resends again.
     */
    void handleResponse(IoPackage ioPackage) {
        if (ioPackage != null) {
            timeoutManager.onAck(new PendingPackage(ioPackage));
            if (ioPackage.getType() == IoPackage.CONFIRMABLE) {
                if (retryHandler != null) {
                    retryHandler.resetRetry();
                }
            }
        }
    }

    public void setStore(PackageStore store) {
        if (store != null) {
            this.store = store;
        }

    }

    /**
     * The dispatcher is paused right after starting when the store reports no connection. The
     * heartbeat gets its manager before its timer starts, and the RetryHandler sends only while
     * connected.
     */
    public void start() {
        IoLogger.log("----start");
        dispatcher.start();
        if (!store.isConnected()) {
            dispatcher.setPaused(true);
        }
        if (heartBeatHandler != null && store.isHeartbeatEnabled()) {
            heartBeatHandler.setManager(this);
            heartBeatHandler.start();
        }
        if (retryHandler != null && store.isConnected()) {
            retryHandler.sendNext();
        }
    }

    public void stop() {
        IoLogger.log("----stop");
        dispatcher.stop();
        if (heartBeatHandler != null) {
            heartBeatHandler.stop();
        }
    }

    /**
     * Drops dispatcher state and every pending timer without calling the callback, so cleared
     * packages get no timeout hand-back.
     */
    public void clear() {
        IoLogger.log("----clear");
        dispatcher.clear();
        timeoutManager.cancelAll();
    }

    public void send(PendingPackage pending) {
        if (pending != null) {
            timeoutManager.onSent(pending);
            dispatcher.dispatch(pending);
        }
    }

    void onAcked(PendingPackage packet) {
        timeoutManager.onAck(packet);
        retryPolicy.handleFailure(packet);
    }

    void onDispatched(PendingPackage packet) {
        timeoutManager.onAck(packet);
        retryPolicy.handleFailure(packet);
    }

    /**
     * Packages marked completed were already handed back by TimeoutManager.onTimeout, so only the
     * rest reach the callback here; each one's timer is cancelled first.
     */
    void clearUp(ArrayList<PendingPackage> packets) {
        if (packets != null && !packets.isEmpty()) {
            for (PendingPackage packet : packets) {
                IoLogger.log((new StringBuilder()).append("clearup IOPackage: ").append(packet.getPrimaryKey()).toString());
                timeoutManager.onAck(packet);
                if (!packet.isCompleted()) {
                    ioHandler.notifyCallback(packet);
                }
            }
        }
    }

    /**
     * Hands the package to the callback unless a resend happens. Only a CONFIRMABLE package can
     * trigger RetryHandler.tryResend, and the callback gets the package when that sends nothing or
     * no RetryHandler is set.
     */
    public void storeUnlessRetriable(PendingPackage ioPackage) {
        boolean retried = false;
        if (ioPackage.getType() == IoPackage.CONFIRMABLE) {
            if (retryHandler != null) {
                retried = retryHandler.tryResend();
            }
        }
        if (!retried) {
            ioHandler.notifyCallback(ioPackage);
        }
    }

    void saveToStore(PendingPackage packet) {
        ioHandler.notifyCallback(packet);
    }

    public void setPackageSender(PackageSender packageSender) {
        this.packageSender = packageSender;
    }

    public PackageSender getPackageSender() {
        return packageSender;
    }
}
