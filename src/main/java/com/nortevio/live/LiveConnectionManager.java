/*
 * Process-wide hub for the live MQTT connection. init creates the MqttManager and registers one
 * message handler, which reports live-status changes to the state listener and then passes every
 * parsed message to all registered EventReceivers. Receivers are added by subscribe and removed by
 * unsubscribe along with their topics; those calls and send do nothing until init has created the
 * connection. ApiUrls reads the live flag to pick the topic environment.
 */
package com.nortevio.live;

import android.content.Context;
import android.util.Log;

import com.nortevio.httpprovider.data.QosTopic;
import com.nortevio.mqtt.MqttConfig;
import com.nortevio.mqtt.MqttManager;
import com.nortevio.mqtt.TypedMessageHandler;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveConnectionManager {

    /**
     * A copy-on-write set lets receivers be added or removed, even from inside a callback, while
     * dispatch iterates; adding the same receiver twice keeps one entry.
     */
    private CopyOnWriteArraySet<EventReceiver> receivers = new CopyOnWriteArraySet<>();
    private Context context;
    private LiveStateListener stateListener;
    boolean live;

    private void initConnection(String clientId, MqttConfig config) {
        connection = new MqttManager(context, clientId, config);
        connect();
    }

    private TypedMessageHandler<JSONObject> messageListener = new TypedMessageHandler<JSONObject>() {
        @Override
        public void onMessage(String s, JSONObject jsonObj) {
            try {
                String event = jsonObj.getString("event");
                if (event.equals(LiveEvents.LIVE)) {
                    boolean isLive = jsonObj.getJSONObject("data").getBoolean("isLive");
                    stateListener.onLiveChanged(isLive);
                } else {
                    Log.d("LiveConnectionManager", "----receiver message " + "event: " + event + ", data: " + jsonObj.getString("data"));
                }
                // Live-status events are dispatched too, so receivers filtering on "live" still
                // see them.
                dispatch(s, jsonObj);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
    private void dispatch(String topic, JSONObject jsonObj) {
        if (jsonObj != null) {
            for (EventReceiver receiver : receivers) {
                receiver.handleMessage(topic, jsonObj);
            }
        }
    }

    /**
     * The holder class delays creating the instance until first use, and class initialisation
     * makes that creation thread-safe.
     */
    public static LiveConnectionManager getInstance() {
        return SingletonHolder.instance;
    }

    public interface LiveStateListener {
        void onLiveChanged(boolean live);

        String getUid();
    }

    private static final class SingletonHolder {
        private static final LiveConnectionManager instance = new LiveConnectionManager();
    }

    private MqttManager connection;

    private void connect() {
        connection.addMessageHandler(messageListener);
    }

    public LiveStateListener getStateListener() {
        return stateListener;
    }

    /**
     * Must run before subscribe, send or any LiveRoom2 call, since those need the connection or
     * the state listener's uid.
     */
    public void init(Context context, String clientId, MqttConfig config, LiveStateListener stateListener) {
        this.context = context;
        this.stateListener = stateListener;
        initConnection(clientId, config);
    }

    public void addReceiver(EventReceiver receiver) {
        if (receiver != null) {
            this.receivers.add(receiver);
        }
    }

    /**
     * Without a connection, the receiver is not registered either; with no topics, it is
     * registered but nothing is subscribed.
     */
    public void subscribe(EventReceiver receiver, QosTopic... topics) {
        if (connection != null) {
            this.addReceiver(receiver);
            if (topics != null && topics.length != 0) {
                connection.subscribe(topics);
            }
        }
    }

    public void unsubscribe(EventReceiver receiver, String... topics) {
        if (connection != null) {
            this.removeReceiver(receiver);
            if (topics != null) {
                connection.unsubscribe(topics);
            }
        }
    }

    public void send(String topic, byte[] payload) {
        if (connection != null) {
            connection.publish(topic, payload);
        }
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void removeReceiver(EventReceiver receiver) {
        if (receiver != null) {
            receivers.remove(receiver);
        }
    }

    /**
     * Connects: the app's start (AppInitHelper) calls it to open the connection;
     * a second call while connected does nothing.
     */
    public void disconnect() {
        if (connection != null) {
            connection.connect();
        }
    }
}
