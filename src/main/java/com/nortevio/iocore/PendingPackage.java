/*
 * Wraps an IoPackage with send state. RetryPolicy raises the retry count on each resend of this
 * same object, and TimeoutManager sets the completed flag on timeout so later retry and clean-up
 * steps skip the package.
 */
package com.nortevio.iocore;

public class PendingPackage {
    private IoPackage packet;
    private int retryCount;
    private boolean completed;

    public PendingPackage(IoPackage packet) {
        this.packet = packet;
    }

    public IoPackage getPacket() {
        return packet;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * 获取重试次数
     *
     * @return 重试次数
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * 设置重试次数
     *
     * @param retryCount 重试次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getPrimaryKey() {
        return packet.getPrimaryKey();
    }

    public boolean canRetry() {
        return packet.getType() == IoPackage.CONFIRMED;
    }

    public boolean isConfirmed() {
        return packet.getType() == IoPackage.CONFIRMED;
    }

    /**
     * FAST packages get no timeout timer from TimeoutManager; CONFIRMABLE and CONFIRMED ones do.
     */
    public boolean isTracked() {
        return packet.getType() != IoPackage.FAST;
    }

    public int getType() {
        return packet.getType();
    }
}
