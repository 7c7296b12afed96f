/*
 * Static debug switches: pick the backend environment through DomainManager, turn the app's, I/O,
 * websocket and Sensors Data loggers on or off together, and turn on a WebView debug flag. The
 * environment and log methods all call ApiClient.clearAll.
 */
package com.nortevio.nugget.support.env;

import android.content.Context;

import com.nortevio.iocore.IoLogger;
import com.nortevio.domain.DomainManager;
import com.nortevio.httpprovider.ApiClient;
import com.nortevio.logutil.Logger;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.support.webview.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class EnvDebugHelper {

    public static void switchToTest(Context context) {
        // The environment is changed before the clients are cleared; "test" and "production" are
        // the only two names set here.
        DomainManager.setEnvironment("test");
        ApiClient.clearAll();
    }

    public static void switchToProduction(Context context) {
        DomainManager.setEnvironment("production");
        ApiClient.clearAll();
    }

    public static void enableLog() {
        ApiClient.clearAll();
        Logger.setEnabled(true);
        IoLogger.setEnabled(true);
        // The Sensors Data instance is fetched through the application object, so no caller
        // context is needed.
        SensorsDataAPI.sharedInstance(NuggetApplication.getInstance()).enableLog(true);
        com.nortevio.websocket.core.Logger.setEnabled(true);
    }

    public static void disableLog() {
        ApiClient.clearAll();
        Logger.setEnabled(false);
        IoLogger.setEnabled(false);
        com.nortevio.websocket.core.Logger.setEnabled(false);
        SensorsDataAPI.sharedInstance(NuggetApplication.getInstance()).enableLog(false);
    }

    public static void enableWebViewDebug() {
        // This sets a static flag, and no method here sets it back to false.
        WebViewActivity.debugEnabled = true;
    }

}
