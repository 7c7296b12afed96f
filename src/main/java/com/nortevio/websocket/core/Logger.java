/*
 * Global on/off switch for info-level logging under the WEB_SOCKET tag; logging is enabled by
 * default.
 */
package com.nortevio.websocket.core;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.i("WEB_SOCKET", msg);
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

}
