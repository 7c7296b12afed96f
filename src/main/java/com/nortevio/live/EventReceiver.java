/*
 * Base class for receivers that the connection manager passes every incoming JSON message to. Each
 * receiver filters by its own topic list and optional event list, then converts the message's
 * "data" member to its type argument and hands it to onMessage. Topics must be set before messages
 * arrive, since with no topics nothing matches.
 */
package com.nortevio.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class EventReceiver<T> {
    private String topics[], events[];

    /**
     * The type argument is read from the direct superclass, so the concrete class must itself
     * extend EventReceiver<Foo>; a subclass whose direct superclass is not parameterized fails the
     * cast, and handleMessage's catch swallows that failure.
     */
    protected Type getDataType() {
        ParameterizedType genericSuperType = ((ParameterizedType) getClass().getGenericSuperclass());
        return genericSuperType.getActualTypeArguments()[0];
    }

    public abstract void onMessage(T response);

    protected void handleMessage(String topic, JSONObject event) {
        boolean match = matches(topic, event);
        try {
            if (match) {
                Type type = getDataType();
                // String receivers get the "data" member as text, and any other type is parsed by
                // Gson from the member's JSON text; a parse mismatch only prints the exception,
                // and onMessage is not called.
                if (type == String.class) {
                    String val = event.getString("data");
                    onMessage((T) val);
                } else {
                    //解析数据
                    Gson gson = new Gson();
                    String rawText = event.get("data").toString();
                    T messageNew = NBSGsonInstrumentation.fromJson(gson, rawText, type);
                    onMessage(messageNew);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void setTopics(String... topics) {
        this.topics = topics;
    }

    public final void setEvents(String... events) {
        this.events = events;
    }

    protected boolean matches(String topic, JSONObject jsonObj) {
        try {
            // Topic must match, and event too when events are set; an empty events array never matches.
            if (this.topics != null && this.topics.length > 0 && (this.events == null || this.events.length > 0)) {
                boolean matchTopic = false;

                // With topics {a, b} and events null, a message on topic b matches without its
                // event being read.
                for (String innerTopic : this.topics) {
                    if (innerTopic.equals(topic)) {
                        matchTopic = true;
                        break;
                    }
                }

                if (matchTopic) {
                    if (this.events == null) {
                        return true;
                    }
                    // Reading "event" throws when the member is missing, and the catch below turns
                    // that into a false result.
                    String event = jsonObj.getString("event");
                    boolean matchEvent = false;

                    for (String innerEvent : this.events) {
                        if (innerEvent.equals(event)) {
                            matchEvent = true;
                            break;
                        }
                    }
                    if (matchEvent) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
