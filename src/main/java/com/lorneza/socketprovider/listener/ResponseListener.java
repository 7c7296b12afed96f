/*
 * RequestManager passes send failures to every registered listener as a BaseMsg; the request
 * argument is null when no pending entry matched the id.
 */
package com.lorneza.socketprovider.listener;

import com.lorneza.market.socket.protocol.Msg;
import com.lorneza.socketprovider.SocketRequest;

public interface ResponseListener {
    void onResponse(SocketRequest request, Msg.BaseMsg basicMsg);
}
