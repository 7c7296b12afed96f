/*
 * Sends a periodic keep-alive package built by a subclass. IoPackageManager.start calls setManager
 * and then start only when the store enables heartbeats. Each tick runs on a java.util.Timer
 * background thread and passes the package to manager.send, which starts its timeout and
 * dispatches it.
 */
package com.nortevio.iocore;

import java.util.Timer;
import java.util.TimerTask;

public abstract class HeartBeatHandler {

    /**
     * 心跳同步时间间隔
     *
     * @return 同步时间间隔
     */
    public abstract long getPeriod();

    /**
     * 创建心跳包
     *
     * @return 心跳包对象
     */
    public abstract IoPackage createPackage();

    private Timer timer;

    private IoPackageManager manager;

    public void setManager(IoPackageManager manager) {
        this.manager = manager;
    }

    final void stop() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer takes no new tasks, so dropping it lets the next start create a
            // fresh one.
            timer = null;
        }
    }

    /**
     * Each call adds another recurring task to the timer, and the first tick fires one period
     * after the call. A period under 1000 ms is only logged, while zero or less makes
     * Timer.schedule throw IllegalArgumentException.
     */
    final void start() {
        long period = getPeriod();
        if (period < 1000) {
            IoLogger.log("----HeartBeatHandler: period is too small, " + period);
        }
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                IoPackage ioPackage = createPackage();
                if (manager == null) {
                    IoLogger.log("----HeartBeatHandler: ioPackageManager is null ");
                } else if (ioPackage == null) {
                    IoLogger.log("----HeartBeatHandler: ioPackage is null ");
                } else {
                    manager.send(new PendingPackage(ioPackage));
                }
            }
        }, period, period);
    }


}
