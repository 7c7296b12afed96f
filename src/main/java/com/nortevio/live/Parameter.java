/*
 * Collects an event name and a map of non-null parameters; toBytes serializes both with Gson as
 * {"event":...,"data":{...}} and always adds platform "android".
 */
package com.nortevio.live;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
class Parameter {
    private String event;
    private HashMap<String, Object> data = new HashMap<>();

    public byte[] toBytes() {
        withParam("platform", "android");

        Gson gson = new Gson();
        // getBytes without an argument uses the platform default charset, and key order inside
        // data follows the HashMap.
        return NBSGsonInstrumentation.toJson(gson, this).getBytes();
    }

    public Parameter withEvent(String event) {
        this.event = event;
        return this;
    }

    public Parameter withParam(String key, Object value) {
        if (value != null) {
            data.put(key, value);
        }
        return this;
    }
}
