package com.nortevio.iocore;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Sends queued packages in order on one background thread through the manager's
 * {@link PackageSender}. Packages queue up while the dispatcher is stopped or paused and go out
 * once it runs. A failed send is handed back to the manager.
 */
class PackageDispatcher {

    private final IoPackageManager manager;
    private final LinkedBlockingDeque<PendingPackage> queue = new LinkedBlockingDeque<>();
    private final Object pauseLock = new Object();
    private volatile Thread worker;
    private boolean paused;

    PackageDispatcher(IoPackageManager manager) {
        this.manager = manager;
    }

    synchronized void start() {
        if (worker == null || !worker.isAlive()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loop();
                }
            }, "IoPackageDispatcher");
            thread.setDaemon(true);
            worker = thread;
            thread.start();
        }
    }

    /**
     * Stops sending; queued packages stay for the next start.
     */
    synchronized void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    void setPaused(boolean paused) {
        synchronized (pauseLock) {
            this.paused = paused;
            pauseLock.notifyAll();
        }
    }

    void dispatch(PendingPackage pending) {
        if (pending != null) {
            queue.offer(pending);
        }
    }

    /**
     * Drops the queue and hands what was left in it back to the manager.
     */
    void clear() {
        ArrayList<PendingPackage> left = new ArrayList<>();
        queue.drainTo(left);
        manager.clearUp(left);
    }

    private void loop() {
        Thread self = Thread.currentThread();
        while (worker == self) {
            PendingPackage pending;
            try {
                pending = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                synchronized (pauseLock) {
                    while (paused && worker == self) {
                        pauseLock.wait();
                    }
                }
            } catch (InterruptedException e) {
                queue.offerFirst(pending);
                return;
            }
            if (worker != self) {
                queue.offerFirst(pending);
                return;
            }
            send(pending);
        }
    }

    private void send(PendingPackage pending) {
        PackageSender sender = manager.getPackageSender();
        try {
            if (sender == null) {
                throw new IllegalStateException("no package sender");
            }
            sender.sendPackage(pending.getPacket());
        } catch (Exception e) {
            IoLogger.log("----send failed: " + e);
            manager.onDispatched(pending);
        }
    }
}
