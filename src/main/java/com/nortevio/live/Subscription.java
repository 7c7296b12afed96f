/*
 * Keeps the receiver and topics from joinRoom so unsubscribe can undo both; a second call passes
 * nulls, which the manager ignores.
 */
package com.nortevio.live;

public class Subscription {

    private EventReceiver receiver;
    private String topics[];

    public void unsubscribe() {
        LiveConnectionManager.getInstance().unsubscribe(receiver, topics);
        receiver = null;
        topics = null;
    }

    void setReceiver(EventReceiver receiver) {
        this.receiver = receiver;
    }

    void setTopics(String... topics) {
        this.topics = topics;
    }
}
