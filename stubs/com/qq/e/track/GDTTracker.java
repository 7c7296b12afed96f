// Stand-in for the GDT conversion tracker (com.qq.e.track), not served by any registry: only what this project calls.
package com.qq.e.track;

import android.content.Context;

/** No tracking service runs here: the calls report nothing. */
public class GDTTracker {

    public static void init(Context context, String channel) {
    }

    public static void activateApp(Context context) {
    }

    public static void onSessionStart(Context context) {
    }

    public static void onSessionEnd(Context context) {
    }
}
