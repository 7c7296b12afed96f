/*
 * Base for per-request callbacks. onResponse is final and ends by calling onCompleted, either
 * posted to the given Handler's thread or run directly on the delivering thread. Subclasses
 * override onCompleted, which does not receive the message.
 */
package com.lorneza.socketprovider;

import android.os.Handler;

import com.lorneza.market.socket.protocol.Msg;
import com.lorneza.socketprovider.listener.DefaultResponseListener;

/**
 * 行情响应回调
 */
public abstract class ResponseCallback<T> extends DefaultResponseListener {
    private Handler handler = null;

    public ResponseCallback() {

    }

    public ResponseCallback(Handler handler) {
        this.handler = handler;
    }

    protected void onCompleted() {

    }

    @Override
    public final void onResponse(final SocketRequest request, Msg.BaseMsg basicMsg) {
        super.onResponse(request, basicMsg);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCompleted();
                }
            });
        } else {
            onCompleted();
        }
    }
}
