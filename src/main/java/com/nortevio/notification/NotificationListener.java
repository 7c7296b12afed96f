/*
 * Called by NotificationCenter after each handler that accepted a message has shown it.
 */
package com.nortevio.notification;

public interface NotificationListener<T extends NotificationMessage> {
    void onNotified(T notification);
}
