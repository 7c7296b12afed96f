/*
 * Drives one WebSocket connection through the numbered states listed on the state field. Every
 * connect or reconnect creates a fresh SocketClient, and the shared IoHandler is pointed at it for
 * outgoing packages. SocketClient reports open, message, error and close back through the
 * package-private on* methods, which update the state and pass the events on to the listeners.
 * Automatic reconnection comes from HeartbeatScheduler. After any disconnect the user did not
 * request, it calls reconnect() once the policy interval has passed, and reconnect() gives up
 * through disconnect() once the attempt limit is used. connect, reconnect and disconnect are
 * synchronized; the socket callbacks are not.
 */
package com.nortevio.websocket.core;

import android.text.TextUtils;

import com.nortevio.iocore.HeartBeatHandler;
import com.nortevio.iocore.IoHandler;
import com.nortevio.iocore.IoPackage;
import com.nortevio.iocore.PackageCallback;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * WebSocket manager
 */
public class ConnectionManager<T extends IoPackage> implements PackageCallback<T> {

    private SocketClient socket;
    private int reconnectAttempts;
    private boolean closedByUser;
    private String url;
    private IoHandler dispatcher;
    private HeartbeatScheduler heartbeat;
    private MessageFactory messageFactory = new StringMessageFactory();
    /**
     * Copy-on-write sets allow listeners to be added while events are being delivered from socket
     * threads. They iterate in insertion order and drop duplicates.
     */
    private CopyOnWriteArraySet<ReconnectListener> stateListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<MessageListener> messageListeners = new CopyOnWriteArraySet<>();
    private ReconnectPolicy reconnectPolicy = new ReconnectPolicy();
    // 0 initial, 1 connecting, 2 connected, 3 reconnecting, 4 disconnected, 5 connect error, 6 closed by user
    private int state = 0;

    /**
     * @param url 连接服务器地址
     */
    public ConnectionManager(String url) {
        this.url = url;
        this.dispatcher = new IoHandler();
        this.dispatcher.setCallback(this);
        this.heartbeat = new HeartbeatScheduler(this);
        addStateListener(heartbeat);
    }

    /**
     * 响应连接事件
     */
    public synchronized void connect() {
        if (!shouldConnect()) {
            return;
        }

        // An existing socket is closed as a non-user disconnect (state 4). Unless the state was
        // already 4 or 6, listeners first receive onDisconnected(false). That makes the scheduler
        // queue a reconnect, which onConnected later cancels.
        if (socket != null) {
            closeConnection(false);
        }

        Logger.log("-----connect url: " + url);
        reconnectAttempts = 0;
        closedByUser = false;
        setState(1);
        socket = new SocketClient(this, url);
        socket.connect();
        dispatcher.setPackageSender(socket);
        notifyConnecting();
    }

