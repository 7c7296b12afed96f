/*
 * Holds app-wide state for the activities and runs start-up work. onCreate stores the static
 * instance and, only in the main process, runs AppInitHelper, registers the connectivity receiver
 * and fetches ads. BaseActivity writes currentActivity on resume and pause and consumes
 * loginPending, and postDelayed runs work on the handler this object creates.
 */
package com.nortevio.nugget;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.nugget.support.NetworkBroadcastReceiver;
import com.nortevio.nugget.util.AdvertiseCache;

import java.lang.ref.WeakReference;

public class NuggetApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    public static NuggetApplication instance;

    /**
     * Weak, so the application never keeps an activity alive; null while no BaseActivity is
     * resumed.
     */
    public WeakReference<BaseActivity> currentActivity;
    public boolean loginPending = false;
    public static int lastPid = -1;

    /**
     * Created when the application object is built, so it posts to the main thread's looper.
     */
    private Handler handler = new Handler();
    private BroadcastReceiver networkReceiver = new NetworkBroadcastReceiver();
    public MarketStatus marketStatus;

    public static NuggetApplication getInstance() {
        return instance;
    }

    /**
     * Finds this process by matching its pid in the running process list; a failure, such as a
     * null list, is logged and gives null.
     */
    private String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
            return null;
        } catch (Exception e) {
            Logger.logException(e);
        } catch (Error e) {
            Logger.debugMessage(e.getMessage());
        }
        return null;
    }

    private boolean isMainProcess() {
        String processName = getProcessName(this);
        // Secondary processes are named with the package name, a colon and a suffix, so such a
        // name gives false; an empty or unknown name is treated as the main process.
        return TextUtils.isEmpty(processName) || !processName.startsWith(getPackageName() + ":");
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Posts through the stored instance's handler; before onCreate sets instance, the runnable is
     * dropped.
     */
    public void postDelayed(Runnable runnable, long delay) {
        if (instance != null) {
            instance.handler.postDelayed(runnable, delay);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long startTime = System.currentTimeMillis();
        // MultiDex.install runs first, before classes from secondary dex files are needed; its
        // duration is logged.
        MultiDex.install(this);
        Log.d("use time", "MultiDex.install: " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Init work runs only in the main process, so secondary processes skip AppInitHelper, the
        // receiver and the ad fetch.
        if (isMainProcess()) {
            long startTime = System.currentTimeMillis();
            Logger.setEnabled(false);
            AppInitHelper.getInstance().init(this);
            Log.d("use time", "app init: " + (System.currentTimeMillis() - startTime));
            registerNetworkReceiver();
            AdvertiseCache.fetchAd();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
