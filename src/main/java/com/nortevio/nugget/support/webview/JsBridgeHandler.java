/*
 * Receives calls from one named JavaScript bridge handler and turns them into native work. The
 * BridgeMethod fixed at construction decides whether the payload is read as navigation, share or
 * action JSON, or whether the hosting activity is closed. Parsing goes through NavigationInfo,
 * Gson or ActionInfo, and the result is handed on to Navigator, ShareFragment or
 * WebViewActionHandler. An optional listener is told about each call after that work.
 */
package com.nortevio.nugget.support.webview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.nugget.support.sharesdk.ShareFragment;
import com.nortevio.nugget.support.webview.data.Share;
import com.google.gson.Gson;

public class JsBridgeHandler implements JsBridge.BridgeHandler {
    /**
     * Fixed for the life of the instance; handler() switches on it for every incoming call.
     */
    private BridgeMethod action;
    private Context context;
    private ActionListener listener;

    public interface ActionListener {
        void onAction(BridgeMethod action);
    }

    public JsBridgeHandler(Context context, ActionListener listener, JsBridgeWebView webView, BridgeMethod action) {
        this.context = context;
        this.action = action;
        this.listener = listener;
    }

    /**
     * Only an Activity context can be finished; with any other context DESTROY does nothing.
     */
    private void finishActivity() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The share sheet needs a FragmentManager, so a plain Activity or application context silently
     * skips it.
     */
    private void openShare(Share share) {
        if (share != null && context != null) {
            if (context instanceof FragmentActivity) {
                ShareFragment.show(((FragmentActivity) context).getSupportFragmentManager(), share);
            }
        }
    }

    private void trackAnalytics(String data) {
    }

    private void handleAction(String data, WebViewJavascriptBridge.JavaScriptCallback callback) {
        ActionInfo actionInfo = ActionInfo.parse(data);
        WebViewActionHandler.handle(actionInfo, context);
    }

    private void navigate(String data, WebViewJavascriptBridge.JavaScriptCallback callback) {
        if (context != null) {
            NavigationInfo info = NavigationInfo.parse(data);
            Navigator.navigate(info, context);
        }
    }

    @Override
    public void handler(String data, WebViewJavascriptBridge.JavaScriptCallback callback) {
        switch (action) {
            case NAVIGATE:
                navigate(data, callback);
                break;
            case ANALYTICS:
                trackAnalytics(data);
                break;
            case DESTROY:
                finishActivity();
                break;
            case SHARE:
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Share share = gson.fromJson(data, Share.class);
                    openShare(share);
                }
                break;
            case ACTION:
                handleAction(data, callback);
                break;
        }

        // Runs after every call, even when the payload was empty or failed to parse, so the
        // listener learns only which method fired.
        if (listener != null) {
            listener.onAction(action);
        }
    }
}
