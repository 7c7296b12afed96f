/*
 * Static switch for library logging: messages go to Android's log at info level under one tag,
 * throwables print to standard error, and logging starts enabled.
 */
package com.nortevio.iocore;

import android.util.Log;

public class IoLogger {
    private static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.i("IO-HANDLER", msg);
        }
    }

    public static void logThrowable(Throwable t) {
        if (enabled) {
            t.printStackTrace();
        }
    }

    public static void setEnabled(boolean enabled) {
        IoLogger.enabled = enabled;
    }
}
