package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Questions about this app's own process and tasks.
 */
public class AppUtils {

    /**
     * True when this app's process is the one in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * True when one of this app's tasks has an activity of the given class at its base or top.
     */
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.baseActivity != null && className.equals(task.baseActivity.getClassName()))
                    || (task.topActivity != null && className.equals(task.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
