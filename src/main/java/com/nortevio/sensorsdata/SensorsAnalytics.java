/*
 * Static wrapper around the Sensors Data analytics SDK. init must run first: it creates the SDK's
 * shared instance with server and config URLs chosen by package name and debug flag, registers the
 * channel and, when phone-state permission is granted, the device ID as super properties, and
 * tracks the install. The other helpers forward login, logout, profile and event calls to that
 * instance, and SensorsEventBuilder collects a name and properties into a SensorsEvent before
 * handing it to track2.
 */
package com.nortevio.sensorsdata;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SensorsAnalytics {
    /**
     * Read by init, getServerUrl and getConfigUrl, so setDebugMode must be called before init to
     * take effect.
     */
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debugMode) {
        SensorsAnalytics.debugMode = debugMode;
    }

    /**
     * 神策初始化
     * @param context 上下文
     * @param channelId 渠道
     */
    public static void init(Context context, String channelId, List<Class<?>> ignoredActivities) {
        // Debug mode selects the test project URLs with DEBUG_AND_TRACK; otherwise the production
        // URLs with DEBUG_OFF are used.
        if (debugMode) {
            SensorsDataAPI.sharedInstance(
                    context,
                    getServerUrl(context),
                    getConfigUrl(context),
                    SensorsDataAPI.DebugMode.DEBUG_AND_TRACK
            );
        } else {
            SensorsDataAPI.sharedInstance(
                    context,
                    getServerUrl(context),
                    getConfigUrl(context), SensorsDataAPI.DebugMode.DEBUG_OFF);
        }
        // A null or empty list leaves the SDK's activity auto-tracking as it is.
        if (ignoredActivities != null && !ignoredActivities.isEmpty()) {
            SensorsDataAPI.sharedInstance(context).ignoreAutoTrackActivities(ignoredActivities);
        }
        try {
            JSONObject props = new JSONObject();
            props.put("channelId", channelId);
            // The device ID is read only when READ_PHONE_STATE is granted, since that call
            // requires the permission; without it only channelId is sent.
            if(ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager != null) {
                    String imei = telephonyManager.getDeviceId();
                    props.put("imei", imei);
                }
            }
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(props);
            // The same properties object is both registered as super properties and attached to
            // the install event.
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", props);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    private static String getServerUrl(Context context) {
        String serverUrl = "";
        // Only this package name gets a URL; any other package gets an empty string.
        if (context.getPackageName().equals("com.nortevio.nugget")) {
            if (debugMode) {
                //测试环境
                serverUrl = "https://sensors.example:4106/sa?project=ytx_xlzxg_test";
            } else {
                //生产环境
                serverUrl = "https://sensors.example:4106/sa?project=xlzxg&token=TOKEN_PLACEHOLDER";
            }
        }
        return serverUrl;
    }

    private static String getConfigUrl(Context context) {
        String configUrl = "";
        // Same package and debug rules as getServerUrl.
        if (context.getPackageName().equals("com.nortevio.nugget")) {
            if (debugMode) {
                //测试环境
                configUrl = "https://sensors.example:4106/config?project=ytx_xlzxg_test";
            } else {
                //生产环境
                configUrl = "https://sensors.example:4106/config?project=xlzxg";
            }
        }
        return configUrl;
    }

    /**
     * 神策 开启自动追踪（启动、退出、浏览页面、元素点击）
     * @param context
     */
    public static void enableAutoTrack2(Context context) {
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
    }

    /**
     * 登陆
     * @param context 上下文
     * @param id 用户id
     */
    public static void login2(Context context, String id) {
        SensorsDataAPI.sharedInstance(context).login(id);
    }

    /**
     * 登出
     * @param context 上下文
     */
    public static void logout2(Context context) {
        SensorsDataAPI.sharedInstance(context).logout();
    }

    /**
     * 设置用户属性
     * @param context 上下文
     * @param json 属性参数
     */
    public static void setUserProfile(Context context, JSONObject json) {
        SensorsDataAPI.sharedInstance(context).profileSet(json);
    }

    /**
     * 设置用户属性
     * @param context 上下文
     * @param json 属性参数
     */
    public static void setUserProfileFromJson(Context context, String json) {
        try {
            // A malformed JSON string is only printed, so no profile is set.
            setUserProfile(context, NBSJSONObjectInstrumentation.init(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录事件流水
     * @param event 事件
     */
    public static void track2(SensorsEvent event) {
        // Uses the no-argument accessor, so it depends on the instance init created; a null event
        // is ignored.
        if (event != null) {
            SensorsDataAPI.sharedInstance().track(event.eventName, event.properties);
        }
    }

    /**
     * Accumulates one event; nothing is sent until track or track3, and then only when the event
     * has a non-empty name and at least one property.
     */
    public static class SensorsEventBuilder {
        private SensorsEvent event;
        public SensorsEventBuilder(String eventName) {
            event = new SensorsEvent();
            // Null and empty names both become an empty string, which track3 then refuses to send.
            event.eventName = eventName == null || TextUtils.isEmpty(eventName) ? "" : eventName.toString();
        }

        /**
         * Leaves the name null, so an event built this way is never sent.
         */
        public SensorsEventBuilder() {
            event = new SensorsEvent();
        }

        public SensorsEventBuilder setTitle(String title) {
            String valueKey = ElementKeys.titleKey;
            // A name starting with $ makes the key $-prefixed too: event $AppClick with title Home
            // stores $title = Home, while event buy stores title = Home.
            if (event.eventName != null && event.eventName.startsWith("$")) {
                return putProperty("$" + valueKey, title);
            }
            return putProperty(valueKey, title);
        }

        /*
        * accept any type
        * */
        public SensorsEventBuilder putProperty(String key, Object value) {
            try {
                // The properties object is created on the first put, which is what lets track3
                // send the event.
                if (this.event.properties == null) {
                    this.event.properties = new JSONObject();
                }
                this.event.properties.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public SensorsEventBuilder putProperties(Map<String, Object> properties) {
            // Null or empty maps return early without creating the properties object, so on their
            // own they do not make an event sendable.
            if (properties == null || properties.size() <= 0) {
                return this;
            }
            try {
                if (event.properties == null) {
                    event.properties = new JSONObject();
                }
                // Entries are copied in map iteration order; a failing put, such as a NaN double,
                // stops the loop and keeps the keys already copied.
                Iterator<String> iterator = properties.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    event.properties.put(key, properties.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public void track() {
            track3();
        }

        public void track3() {
            // An event with properties but an empty name, or a name but no properties, is dropped
            // silently.
            if (TextUtils.isEmpty(event.eventName) || event.properties == null) {
                return;
            }
            SensorsAnalytics.track2(event);
        }

        public SensorsEventBuilder setElementContent(String elementContent) {
            String valueKey = ElementKeys.elementContentKey;
            // Same $-prefix rule as setTitle, applied to the element content key.
            if (event.eventName != null && event.eventName.startsWith("$")) {
                return putProperty("$" + valueKey, elementContent);
            }
            return putProperty(valueKey, elementContent);
        }
    }
}
