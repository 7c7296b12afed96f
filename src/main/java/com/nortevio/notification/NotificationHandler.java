/*
 * Plug-in for NotificationCenter: accept decides whether show is called for a message.
 */
package com.nortevio.notification;

public interface NotificationHandler<T extends NotificationMessage> {
    boolean accept(T notification);
    void show(T notification);
}
