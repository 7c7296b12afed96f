/*
 * Converts the text of an MQTT payload to the subclass's declared type T before calling onMessage.
 * When T is JSONObject the text is built into one; any other type is parsed with Gson.
 */
package com.nortevio.mqtt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TypedMessageHandler<T> {
    public abstract void onMessage(String topic, T data);

    final void handleMessage(String topic, MqttMessage message) {
        String payload = message.toString();
        // A message with an empty payload never reaches onMessage.
        if (!TextUtils.isEmpty(payload)) {
            Type payloadType = getPayloadType();
            if (payloadType == JSONObject.class) {
                try {
                    onMessage(topic, (T) NBSJSONObjectInstrumentation.init(payload));
                } catch (JSONException e) {
                    // A payload that is not valid JSON is printed and dropped.
                    e.printStackTrace();
                }
            } else {
                onMessage(topic, new Gson().fromJson(payload, payloadType));
            }
        }

    }

    // the payload type is the type argument the subclass gives
    protected Type getPayloadType() {
        // Requires the subclass to extend this class directly with a concrete type argument;
        // otherwise the cast or the index lookup fails.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
