// Stand-in for the NetworkBench (Tingyun) agent (com.networkbench.agent.impl), not served by any registry: only what this project calls.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/** Hands each call on to org.json and returns its result. */
public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
