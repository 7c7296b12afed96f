/*
 * Connects the manager to TimeoutHandler: timers run only for tracked packages while the store
 * enables timeouts. onSent restarts a package's timer and onAck stops it. An expired timer marks
 * the package completed and hands it to the manager for the callback.
 */
package com.nortevio.iocore;

public class TimeoutManager implements TimeoutHandler.TimeoutListener {
    private TimeoutHandler timeoutHandler;
    private IoPackageManager manager;

    public TimeoutManager(IoPackageManager manager) {
        this.manager = manager;
        timeoutHandler = new TimeoutHandler(manager);
        timeoutHandler.setListener(this);
    }

    private void scheduleTimeout(PendingPackage packet) {
        boolean enabled = manager.getStore().isTimeoutEnabled();
        if (enabled && packet.isTracked()) {
            timeoutHandler.schedule(packet);
        }
    }

    private void cancelTimeout(PendingPackage packet) {
        boolean enabled = manager.getStore().isTimeoutEnabled();
        if (enabled && packet.isTracked()) {
            timeoutHandler.cancel(packet);
        }
    }

    public void cancelAll() {
        timeoutHandler.cancelAll();
    }

    /**
     * 处理请求超时
     *
     * @param request 请求包
     */
    public void onTimeout(PendingPackage request) {
        // Runs on the timer thread; cancelling first removes the fired task from the handler's
        // map.
        cancelTimeout(request);
        IoLogger.log((new StringBuilder()).append("send text time out, primaryKey = ").append(request.getPrimaryKey()).toString());
        // Marking it completed makes RetryPolicy and clearUp skip this package later.
        request.setCompleted(true);
        manager.saveToStore(request);
    }

    public void onSent(PendingPackage packet) {
        cancelTimeout(packet);
        scheduleTimeout(packet);
    }

    public void onAck(PendingPackage packet) {
        cancelTimeout(packet);
    }
}
