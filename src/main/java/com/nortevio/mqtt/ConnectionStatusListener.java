/*
 * Receives each new ConnectionStatus after MqttManager changes its state.
 */
package com.nortevio.mqtt;

public interface ConnectionStatusListener {
    void onStatusChanged(ConnectionStatus status);
}
