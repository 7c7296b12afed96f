/*
 * Hosts a JS-bridge WebView that loads the stock-examination H5 page, adding token, environment,
 * user id and app version to the URL. onViewCreated builds the page entry and installs clients
 * that drive the progress bar and the loading, content and error states. It then records the entry
 * in a history list, registers the bridge handlers and loads the page. onLoad, called through
 * LazyFragment, loads the current page again. Back presses pop the history and reload the previous
 * entry while more than one entry remains, and onDestroyView tears the WebView down.
 */
package com.nortevio.nugget.examine;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.domain.config.DomainLink;
import com.nortevio.domain.config.H5Path;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.logutil.Logger;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.webview.BridgeMethod;
import com.nortevio.nugget.support.webview.JsBridgeHandler;
import com.nortevio.nugget.support.webview.UrlBuilder;
import com.nortevio.nugget.support.webview.UrlHelper;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.nugget.support.webview.data.WebDataType;
import com.nortevio.nugget.support.webview.data.WebViewData;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

public class ExamineStockFragment extends LazyFragment implements JsBridgeHandler.ActionListener{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.web_view)
    JsBridgeWebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Pages used as a stack; the last element is the current page.
     */
    private List<IWebData> webDataHistory = new ArrayList<>();
    /**
     * The page whose URL loadCurrentUrl builds; it is kept equal to the top of webDataHistory.
     */
    private IWebData currentWebData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examine_stock;
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        String url = UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.EXAMINE_STOCK)+"/";
        currentWebData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("")
                .build();
        // The clients are installed before the first load, so progress and error callbacks for
        // that load are caught.
        setupWebViewClients();
        addWebData(currentWebData);
        unregisterFromParent();
        isEffectivelyVisible();
    }

    private void addWebData(IWebData webData) {
        webDataHistory.add(webData);
    }

    /**
     * Registers one JsBridgeHandler per bridge method under that method's name, and each handler
     * reports back through this fragment's onAction.
     */
    private void unregisterFromParent() {
        webView.registerHandler(BridgeMethod.NAVIGATE.getValue(), new JsBridgeHandler(getContext(), this, webView, BridgeMethod.NAVIGATE));
        webView.registerHandler(BridgeMethod.ANALYTICS.getValue(), new JsBridgeHandler(getContext(), this, webView, BridgeMethod.ANALYTICS));
        webView.registerHandler(BridgeMethod.SHARE.getValue(), new JsBridgeHandler(getContext(), this, webView, BridgeMethod.SHARE));
        webView.registerHandler(BridgeMethod.DESTROY.getValue(), new JsBridgeHandler(getContext(), this, webView, BridgeMethod.DESTROY));
        webView.registerHandler(BridgeMethod.ACTION.getValue(), new JsBridgeHandler(getContext(), this, webView, BridgeMethod.ACTION));
    }

    /**
     * Loads the current page and resumes the WebView; it is called from both onViewCreated and
     * onLoad.
     */
    private void isEffectivelyVisible() {

            loadCurrentUrl();
            webView.onResume();

    }

    private void loadCurrentUrl() {
        // Builds the page URL with token, environment, user id and app version added to it.
        String buildUrl = new UrlBuilder(getContext(), currentWebData.getUrl())
                .withToken()
                .withEnv()
                .withUserId()
                .withAppVersion(false)
                .build();
        Logger.debug(buildUrl + "");
        webView.loadUrl(buildUrl);
    }

    private void setupWebViewClients() {
        // Append "Nugget" to the user agent
        String userAgentString = webView.getSettings().getUserAgentString();
        // The suffix is appended directly to the existing agent string, with no separator.
        webView.getSettings().setUserAgentString(new StringBuffer(userAgentString).append("Nugget").toString());

        webView.setWebChromeClient(new JsBridge.BridgeWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("ExamineStockFragment", "onProgressChanged: " + newProgress);
                // The progress value, 0 to 100, goes straight into the bar.
                pb.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new JsBridge.BridgeWebViewClient(webView.getBridge()) {
            // onReceivedError sets this flag and onPageStarted clears it, so a failed load keeps
            // the error view instead of switching to content when onPageFinished follows.
            private boolean pageError;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageError) {
                    ExamineStockFragment.this.hideLoading();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageError = false;
                ExamineStockFragment.this.showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageError = true;
                ExamineStockFragment.this.showError();
            }
        });
    }

    private void showLoading() {
        progressContent.showProgress();
        pb.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressContent.showContent();
        pb.setVisibility(View.GONE);
    }

    private void showError() {
        progressContent.showError();
        pb.setVisibility(View.GONE);
    }

    @Override
    public void onAction(BridgeMethod method) {

    }

    @Override
    public boolean interceptBack() {
        // hasPrevious is taken before the pop, so it reports whether the back press was handled
        // inside the page history; registerWithParent does nothing while only one entry remains.
        boolean hasPrevious = webDataHistory != null && webDataHistory.size() > 1;
        registerWithParent();
        return hasPrevious;
    }

    @Override
    protected void onLoad(){
        super.onLoad();

        isEffectivelyVisible();
    }

    protected void registerWithParent() {
        // Pops the current entry, makes the new top current, reinstalls the clients and reloads
        // it; for example, history [A, B] becomes [A] and A is loaded.
        if (webDataHistory != null && webDataHistory.size() > 1) {
            // remove top of stack
            webDataHistory.remove(webDataHistory.size() - 1);

            // peek next top of stack
            currentWebData = webDataHistory.get(webDataHistory.size() - 1);
            if (currentWebData != null) {
                setupWebViewClients();
                loadCurrentUrl();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            webView.release();
            // Passing false to clearCache clears only the in-memory cache and leaves disk files in
            // place.
            webView.clearCache(false);
            webView.destroy();
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        } catch (Error e) {
            Logger.logError(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume is called only on API 17 and later, and only while the view field is
        // bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(null != webView) {
                webView.onResume();
            }
        }
    }
}
