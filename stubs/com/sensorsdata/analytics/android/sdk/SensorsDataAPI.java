// Stand-in for the SensorsData Android SDK 1.x (com.sensorsdata.analytics.android.sdk), not served by any registry: only what this project calls.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends nothing: the instance keeps its settings, the logged-in id, the profile and the tracked
 * events (each with the super properties merged in) in memory.
 */
public class SensorsDataAPI {

    /** How the SDK reports in debug builds. */
    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_AND_TRACK
    }

    /** The events the SDK can track by itself. */
    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_CLICK,
        APP_VIEW_SCREEN
    }

    /** One tracked event. */
    private static class Event {
        final String name;
        final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static SensorsDataAPI instance;

    private String serverUrl;
    private String configureUrl;
    private DebugMode debugMode;
    private boolean configured;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<Event> events = new ArrayList<>();
    private final List<Class<?>> ignoredActivities = new ArrayList<>();
    private final List<AutoTrackEventType> autoTrackEventTypes = new ArrayList<>();
    private String loginId;
    private boolean logEnabled;
    private boolean installationTracked;

    /** The shared instance; the first call with settings configures it. */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
                                                            String configureUrl, DebugMode debugMode) {
        SensorsDataAPI api = sharedInstance();
        if (!api.configured) {
            api.configured = true;
            api.serverUrl = serverUrl;
            api.configureUrl = configureUrl;
            api.debugMode = debugMode;
        }
        return api;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public synchronized void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public synchronized void ignoreAutoTrackActivities(List<Class<?>> activitiesList) {
        ignoredActivities.addAll(activitiesList);
    }

    /**
     * Unlike the SDK, which starts tracking app start, app end, clicks and screen views for the
     * chosen types, this stub only records the list, so no event is ever tracked automatically.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        autoTrackEventTypes.clear();
        autoTrackEventTypes.addAll(eventTypeList);
    }

    public synchronized void registerSuperProperties(JSONObject superProperties) {
        try {
            merge(superProperties, this.superProperties);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Tracks the installation event once per process. */
    public synchronized void trackInstallation(String eventName, JSONObject properties) {
        // The SDK remembers across launches that the installation was tracked, but this flag is
        // only a field, so every new process tracks the installation event again.
        if (!installationTracked) {
            installationTracked = true;
            track(eventName, properties);
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        try {
            merge(superProperties, all);
            merge(properties, all);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The event stays in memory and is never sent to serverUrl, unlike the SDK.
        events.add(new Event(eventName, all));
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void logout() {
        this.loginId = null;
    }

    public synchronized void profileSet(JSONObject properties) {
        try {
            merge(properties, profile);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void merge(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
