/*
 * Routes Paho action results to MqttManager. Each instance is created for one operation, and
 * onSuccess and onFailure switch on it. Connect and disconnect outcomes update the manager's
 * status, so a successful connect triggers its resubscription; subscribe and publish outcomes are
 * only logged. A failed connect and a failed disconnect both leave the manager DISCONNECTED.
 */
package com.nortevio.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class MqttActionCallback implements IMqttActionListener {
    private MqttManager manager;
    /**
     * Fixed at construction; it decides which handler a result reaches.
     */
    private Operation operation;

    public MqttActionCallback(MqttManager manager, Operation operation) {
        this.manager = manager;
        this.operation = operation;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        switch (operation) {
            case CONNECT:
                onConnected();
                break;
            case DISCONNECT:
                onDisconnected();
                break;
            case SUBSCRIBE:
                onSubscribed(token);
                break;
            case PUBLISH:
                onPublished(token);
            default:
                break;
        }
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        // The trace is printed before dispatch for every failed operation.
        exception.printStackTrace();
        switch (operation) {
            case CONNECT:
                onConnectFailed(exception);
                break;
            case DISCONNECT:
                onDisconnectFailed(exception);
                break;
            case SUBSCRIBE:
                onSubscribeFailed(exception);
                break;
            case PUBLISH:
                onPublishFailed(exception);
                break;
            default:
                break;
        }
    }

    private void onConnected() {
        manager.setStatus(ConnectionStatus.CONNECTED);
    }

    private void onDisconnected() {
        manager.setStatus(ConnectionStatus.DISCONNECTED);
    }

    private void onConnectFailed(Throwable exception) {
        // Marks the link as down rather than ERROR, so listeners see the same state as after a
        // clean disconnect.
        manager.setStatus(ConnectionStatus.DISCONNECTED);
    }

    private void onDisconnectFailed(Throwable exception) {
        manager.setStatus(ConnectionStatus.DISCONNECTED);
    }

    private void onSubscribed(IMqttToken token) {
        String[] topics = token.getTopics();
        // Joins the token's topics with spaces; for example, topics a and b give "a b ". A null
        // array logs an empty list.
        StringBuffer topic = new StringBuffer();
        if (topics != null)
            for (String s : topics)
                topic.append(s).append(" ");
        Log.i("ActionListener", "subscribe success: topic is " + topic);
    }

    private void onSubscribeFailed(Throwable exception) {
        // Only logs; the topic stays in the manager's cache and is subscribed again on the next
        // transition to CONNECTED.
        Log.i("ActionListener", "subscribe error: " + exception.getMessage());
    }

    private void onPublished(IMqttToken token) {
        String[] topics = token.getTopics();
        StringBuffer topic = new StringBuffer();
        if (topics != null)
            for (String s : topics)
                topic.append(s).append(" ");
        Log.i("ActionListener", "publish success: topic is " + topic.toString());
    }

    private void onPublishFailed(Throwable exception) {
        Log.i("ActionListener", "publish error: " + exception.getMessage());
    }

    enum Operation {
        CONNECT,
        DISCONNECT,
        SUBSCRIBE,
        PUBLISH
    }
}
