package com.nortevio.jsbridge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nortevio.logutil.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native end of the bridge. The page's script (res/raw/web_jsbridge.js, loaded by
 * {@link BridgeUtil#webViewLoadLocalJs}) sends each call as a {@link BridgeMessage} in JSON: through
 * the interface object {@value #INTERFACE_NAME} where the web view has one, else as a
 * {@code ytx_yy://} URL that {@link JsBridge.BridgeWebViewClient} hands over. A message with a
 * handler name runs that registered handler on the main thread; the handler answers through its
 * {@link JavaScriptCallback}, which reaches the page's callback for the message's callbackId.
 */
public class WebViewJavascriptBridge {
    public static final String INTERFACE_NAME = "ytx_yy";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JsBridge.BridgeHandler> handlers = new HashMap<>();
    private final List<BridgeMessage> startupMessages = new ArrayList<>();
    private boolean pageLoaded;

    /** Answers one call from the page: the answer goes back to the callback the page gave. */
    public class JavaScriptCallback {
        private final String callbackId;

        JavaScriptCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        public void callback(String data) {
            if (callbackId == null) {
                return;
            }
            BridgeMessage response = new BridgeMessage();
            response.setResponseId(callbackId);
            response.setResponseData(data);
            dispatchToJs(response);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewJavascriptBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, INTERFACE_NAME);
        }
    }

    public void registerHandler(String handlerName, JsBridge.BridgeHandler handler) {
        synchronized (handlers) {
            handlers.put(handlerName, handler);
        }
    }

    /** Forgets the handlers and the answers not yet delivered. */
    public void clear() {
        synchronized (handlers) {
            handlers.clear();
        }
        synchronized (startupMessages) {
            startupMessages.clear();
        }
    }

    /**
     * A message from the page, in JSON. Called by the page's script on its own thread, or by the web
     * view client with the data of a ytx_yy:// URL; the handler runs on the main thread.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(String json) {
        Logger.debug("WebViewJavascriptBridge", "from js: " + json);
        if (json == null || json.isEmpty()) {
            return;
        }
        final BridgeMessage message = BridgeMessage.fromJson(json);
        if (message.getHandlerName() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JsBridge.BridgeHandler handler;
                synchronized (handlers) {
                    handler = handlers.get(message.getHandlerName());
                }
                if (handler == null) {
                    Logger.debug("WebViewJavascriptBridge", "no handler for " + message.getHandlerName());
                    return;
                }
                handler.handler(message.getData(), new JavaScriptCallback(message.getCallbackId()));
            }
        });
    }

    /** The page and the bridge script are loaded: answers kept until now are delivered. */
    public void onPageLoaded() {
        List<BridgeMessage> pending;
        synchronized (startupMessages) {
            pageLoaded = true;
            pending = new ArrayList<>(startupMessages);
            startupMessages.clear();
        }
        for (BridgeMessage message : pending) {
            dispatchToJs(message);
        }
    }

    private void dispatchToJs(final BridgeMessage message) {
        synchronized (startupMessages) {
            if (!pageLoaded) {
                startupMessages.add(message);
                return;
            }
        }
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromJava("
                + JSONObject.quote(message.toJson()).replace("%", "%25") + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
