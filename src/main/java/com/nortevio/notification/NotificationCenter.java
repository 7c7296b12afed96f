/*
 * Process-wide hub between notification handlers and the broadcast receiver. dispatch offers a
 * message to each registered handler in registration order, and dispatchReceive forwards intents
 * from NotificationReceiver to the single ReceiverCallback. Only handlers registered before a
 * dispatch see that message.
 */
package com.nortevio.notification;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenter {

    private List<NotificationHandler> handlers = new ArrayList<>();
    private ReceiverCallback receiver;
    private NotificationListener listener;
    private static volatile NotificationCenter instance;

    private NotificationCenter() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static NotificationCenter getInstance() {
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    final void dispatchReceive(Context context, Intent intent) {
        if (receiver != null) {
            receiver.handleIntent(context, intent);
        }
    }

    public <T extends NotificationMessage> void dispatch(T notification) {
        // Several handlers may accept the same message; each one shows it, and the listener, if
        // present, is called once per accepting handler.
        for (NotificationHandler handler : handlers) {
            if (handler.accept(notification)) {
                handler.show(notification);
                if (listener != null) {
                    listener.onNotified(notification);
                }
            }
        }
    }

    public <T extends ReceiverCallback> void setReceiver(T receiver) {
        this.receiver = receiver;
    }

    public void registerHandler(NotificationHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void clearHandlers(){
        instance.handlers.clear();
    }
}
