package com.nortevio.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortevio.logutil.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class JsBridge {
    private static JsBridge instance = null;

    /**
     * Copy-on-write set: handle iterates over a snapshot in insertion order, so actions added
     * concurrently do not disturb a running lookup, and adding the same instance twice keeps one
     * entry.
     */
    private CopyOnWriteArraySet<SchemeAction> schemeActions = new CopyOnWriteArraySet<>();
    private TelSchemeAction telSchemeAction = new TelSchemeAction();
    private PdfSchemeAction pdfSchemeAction = new PdfSchemeAction();
    private String appVersion;

    public interface BridgeHandler {
        void handler(String data, WebViewJavascriptBridge.JavaScriptCallback jsCallback);
    }

    public interface SchemeAction {
        boolean isProcess(String url);

        boolean doAction(Context context, String url);
    }

    public static class BridgeWebViewClient extends WebViewClient {
        protected WebViewJavascriptBridge bridge;

        public BridgeWebViewClient(WebViewJavascriptBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverride = false;
            // The raw, undecoded URL goes to the scheme actions; a true result means an action
            // took over and the WebView must not load the URL.
            if (JsBridge.getInstance().handle(view.getContext(), url)) {
                isOverride = true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isOverride = super.shouldOverrideUrlLoading(view, url);
                } else {
                    url = Uri.decode(url);
                    Logger.info("shouldOverrideUrlLoading, url = " + url);
                    if (url.startsWith("ytx_yy://")) { // 如果是返回数据
                        bridge._handleMessageFromJs(BridgeUtil.getDataFromUrl(url));
                        isOverride = true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return isOverride;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The local script is requested before the bridge is told that the page has loaded.
            BridgeUtil.webViewLoadLocalJs(view);
            bridge.onPageLoaded();
        }
    }

    public static class BridgeWebChromeClient extends WebChromeClient {
        /**
         * Set once and never reset, so this client injects at most once in its lifetime, even
         * across later page loads; the view client's onPageFinished injects independently on every
         * finished page.
         */
        private boolean jsInjected = false;

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.debug("console-" + consoleMessage.message() + ", line: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // inject the local js once, as soon as loading reaches 60%
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && newProgress >= 60) {
                if (!jsInjected) {
                    jsInjected = true;
                    BridgeUtil.webViewLoadLocalJs(view);
                }
            }
        }
    }

    public static JsBridge getInstance() {
        // Created lazily; the second null check under the class lock stops two threads that both
        // saw null from creating two instances.
        if (instance == null) {
            synchronized (JsBridge.class) {
                if (instance == null) {
                    instance = new JsBridge();
                }
            }
        }

        return instance;
    }

    public void addSchemeAction(SchemeAction action) {
        schemeActions.add(action);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean handle(Context context, String url) {
        // The first action in insertion order whose isProcess accepts the URL decides: its
        // doAction result is returned and no later action is consulted. Null entries are skipped.
        // Returns false when nothing matches, including before initAppVersion adds the built-in
        // actions.
        for (SchemeAction schemeAction : schemeActions) {
            if (schemeAction != null && schemeAction.isProcess(url)) {
                return schemeAction.doAction(context, url);
            }
        }

        return false;
    }

    public void initAppVersion(String version) {
        // Calling this again only replaces the version: the two built-in actions are the same
        // instances each time, so the set does not grow.
        this.appVersion = version;
        schemeActions.add(telSchemeAction);
        schemeActions.add(pdfSchemeAction);
    }

    public static class TelSchemeAction implements SchemeAction {
        @Override
        public boolean isProcess(String url) {
            return url.startsWith("tel:");
        }

        @Override
        public boolean doAction(Context context, String url) {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(intent);

            return true;
        }
    }

    public static class PdfSchemeAction implements SchemeAction {
        protected boolean isPdfUrl(String url) {
            // Case-insensitive suffix check on the whole URL: "a/B.PDF" matches, while
            // "a/b.pdf?x=1" does not because of the query.
            return url.toLowerCase().endsWith(".pdf");
        }

        @Override
        public boolean isProcess(String url) {
            return isPdfUrl(url);
        }

        @Override
        public boolean doAction(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse(url);
            intent.setDataAndType(uri, "application/pdf");
            // Prefers an app that declares it views PDFs. If none resolves, or starting it throws
            // ActivityNotFoundException, the URL is opened with a plain ACTION_VIEW instead.
            // Returns true whenever it returns, so the WebView does not load the PDF URL itself.
            try {
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            return true;
        }
    }
}
