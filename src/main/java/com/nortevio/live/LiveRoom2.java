/*
 * Static entry points for a live room. joinRoom subscribes a handler to the room topic, the room's
 * leave topic and the user's own topic, and returns a Subscription that undoes this. enterRoom and
 * leaveRoom publish join and leave requests to the server topic. All of them need
 * LiveConnectionManager.init first, for the connection and the uid.
 */
package com.nortevio.live;

import com.nortevio.httpprovider.data.QosTopic;
import com.nortevio.live.push.LiveMessageHandler;

public class LiveRoom2 {

    public static Subscription joinRoom(String room, LiveMessageHandler handler) {
        String uid = getUid();
        String liveUrl = ApiUrls.getRoomUrl(room);
        String leaveUrl = ApiUrls.getOutRoomUrl(room);
        String userUrl = ApiUrls.getUserUrl(uid);

        Subscription subscription = new Subscription();
        subscription.setTopics(liveUrl, userUrl, leaveUrl);
        handler.setTopics(liveUrl, userUrl, leaveUrl);
        // Only these five events reach the handler, so join and leave messages on the same topics
        // are filtered out.
        handler.setEvents(LiveEvents.SAY, LiveEvents.HISTORY, LiveEvents.LIVE, LiveEvents.CHANGE_PROFESSOR, LiveEvents.ONLIVE);
        subscription.setReceiver(handler);

        // Each topic is subscribed at MQTT QoS 1, at-least-once delivery.
        QosTopic liveTopic = new QosTopic(liveUrl, 1);
        QosTopic leaveTopic = new QosTopic(leaveUrl, 1);
        QosTopic userTopic = new QosTopic(userUrl, 1);
        LiveConnectionManager.getInstance().subscribe(handler, liveTopic, leaveTopic, userTopic);
        return subscription;
    }

    private static String getUid() {
        return LiveConnectionManager.getInstance().getStateListener().getUid();
    }

    /**
     * Sends JSON such as {"event":"leave","data":{"platform":"android","uid":...,"room":...}}; a
     * null uid is left out of data.
     */
    public static void leaveRoom(String room) {
        Parameter parameter = new Parameter();
        parameter
                .withEvent(LiveEvents.LEAVE)
                .withParam("platform", "android")
                .withParam("uid", getUid())
                .withParam("room", room);
        publish(ApiUrls.getServerUrl(), parameter);
    }

    private static void publish(String topic, Parameter parameter) {
        LiveConnectionManager.getInstance().send(topic, parameter.toBytes());
    }

    public static void enterRoom(String room) {
        Parameter parameter = new Parameter();
        parameter
                .withEvent(LiveEvents.JOIN)
                .withParam("platform", "android")
                .withParam("uid", getUid())
                .withParam("room", room);
        publish(ApiUrls.getServerUrl(), parameter);
    }
}
