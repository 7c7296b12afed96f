/*
 * Wraps one Paho Android client. connect opens a persistent, auto-reconnecting session, and
 * subscribe and unsubscribe keep a reference count and QoS for each topic. Every transition to
 * CONNECTED resubscribes all counted topics. Arriving messages go to every registered
 * TypedMessageHandler, and status changes go to every ConnectionStatusListener. Topics subscribed
 * before connect are held in the count map and sent to the broker once the connection completes.
 */
package com.nortevio.mqtt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.httpprovider.data.QosTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class MqttManager {
    private String serverUri;
    /**
     * Generated once per manager and reused on every connect, so with clean session off the broker
     * can resume this client's session.
     */
    private String clientId = UUID.randomUUID().toString();
    private MqttAndroidClient client = null;

    // message handlers
    private CopyOnWriteArraySet<TypedMessageHandler> messageHandlers = new CopyOnWriteArraySet<>();
    /**
     * Each listener is told of a status change after the cached topics are resubscribed.
     */
    private CopyOnWriteArraySet<ConnectionStatusListener> statusListeners = new CopyOnWriteArraySet<>();
    private ConnectionStatus status = ConnectionStatus.NONE;
    private List<String> subscribedTopics = new ArrayList<>();

    /**
     * Supplies the default QoS and the credentials; the constructor keeps the default when it is
     * given null.
     */
    private MqttConfig config = MqttConfig.getDefault();
    private Context context;
    //缓存订阅消息，重连的时候继续订阅
    private HashMap<String,Integer> topicCounts = new HashMap<>();
    /**
     * Holds the last QoS requested for each topic, used when resubscribing, and is removed
     * together with the count.
     */
    private HashMap<String,Integer> topicQos = new HashMap<>();

    public MqttManager(Context context, String serverUri, MqttConfig config) {
        this.context = context;
        this.serverUri = serverUri;
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Null messages are dropped, and each handler receives every message regardless of topic. The
     * copy-on-write set lets handlers be added while a dispatch is iterating.
     */
    private void dispatchMessage(String topic, MqttMessage message) {
        if (message != null) {
            for (TypedMessageHandler handler : messageHandlers) {
                handler.handleMessage(topic, message);
            }
        }
    }

    // MQTT Callback
    private MqttCallbackExtended callback = new MqttCallbackExtended() {
        // Runs after the first connect and after each automatic reconnect. The CONNECTED
        // transition it causes is what resubscribes the cached topics.
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.i("Connection", "===connectComplete");
            setStatus(ConnectionStatus.CONNECTED);
        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.i("Connection", "===connectionLost");
            setStatus(ConnectionStatus.DISCONNECTED);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i("Connection", "===deliveryComplete");
        }

        @Override
        public void messageArrived(String topic, final MqttMessage message) throws Exception {
            Log.i("Connection", "===messageArrived: retain: " + message.isRetained());
            dispatchMessage(topic, message);
        }
    };

    /**
     * Fills every slot with the configured QoS; for example, length 3 with qos 1 gives [1, 1, 1].
     * The caller then overwrites slots with per-topic values.
     */
    private int[] createQosArray(int length) {
        int[] qos = new int[length];
        for (int i = 0; i < length; i++) {
            qos[i] = config.qos;
        }
        return qos;
    }

    /**
     * Increments a topic's count once for each occurrence, so subscribing to topic a twice leaves
     * count 2 and needs two unsubscribes.
     */
    private void retainTopics(String... topics) {
        for (String topic : topics) {
            Integer count = topicCounts.get(topic);
            if (count == null){
                topicCounts.put(topic,1);
            }else {
                topicCounts.put(topic,count+1);
            }
        }
    }

    private void createClient() {
        if (client == null) {
            client = new MqttAndroidClient(context, serverUri, clientId, MqttAndroidClient.Ack.AUTO_ACK);
        }
    }

    //建立连接后，重新订阅之前需要订阅的消息
    private synchronized void resubscribeCachedTopics(){
        // Does nothing while disconnected; the next CONNECTED transition calls this again.
        try {
            if (!topicCounts.isEmpty()) {
                String[] topicsCache = new String[topicCounts.size()];
                topicCounts.keySet().toArray(topicsCache);

                if (isClientConnected()) {
                    Log.i("Connection", "=====subscribe cache topic: " + topicsCache);
                    int[] qosCache = createQosArray(topicsCache.length);
                    for (int i = 0; i < topicsCache.length; i++) {
                        // Topics without a stored QoS keep the configured default.
                        Integer q = topicQos.get(topicsCache[i]);
                        if (q != null) {
                            qosCache[i] = q;
                        }
                    }
                    client.subscribe(topicsCache, qosCache, null, new MqttActionCallback(MqttManager.this, MqttActionCallback.Operation.SUBSCRIBE));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void connect() {
        createClient();
        // Does nothing when already connected, so repeated calls do not open a second connection.
        if (!client.isConnected()) {

            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession( false );
            if (!TextUtils.isEmpty(config.userName)
                    && !TextUtils.isEmpty(config.password)) {
                options.setUserName(config.userName);
                options.setPassword(config.password.toCharArray());
            }
            try {
                JSONObject json = new JSONObject();
                json.put("event", "test");
                json.put("data", "hello: this is will");
                // The broker publishes this will message, not retained, if the connection drops
                // without a clean disconnect.
                options.setWill("xltg/development/server", json.toString().getBytes(), config.qos,false);

                // The callback is set before connecting, so connectComplete and arriving messages
                // reach this manager from the first connection.
                client.setCallback(callback);
                setStatus(ConnectionStatus.CONNECTING);
                client.connect(options, null, new MqttActionCallback(this, MqttActionCallback.Operation.CONNECT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setStatus(ConnectionStatus status) {
        // Both connectComplete and the connect action callback report CONNECTED. Ignoring an
        // unchanged status makes the resubscribe and listener calls run once per transition.
        if (status != this.status) {
            Log.i("Connection", "=====connection status: " + status);
            this.status = status;
            if (status == ConnectionStatus.CONNECTED){
                // Resubscription runs before listeners are told, so a listener sees CONNECTED with
                // the subscribe requests already issued.
                resubscribeCachedTopics();
            }
            for (ConnectionStatusListener statusListener : statusListeners) {
                statusListener.onStatusChanged(status);
            }
        }
    }

    public void addMessageHandler(TypedMessageHandler handler) {
        messageHandlers.add(handler);
    }

    public void publish(String topic, byte[] message) {
        try {
            Log.d("Connection", "publish: " + new String(message));
            // Always sends at QoS 0 and not retained, whatever the config says. Before connect the
            // client is null, and the exception is only printed.
            client.publish(topic, message, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void subscribe(QosTopic... topics) {
        try {
            int length = topics.length;
            String[] topicArray = new String[length];
            int[] qos = new int[length];
            for (int i = 0; i < length; i++) {
                topicArray[i] = topics[i].topic;
                qos[i] = topics[i].qos;
                // A later subscribe with a different QoS replaces the stored one.
                topicQos.put(topicArray[i], qos[i]);
            }
            retainTopics(topicArray);
            // While disconnected the topics are only cached. When connected, each call sends its
            // own subscribe request, even for topics already counted.
            if (isClientConnected()) {
                client.subscribe(topicArray, qos, null, new MqttActionCallback(this, MqttActionCallback.Operation.SUBSCRIBE));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public synchronized void unsubscribe(String... topics) {
        try {
            List<String> unSubscribeTopics = new ArrayList<>();
            for (String topic : topics) {
                Integer count = topicCounts.get(topic);
                if(count != null){
                    count-- ;
                }
                // For example, count 2 becomes 1 and the topic stays subscribed. Count 1, or a
                // topic that was never counted, is dropped from both maps and sent to the broker.
                if ( count != null && count > 0) {
                    topicCounts.put(topic,count);
                    Log.i("Connection", "=====not unSubscribe topic, count = " + count);
                } else {
                    Log.i("Connection", "=====unSubscribe topic : " + topic);
                    topicCounts.remove(topic);
                    topicQos.remove(topic);
                    unSubscribeTopics.add(topic);
                }
            }
            // Unsubscribe is sent whenever a client exists, connected or not, and failures are
            // only printed.
            if (client!= null && !unSubscribeTopics.isEmpty()) {
                String[] subTopics = new String[unSubscribeTopics.size()];
                unSubscribeTopics.toArray(subTopics);
                client.unsubscribe(subTopics);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean isClientConnected() {
        return client != null && client.isConnected();
    }
}
