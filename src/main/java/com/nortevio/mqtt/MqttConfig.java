package com.nortevio.mqtt;

/**
 * Connection settings of an MqttManager: the QoS of its subscriptions and publications and the
 * broker login. Without a user name and password MqttManager connects anonymously.
 */
public class MqttConfig {
    public int qos;
    public String userName;
    public String password;

    public MqttConfig(int qos, String userName, String password) {
        this.qos = qos;
        this.userName = userName;
        this.password = password;
    }

    public static MqttConfig getDefault() {
        return new MqttConfig(1, null, null);
    }
}
