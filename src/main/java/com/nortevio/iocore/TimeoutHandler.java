/*
 * Runs per-package timeout timers on one lazily started HandlerThread. schedule posts a delayed
 * task and records it under the package's primary key, and cancel and cancelAll remove posted
 * tasks. A fired task reports its package to the listener, TimeoutManager, on that thread, and the
 * synchronized methods keep the map and handler consistent across threads.
 */
package com.nortevio.iocore;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

class TimeoutHandler {

    private HandlerThread handlerThread;
    private Handler handler;
    private HashMap<String, TimeoutTask> timeoutTasks = new HashMap<String, TimeoutTask>();
    private TimeoutListener listener;
    private IoPackageManager manager;

    public TimeoutHandler(IoPackageManager manager) {
        this.manager = manager;
    }

    /**
     * Starts the thread on first use and again if it has died, rebinding the handler to the new
     * looper.
     */
    private synchronized void ensureThread() {
        if ((handlerThread == null) || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("IOPackageTask");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    private TimeoutTask createTask(PendingPackage packet) {
        TimeoutTask task = null;
        if (packet != null) {
            task = new TimeoutTask(packet);
        }
        return task;
    }

    public synchronized void cancelAll() {
        if (handler != null)
            for (TimeoutTask task : timeoutTasks.values()) {
                handler.removeCallbacks(task);
            }

        timeoutTasks.clear();
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

    /**
     * A second schedule for the same key replaces the map entry, leaving the earlier task posted
     * but unreachable by key. TimeoutManager.onSent cancels before scheduling to keep one task per
     * key.
     */
    public synchronized void schedule(PendingPackage packet) {
        TimeoutTask task = createTask(packet);
        if (task != null) {
            ensureThread();
            handler.postDelayed(task, task.getTimeout());
            timeoutTasks.put(packet.getPrimaryKey(), task);
        }
    }

    public synchronized void cancel(PendingPackage packet) {
        if (handler != null && packet != null) {
            TimeoutTask task = (TimeoutTask) timeoutTasks.get(packet.getPrimaryKey());
            if (task != null) {
                handler.removeCallbacks(task);
                timeoutTasks.remove(packet.getPrimaryKey());
            }
        }
    }

    class TimeoutTask implements Runnable {

        private PendingPackage packet;

        public TimeoutTask(PendingPackage packet) {
            this.packet = packet;
        }

        /**
         * Read from the store when the task is posted, in milliseconds; any value under 1000, such
         * as 500, becomes 20000.
         */
        public long getTimeout() {
            long timeout = manager.getStore().getTimeout();
            if (timeout < 1000) {
                timeout = 20 * 1000;
            }
            return timeout;
        }

        public void run() {
            if (listener != null) {
                listener.onTimeout(packet);
            }
        }
    }

    public interface TimeoutListener {
        void onTimeout(PendingPackage packet);

    }

}
