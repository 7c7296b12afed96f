/*
 * Handle returned by RequestManager.send. unsubscribe sends a cancel packet for the original
 * request and removes its pending entries, at most once per handle.
 */
package com.lorneza.socketprovider;

import com.lorneza.market.proto.common.packet.Packet;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 行情包订阅
 */
public class Subscription {
    private SocketRequest packet;
    private boolean cancelled;

    /**
     * A null request gives a handle that is already cancelled, so unsubscribe does nothing.
     */
    Subscription(SocketRequest packet) {
        this.packet = packet;
        this.cancelled = this.packet == null;
    }

    public void unsubscribe() {
        if (cancelled || packet == null) {
            return;
        }
        cancelled = true;
        // Queued on the single send thread, so it runs after any send queued earlier.
        RequestManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Packet basicMsg = QuotationResponses.buildUnsubscribePacket(packet.getPacket());
                    if (basicMsg != null) {
                        RequestManager.getInstance().sendPacket(SocketRequest.fromPacket(basicMsg, null));
                    } else {
                        SocketLog.info("unsubscribe baseMsg is null");
                    }
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // Kept in a separate try so the pending entries are removed even when building or
                // sending the cancel packet throws.
                try {
                    RequestManager.getInstance().removePending((int) packet.getPacket().getHeader().getRequestId());
                    packet = null;
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        });
    }
}
