package com.nortevio.jsbridge;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.nortevio.logutil.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the bridge: the data of a ytx_yy:// URL, and the page-side script of the bridge,
 * which ships as the raw resource web_jsbridge.js.
 */
public class BridgeUtil {
    static final String SCHEME = "ytx_yy://";
    static final String LOCAL_JS = "web_jsbridge";

    /** The message carried by a (decoded) ytx_yy:// URL. */
    public static String getDataFromUrl(String url) {
        return url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
    }

    /** Runs the bridge script in the page; the script defines the bridge once per page. */
    public static void webViewLoadLocalJs(WebView view) {
        String js = readLocalJs(view.getContext());
        if (js == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(js, null);
        } else {
            view.loadUrl("javascript:" + js);
        }
    }

    private static String readLocalJs(Context context) {
        int id = context.getResources().getIdentifier(LOCAL_JS, "raw", context.getPackageName());
        if (id == 0) {
            Logger.debug("BridgeUtil", "no bridge script " + LOCAL_JS);
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.debug("BridgeUtil", "bridge script unreadable: " + e);
            return null;
        }
    }
}
