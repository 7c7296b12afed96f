/*
 * Mutable holder of an event name and its JSON properties, filled by the builder.
 */
package com.nortevio.sensorsdata;

import org.json.JSONObject;

public class SensorsEvent {
    public String eventName;
    public JSONObject properties;
}
