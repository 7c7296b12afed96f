/*
 * Connection states that MqttManager reports through setStatus, starting at NONE.
 */
package com.nortevio.mqtt;

public enum ConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    ERROR,
    NONE
}
