/*
 * Marker interface with no methods; RequestManager keeps a set of these that includes its
 * SocketClient.
 */
package com.lorneza.socketprovider.listener;

public interface PackageListener {
}
