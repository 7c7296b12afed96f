/*
 * Wraps access to private SharedPreferences files named by the caller, reopening the file by name
 * on each call.
 */
package com.nortevio.nugget.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装 SharedPreferences 操作
 */
public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key) {
        SharedPreferences prefs = getPrefs(context, fileName);
        // A missing key returns an empty string, not null.
        return prefs.getString(key, "");
    }

    public static void putString(Context context, String fileName, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, fileName);
        // commit writes synchronously, so the calling thread waits for the disk write.
        editor.putString(key, value).commit();
    }

    public static SharedPreferences.Editor getEditor(Context context, String fileName) {
        return getPrefs(context, fileName).edit();
    }

    /**
     * Same as getString, but the caller picks the fallback for a missing key.
     */
    public static String getStringWithDefault(Context context, String fileName, String key, String value){
        return getPrefs(context, fileName).getString(key, value);
    }
}
