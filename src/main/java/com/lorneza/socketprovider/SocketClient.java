/*
 * PackageListener implementation that only stores the RequestManager passed to its constructor.
 */
package com.lorneza.socketprovider;

import com.lorneza.socketprovider.listener.PackageListener;

public class SocketClient implements PackageListener {

    private RequestManager manager;

    public SocketClient(RequestManager manager) {
        this.manager = manager;
    }
}