    /**
     * Refuses an empty URL and allows states 0 and 4. In any other state it refuses only when the
     * live socket already targets the same URL; with no socket, connecting is allowed.
     */
    private boolean shouldConnect() {
        boolean result = false;
        if (TextUtils.isEmpty(url)) {
            Logger.log("-----url is empty");
        } else if (state == 0 || state == 4) {
            // initialize or disconnected state is able to connect
            result = true;
        } else if (socket != null) {
            String currentUrl = socket.getUrl();
            if (currentUrl != null && currentUrl.equals(url)) {
                Logger.log("-----url is same, and websocket is enabled ");
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 响应重连事件
     */
    public synchronized void reconnect() {
        if (!shouldReconnect()) {
            // If reconnecting is refused while attempts remain under an enabled policy (empty URL,
            // or state 6), the call is dropped silently. Otherwise the budget is exhausted, for
            // example state 5 with 3 of 3 attempts used, and the manager closes as if the user
            // asked, moving to state 6.
            if (reconnectPolicy.enabled && reconnectAttempts < reconnectPolicy.maxAttempts) {
                return;
            }
            disconnect();
            return;
        }

        setState(3);
        Logger.log("-----reconnecting url: " + url);
        socket = new SocketClient(this, url);
        socket.connect();
        dispatcher.setPackageSender(socket);
        // Counted after the connect call, so listeners see 1 for the first retry.
        reconnectAttempts++;
        notifyReconnecting(reconnectAttempts);
    }

    private boolean shouldReconnect() {
        boolean result = true;
        if (TextUtils.isEmpty(url)) {
            Logger.log("-----reconnect url is empty");
            result = false;
        } else if (state == 4 || state == 5) {
            // After a disconnect or a connect error, retrying is allowed only while the policy is
            // enabled and attempts are below maxAttempts. States 0 to 3 are never refused here.
            if (!reconnectPolicy.enabled || reconnectAttempts >= reconnectPolicy.maxAttempts) {
                result = false;
            }
        } else if (state == 6) {
            result = false;
        }
        return result;
    }

    /**
     * 响应断开事件
     */
    public synchronized void disconnect() {
        closeConnection(true);
    }

    private void closeConnection(boolean closedByUser) {
        Logger.log("-----disconnect");
        this.closedByUser = closedByUser;
        // Computed before the state changes, so a second close from state 4 or 6 does not notify
        // listeners twice.
        boolean shouldNotify = state != 6 && state != 4;
        dispatcher.stop();
        if (this.closedByUser) {
            setState(6);
            dispatcher.clear();
        } else {
            setState(4);
        }

        if (socket != null) {
            socket.close();
            socket = null;
        }

        if (shouldNotify) {
            notifyDisconnected(this.closedByUser);
        }
    }

    /**
     * 设置最大的重连次数
     */
    public void setMaxReconnectAttempts(int maxConnectAttempts) {
        reconnectPolicy.maxAttempts = maxConnectAttempts;
    }

    /**
     * 设置消息拦截器
     */
    public void setInterceptor(HeartBeatHandler interceptor) {
        dispatcher.setHeartBeatHandler(interceptor);
    }

    /**
     * 发送消息
     */
    public void sendMessage(T msg) {
        // Before any connect, or after a user close, the message is looped back to the message
        // listeners instead of being sent.
        if (state == 6 || state == 0) {
            onReceive(msg);
        } else {
            dispatcher.send(msg);
        }
    }

    /**
     * 添加连接状态监听器
     */
    public void addStateListener(ReconnectListener listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
    }

    /**
     * 添加消息监听器
     */
    public void addMessageListener(MessageListener listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    /**
     * 设置消息构造工厂
     */
    public void setMessageFactory(MessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    void onConnectError(Exception e) {
        // Errors count only while connecting or reconnecting; in any other state they are ignored.
        if (state == 1 || state == 3) {
            Logger.log("-----connect error");
            setState(5);
            for (ReconnectListener listener : stateListeners) {
                listener.onConnectError();
            }
        }
    }

    void onMessage(String msg) {
        IoPackage message = messageFactory.create(msg);
        dispatcher.dispatch(message);
        for (MessageListener listener : messageListeners) {
            listener.onMessage(message);
        }
    }

    /**
     * 设置是否需要发送心跳
     */
    public void setHeartbeatEnabled(boolean enabled) {
        dispatcher.store.setHeartbeatEnabled(enabled);
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onReceive(T message) {
        // This is the callback registered with the dispatcher in the constructor, and sendMessage
        // also uses it as a local loopback.
        for (MessageListener listener : messageListeners) {
            listener.onMessage(message);
        }
    }

    void notifyDisconnected(boolean userInitiated) {
        dispatcher.stop();
        for (ReconnectListener listener : stateListeners) {
            listener.onDisconnected(userInitiated);
        }
    }

    public ReconnectPolicy getReconnectPolicy() {
        return reconnectPolicy;
    }

    void onClosed() {
        // Every socket close lands in state 4. The stored closedByUser flag tells listeners
        // whether the user requested it, and for a non-user close this notification is what
        // triggers the scheduled reconnect.
        setState(4);
        notifyDisconnected(closedByUser);
    }

    void notifyConnecting() {
        for (ReconnectListener listener : stateListeners) {
            listener.onConnecting();
        }
    }

    void onConnected() {
        Logger.log("-----onConnected");
        // A successful open restores the full reconnect budget.
        reconnectAttempts = 0;
        setState(2);
        dispatcher.start();
        for (ReconnectListener listener : stateListeners) {
            listener.onConnected();
        }
    }

    void notifyReconnecting(int attempts) {
        for (ReconnectListener listener : stateListeners) {
            listener.onReconnecting(attempts);
        }
    }

}
