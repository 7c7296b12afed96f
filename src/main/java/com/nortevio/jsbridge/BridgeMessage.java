/*
 * Carries one bridge message as five optional strings and converts it to and from JSON text.
 * fromJson reads whichever keys are present and toJson writes them back, so the fields that are
 * set survive a round trip.
 */
package com.nortevio.jsbridge;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BridgeMessage {
    private String handlerName;
    private String data;
    private String callbackId;
    private String responseId;
    private String responseData;

    /**
     * Never returns null. A missing key gives null through the has check, and on a JSONException
     * the fields set so far stay while the rest remain null.
     */
    public static BridgeMessage fromJson(String jsonStr) {
        BridgeMessage m = new BridgeMessage();
        try {
            JSONObject j = NBSJSONObjectInstrumentation.init(jsonStr);
            m.setHandlerName(j.has("handlerName") ? j.getString("handlerName") : null);
            m.setCallbackId(j.has("callbackId") ? j.getString("callbackId") : null);
            m.setResponseData(j.has("responseData") ? j.getString("responseData") : null);
            m.setResponseId(j.has("responseId") ? j.getString("responseId") : null);
            m.setData(j.has("data") ? j.getString("data") : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return m;
    }

    /**
     * With org.json, putting a null value removes the key, so unset fields are left out: a message
     * with only responseId "r1" and responseData "ok" set gives an object holding just those two
     * keys. Returns null if any put throws, since re is assigned only after all five puts.
     */
    public String toJson() {
        JSONObject j = new JSONObject();
        String re = null;

        try {
            j.put("callbackId", getCallbackId());
            j.put("data", getData());
            j.put("handlerName", getHandlerName());
            j.put("responseData", getResponseData());
            j.put("responseId", getResponseId());
            re = !(j instanceof JSONObject) ? j.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return re;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getData() {
        return data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getResponseData() {
        return responseData;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }
}
