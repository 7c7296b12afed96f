/*
 * No-op ResponseListener that also stores the request id, which RequestManager sets when it
 * registers a callback; ResponseCallback builds on it.
 */
package com.lorneza.socketprovider.listener;

import com.lorneza.market.socket.protocol.Msg;
import com.lorneza.socketprovider.SocketRequest;

public class DefaultResponseListener implements ResponseListener {
    private Integer reqId = null;

    @Override
    public void onResponse(SocketRequest request, Msg.BaseMsg baseMsg) {

    }


    public void setReqId(Integer id) {
        this.reqId = id;
    }
}
