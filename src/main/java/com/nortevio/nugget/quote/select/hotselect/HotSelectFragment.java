/*
 * Shows a stock-picking H5 page in a JS-bridge WebView inside a scroll view, with a progress
 * overlay that switches between loading, content and error. The presenter from createPresenter
 * calls unregisterFromParent when it is shown, and onRetry from the overlay does the same; both go
 * through isEffectivelyVisible, which builds the URL and loads it. onViewCreated must bind the
 * views before initWebView sizes the WebView, installs the page client and registers the navigate
 * handler. onDestroy tears the WebView down first and unbinds last, because unbinding nulls the
 * fields the teardown reads.
 */
package com.nortevio.nugget.quote.select.hotselect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.domain.config.DomainLink;
import com.nortevio.domain.config.H5Path;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.logutil.Logger;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.webview.BridgeMethod;
import com.nortevio.nugget.support.webview.NavigationInfo;
import com.nortevio.nugget.support.webview.Navigator;
import com.nortevio.nugget.support.webview.UrlBuilder;
import com.nortevio.nugget.support.webview.UrlHelper;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics;

public class HotSelectFragment extends LazyFragment implements HotSelectView, ProgressContent.ProgressItemClickListener {

    @BindView(R.id.web_view)
    JsBridgeWebView bridgeWebView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.ns_content)
    NestedScrollView nestedScrollView;

    private Unbinder unbinder;

    @Override
    public LoadingPresenter createPresenter() {
        return registerWithParent();
    }

    public HotSelectPresenter registerWithParent() {
        return new HotSelectPresenter(new BaseModel(), this);
    }

    @Override
    public void unregisterFromParent() {
        // Reloads the whole page each time, and the presenter calls this on every show, so each
        // show fetches fresh content.
        isEffectivelyVisible();
    }

    @Override
    public void onRetry() {
        isEffectivelyVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_select, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors as well as exceptions from the WebView teardown are only logged, so the unbind
        // below still runs if release or destroy fails.
        try {
            bridgeWebView.release();
            bridgeWebView.destroy();
            bridgeWebView.clearCache(false);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        } catch (Error error) {
            Logger.logError(error.getMessage());
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because initWebView reads all three bound fields.
        unbinder = ButterKnife.bind(this, view);
        initWebView();
    }

    private void isEffectivelyVisible() {
        // The builder starts from the base URL made of the stocks domain and the hot-select path,
        // then adds the token, environment, user id and app version before build produces the
        // final string.
        bridgeWebView.loadUrl(new UrlBuilder(getActivity(), UrlHelper.buildUrl(DomainLink.STOCKS, H5Path.HOT_SELECT)).withToken().withEnv().withUserId().withAppVersion(false).build());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible stays false until the fragment has a view, so a hint that arrives before
        // onCreateView never touches the still-null scroll view; once shown, the page restarts
        // from the top.
        if (isVisible()) {
            nestedScrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected SensorsAnalytics.SensorsEventBuilder buildSensorsEvent() {
        return super.buildSensorsEvent().setTitle("选股-热度选股");
    }

    private void initWebView() {
        //设置宽高比例
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bridgeWebView.getLayoutParams();
        // Height is the screen width times 2.32, rounded by adding 0.5 before the int cast: a
        // 1080-pixel-wide screen gives 2505.6 + 0.5 = 2506.1, which becomes 2506. The cast needs
        // the WebView's parent to be a LinearLayout.
        linearParams.height = (int) ((0.5 + dm.widthPixels * 2.32));
        bridgeWebView.setLayoutParams(linearParams);

        progressContent.setProgressItemClickListener(this);

        WebSettings settings = bridgeWebView.getSettings();
        String userAgentString = settings.getUserAgentString();
        // "Nugget" is appended straight onto the default agent string, with no separator.
        settings.setUserAgentString(userAgentString + "Nugget");
        bridgeWebView.setWebViewClient(new JsBridge.BridgeWebViewClient(bridgeWebView.getBridge()) {
            // Shared by the callbacks of one load. It is reset on start and set on error, and
            // onPageFinished checks it so a failed load keeps the error view instead of switching
            // to content.
            private boolean pageError;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("HotSelectFragment", "onPageFinished: ");
                if (!pageError) {
                    progressContent.showContent();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("HotSelectFragment", "onPageStarted");
                pageError = false;
                progressContent.showProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("HotSelectFragment", "onError"+errorCode+" "+description);
                pageError = true;
                progressContent.showError();
            }
        });

        bridgeWebView.registerHandler(BridgeMethod.NAVIGATE.getValue(), new JsBridge.BridgeHandler() {
            @Override
            public void handler(String action, WebViewJavascriptBridge.JavaScriptCallback callback) {
                // The action string sent by the page is parsed into navigation info and carried
                // out against the host activity.
                Navigator.navigate(NavigationInfo.parse(action), HotSelectFragment.this.getActivity());
            }
        });
    }

}
