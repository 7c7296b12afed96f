/*
 * Schedules automatic reconnects. Each non-user disconnect queues a one-shot task that calls
 * reconnect() after the policy interval. A successful connect cancels the pending task, and a user
 * disconnect cancels both the task and the timer.
 */
package com.nortevio.websocket.core;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatScheduler implements ReconnectListener {

    private ConnectionManager connection;
    private HeartbeatTask heartbeatTask;
    private Timer timer;

    public HeartbeatScheduler(ConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onReconnecting(int reconnectAttempts) {

    }

    @Override
    public void onConnectError() {

    }

    @Override
    public void onDisconnected(boolean closedByUser) {
        if (!closedByUser) {
            scheduleHeartbeat();
        } else {
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                heartbeatTask = null;
            }
            if (timer != null) {
                // A cancelled Timer accepts no more tasks, so it is dropped here and
                // scheduleHeartbeat creates a new one when needed.
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onConnected() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    private class HeartbeatTask extends TimerTask {

        @Override
        public void run() {
            connection.reconnect();
        }

    }

    private void scheduleHeartbeat() {
        if (connection.getReconnectPolicy().enabled) {
            // The pending task is replaced so that at most one reconnect is queued. A TimerTask
            // cannot be scheduled twice, so a new one is made each time.
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
            }

            heartbeatTask = new HeartbeatTask();
            if (timer == null) {
                timer = new Timer("backgroundTimer");
            }
            timer.schedule(heartbeatTask, connection.getReconnectPolicy().interval);
        } else {
            // With reconnection disabled, the manager is closed as if by the user. The state is
            // already 4 at this point, so no second disconnect notification is sent.
            connection.disconnect();
        }
    }

}
