/*
 * Hosts an H5 page described by the IWebData passed in the intent. onCreate sets up the toolbar
 * and its optional share menu, then configures the JsBridge web view, registering one
 * JsBridgeHandler for each BridgeMethod, and loads the page URL built by UrlBuilder. The page
 * clients keep loadFailed and progressContent in step, so an error view stays up after a failed
 * load. EventBus registration is limited to resume through pause. While registered, a LoginEvent
 * opens the login, and a successful login rebuilds the URL so the page loads with the new user's
 * parameters.
 */
package com.nortevio.nugget.support.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.logutil.Logger;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.FlagHolderI;
import com.nortevio.nugget.holder.LoginEvent;
import com.nortevio.nugget.support.sharesdk.ShareFragment;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.nugget.support.webview.data.RightAction;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the H5 pages: shows the page of the intent's "web_data" (an IWebData) with the app's
 * parameters (token, env, userId, appVersion), and answers the page's bridge calls through
 * JsBridgeHandler.
 */
public class WebViewActivity extends BaseActivity implements JsBridgeHandler.ActionListener,
        ProgressContent.ProgressItemClickListener {
    /** Lets a desktop browser debug the pages (set by the environment screen). */
    public static boolean debugEnabled = false;

    public Toolbar toolbar;
    private ProgressBar progressBar;
    private ProgressContent progressContent;
    private JsBridgeWebView webView;
    private IWebData webData;
    /**
     * Set when a load reports an error and reset when the next page starts, so onPageFinished does
     * not hide the error view.
     */
    private boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webData = (IWebData) getIntent().getSerializableExtra("web_data");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressContent = (ProgressContent) findViewById(R.id.progress_content);
        webView = (JsBridgeWebView) findViewById(R.id.web_view);
        // Views are found before this check, but a missing IWebData ends the activity before any
        // setup or load takes place.
        if (webData == null) {
            finish();
            return;
        }
        initToolbar();
        initWebView();
        loadPage();
    }

    private void initToolbar() {
        toolbar.setTitle(webData.getTitle());
        toolbar.setNavigationIcon(R.drawable.web_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // The share menu appears only when the page asks for it and also supplies the content to
        // share.
        if (RightAction.SHARE.getValue().equals(webData.getRightAction()) && webData.getShare() != null) {
            toolbar.getMenu().add(R.string.web_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ShareFragment.show(getSupportFragmentManager(), webData.getShare());
                    return true;
                }
            });
        }
    }

    private void initWebView() {
        // The debug switch exists only from KitKat up, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debugEnabled);
        }
        webView.getSettings().setDomStorageEnabled(true);
        // Appends the app marker to the system user agent, with no separator, so pages can tell
        // they run inside the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "Nugget");
        progressContent.setProgressItemClickListener(this);
        webView.setWebChromeClient(new JsBridge.BridgeWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides once the load reaches 100 and shows again as soon as a new load
                // reports progress.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new JsBridge.BridgeWebViewClient(webView.getBridge()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                progressContent.showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load, so content is shown only when no
                // error was seen.
                if (!loadFailed) {
                    progressContent.showContent();
                }
                // The page's own title is used only when the IWebData gave none.
                if (TextUtils.isEmpty(webData.getTitle()) && !TextUtils.isEmpty(view.getTitle())) {
                    toolbar.setTitle(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                progressContent.showError();
            }
        });
        // Each bridge method is registered under its string value, and every handler reports back
        // through this activity.
        for (BridgeMethod method : BridgeMethod.values()) {
            webView.registerHandler(method.getValue(), new JsBridgeHandler(this, this, webView, method));
        }
    }

    private void loadPage() {
        // The URL is rebuilt from webData each time, so a later call picks up the current token
        // and user id.
        String url = new UrlBuilder(this, webData.getUrl())
                .withToken()
                .withEnv()
                .withUserId()
                .withAppVersion(false)
                .build();
        Logger.debug("WebViewActivity", "load " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onRetry() {
        // Reload repeats the current page, which may differ from the first URL once the user has
        // navigated.
        webView.reload();
    }

    @Override
    public void onAction(BridgeMethod action) {
        Logger.debug("WebViewActivity", "bridge call " + action.getValue());
    }

    @Override
    protected void handleBack() {
        // Back steps through the page's history first and leaves the activity only when there is
        // no page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.handleBack();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // a page that may change while away (a login, a purchase) is shown afresh
        if (webData.canReload()) {
            webView.reload();
        }
    }

    /** A page asks for a login (bridge action 5): the login sheet opens over it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        showLogin();
    }

    /** A login done over the page: the page loads again with the user's token and id. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(FlagHolderI event) {
        // Only a true flag reloads. loadPage is used instead of reload so that the URL carries the
        // new token.
        if (event.value) {
            loadPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the registration single, because
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        webView.onResume();
        // A screen-view event is tracked on every return to the front, and only when the page
        // supplied sensors properties.
        if (webData.getSensorsData() != null && !webData.getSensorsData().isEmpty()) {
            new SensorsEventBuilder("$AppViewScreen").putProperties(webData.getSensorsData()).track();
        }
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The bridge is released before the web view is destroyed, while the view still exists.
        webView.release();
        webView.destroy();
        super.onDestroy();
    }
}
