// Stand-in for the NetworkBench (Tingyun) agent (com.networkbench.agent.impl), not served by any registry: only what this project calls.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands each call on to org.json and returns its result. */
public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
