/*
 * Pairs a topic string with a QoS level, both set once through the constructor.
 */
package com.nortevio.httpprovider.data;

public class QosTopic {
    public String topic;
    public int qos;

    public QosTopic(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }
}
