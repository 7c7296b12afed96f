/*
 * Process-wide dispatcher for quote requests. send registers each request and its callback under
 * the request id, then queues the write on a single send thread. Send failures come back as
 * BaseMsg objects to every ResponseListener. One of those listeners looks up the id, calls the
 * stored callback and drops the entry unless the request subscribed. The pending maps are plain
 * SparseArrays, so they are touched only through synchronized methods. The listener sets are
 * copy-on-write, so they can be iterated while other threads change them.
 */
package com.lorneza.socketprovider;

import android.util.SparseArray;

import com.nortevio.iocore.IoHandler;
import com.nortevio.iocore.IoPackage;
import com.nortevio.iocore.PackageCallback;
import com.lorneza.market.socket.protocol.Msg;
import com.lorneza.socketprovider.config.QuoteConfig;
import com.lorneza.socketprovider.listener.PackageListener;
import com.lorneza.socketprovider.listener.ResponseListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行情请求者 发送/接受数据
 */
public class RequestManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile RequestManager instance;
    /**
     * 包监听器
     */
    private CopyOnWriteArraySet<PackageListener> packageListeners = new CopyOnWriteArraySet<>();
    /**
     * 行情请求监听器
     */
    private CopyOnWriteArraySet<ResponseListener> responseListeners = new CopyOnWriteArraySet<>();

    /**
     * 所有未处理的包
     */
    private SparseArray<SocketRequest> pendingPackages = new SparseArray<>();
    /**
     * 所有未处理的包回调
     */
    private SparseArray<ResponseCallback> pendingCallbacks = new SparseArray<>();
    /**
     * 同步行情包IO使用
     */
    private ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    private ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    private int connectionState = 0;

    /**
     * 行情请求基础设置
     */
    private QuoteConfig quoteConfig = new QuoteConfig();

    private long lastSendTime = 0L;

    private SocketClient connectionMonitor;
    IoHandler sender = new IoHandler();
    protected AtomicInteger requestIdGenerator;

    /**
     * Send results go to sendResultCallback, a SocketClient is added as a package listener, and
     * the internal response listener is added so replies reach the pending callbacks.
     */
    public RequestManager() {
        sender.setCallback(sendResultCallback);
        requestIdGenerator = new AtomicInteger();
        connectionMonitor = new SocketClient(this);
        addPackageListener(connectionMonitor);
        addResponseListener(packageResponseListener);
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public Subscription send(final SocketRequest request, ResponseCallback callback) {
        // Registering before queuing the write means a reply cannot arrive ahead of its callback
        // entry.
        registerRequest(request, callback);
        getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendPacket(request);
            }
        });
        return new Subscription(request);
    }

    final synchronized void registerRequest(SocketRequest request, ResponseCallback callback) {
        if (request != null) {
            // The header's long id is narrowed to int for the key; a second request with the same
            // id replaces the earlier request and callback.
            int reqId = (int) request.getPacket().getHeader().getRequestId();
            SocketLog.info("---add FdzqPackage  reqId: " + reqId);
            pendingPackages.put(reqId, request);
            if (callback != null) {
                callback.setReqId(reqId);
                pendingCallbacks.put(reqId, callback);
            }
        }
    }

    final synchronized void removePending(int reqId) {
        SocketLog.info("---remove FdzqPackage  reqId: " + reqId);
        pendingPackages.remove(reqId);
        pendingCallbacks.remove(reqId);
    }

    private synchronized SocketRequest pendingPackage(int reqId) {
        return pendingPackages.get(reqId);
    }

    private synchronized ResponseCallback pendingCallback(int reqId) {
        return pendingCallbacks.get(reqId);
    }

    public void addPackageListener(PackageListener listener) {
        if (listener != null) {
            packageListeners.add(listener);
        }
    }

    public void addResponseListener(ResponseListener listener) {
        if (listener != null) {
            responseListeners.add(listener);
        }
    }

    /**
     * When not connected the packet is only logged, and its pending entry stays until something
     * removes it.
     */
    void sendPacket(SocketRequest request) {
        if (isConnected()) {
            sender.send(request);
        } else {
            SocketLog.info("send message no connected");
        }
    }

    /**
     * Recreates the single-thread executor if it was shut down, so queued tasks still run one at a
     * time in submission order.
     */
    public void execute(Runnable runnable) {
        //线程池为空或已关闭时重新创建
        if (sendExecutor == null || sendExecutor.isShutdown()) {
            sendExecutor = Executors.newSingleThreadExecutor();
        }
        sendExecutor.execute(runnable);
    }

    public int nextRequestId() {
        // Ids start at 1000001 and grow by one per call.
        return 1000000 + requestIdGenerator.incrementAndGet();
    }

    public void removeResponseListener(ResponseListener listener) {
        if (listener != null) {
            responseListeners.remove(listener);
        }
    }

    public boolean isConnected() {
        // Only state 2 counts as connected.
        return connectionState == 2;
    }

    private PackageCallback<SocketRequest> sendResultCallback = new PackageCallback<SocketRequest>() {
        //行情协议 发包失败 返回
        public void onSendFailed(SocketRequest packet) {
            if (packet != null) {
                SocketLog.info("SendFailed----" + packet.getPacket());
                // The lookup gives null if the entry was already removed, and listeners then
                // receive a null request.
                SocketRequest request = pendingPackage((int) packet.getPacket().getHeader().getRequestId());
                for (ResponseListener listener : responseListeners) {
                    // A failure is reported as a message that carries only the request id in its
                    // head, so callbacks see it through the same path as a reply.
                    listener.onResponse(request, Msg.BaseMsg.newBuilder().setHead(Msg.BaseMsg.Head.newBuilder().setReqId(packet.getPacket().getHeader().getRequestId())).build());
                }
            }
        }

        @Override
        public void onReceive(SocketRequest ioPackage) {
            // Received packages follow the same path as send failures.
            onSendFailed((SocketRequest) ioPackage);
        }
    };
    private ResponseListener packageResponseListener = new ResponseListener() {
        @Override
        public void onResponse(SocketRequest request, Msg.BaseMsg basicMsg) {
            int reqId = (int) basicMsg.getHead().getReqId();
            // A throwing callback is caught so the cleanup below still runs.
            try {
                ResponseCallback responseCallback = pendingCallback(reqId);
                if (responseCallback != null) {
                    responseCallback.onResponse(request, basicMsg);
                }
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
            SocketRequest pendingRequest = pendingPackage(reqId);
            // Subscribed requests stay registered for later pushes until Subscription.unsubscribe
            // removes them.
            if (pendingRequest != null && !pendingRequest.isSubOn()) {
                removePending((int) basicMsg.getHead().getReqId());
            }
        }
    };
}
