/*
 * Adapts the Java-WebSocket client to ConnectionManager. Its open, message, error and close
 * callbacks are forwarded to the manager's on* methods. As the dispatcher's PackageSender, it
 * sends each package's body as a text frame. It keeps the URL string so the manager can tell
 * whether a new connect targets the same server.
 */
package com.nortevio.websocket.core;

import com.nortevio.iocore.IoPackage;
import com.nortevio.iocore.PackageSender;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 封装 WebSocketClient 发送数据和接收数据
 */
public class SocketClient extends WebSocketClient implements PackageSender {

    private String url;
    private ConnectionManager listener;

    public SocketClient(ConnectionManager listener, String url) {
        // URI.create throws IllegalArgumentException for a malformed URL, so construction fails
        // before any connection attempt is made.
        super(URI.create(url));
        this.listener = listener;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void sendPackage(IoPackage pkg) throws Exception {
        send(pkg.getBody());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.log("onClose: " + reason);
        listener.onClosed();
    }

    @Override
    public void onError(Exception ex) {
        Logger.log("onError: " + (ex != null ? ex.getMessage() : ""));

        if (ex != null) {
            ex.printStackTrace();
        }

        // Forwarded even when the exception is null; the manager decides from its state whether
        // the error counts.
        listener.onConnectError(ex);
    }

    @Override
    public void onMessage(String message) {
        Logger.log("onReceiveMessage: " + message);
        listener.onMessage(message);
    }

    @Override
    public void onOpen(ServerHandshake response) {
        Logger.log("onOpen: " + (response != null ? response.getHttpStatus() + "_" + response.getHttpStatusMessage() : ""));
        listener.onConnected();
    }

    @Override
    public void send(String text) throws NotYetConnectedException {
        Logger.log("sendMessage: " + text);
        super.send(text);
    }
}
