package com.nortevio.websocket.core;

/**
 * Connection state callbacks of a {@link ConnectionManager}.
 */
public interface ReconnectListener {

    void onConnecting();

    void onReconnecting(int attempt);

    void onConnectError();

    void onDisconnected(boolean byUser);

    void onConnected();
}
