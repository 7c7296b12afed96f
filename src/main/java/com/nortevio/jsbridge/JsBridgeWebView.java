/*
 * A WebView that creates its own WebViewJavascriptBridge, bound to itself, in every constructor,
 * so the bridge exists before any caller can use it. Handler registration and release are passed
 * straight to that bridge.
 */
package com.nortevio.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JsBridgeWebView extends WebView {
    private WebViewJavascriptBridge bridge;

    public JsBridgeWebView(Context context) {
        super(context);
        initBridge();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBridge();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBridge();
    }

    private void initBridge() {
        bridge = new WebViewJavascriptBridge(this);
    }

    public WebViewJavascriptBridge getBridge() {
        return bridge;
    }

    public void registerHandler(String handlerName, JsBridge.BridgeHandler handler) {
        bridge.registerHandler(handlerName, handler);
    }

    /**
     * Only clears the bridge; the WebView itself is not destroyed here.
     */
    public void release() {
        bridge.clear();
    }
}
