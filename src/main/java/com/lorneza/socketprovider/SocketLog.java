/*
 * Static helpers that send info and debug messages to Android Log under one tag, switched by a
 * single enabled flag.
 */
package com.lorneza.socketprovider;

import android.util.Log;

public class SocketLog {

    private static boolean enabled = true;

    public static void info(String msg) {
        if(enabled) Log.i("FDZQ_SOCKET", msg);
    }

    public static void debug(String msg) {
        if(enabled) Log.d("FDZQ_SOCKET", msg);
    }
}
