package com.nortevio.nugget.support.webview;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.quote.list.QuoteListActivity;
import com.nortevio.nugget.support.pay.PayActivity;
import com.nortevio.stubserver.BackEnd;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The VIP page opens in WebViewActivity from the stub back end with the app's parameters,
 * and its "buy" link reaches the app through the bridge, which opens the pay screen. Robolectric's web
 * view runs no script, so the test does what the pages' scripts do: the entry page's hop to
 * page/<fragment path>, and the bridge script's message for a tapped link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class WebViewBridgeTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
    }

    @Test
    public void theVipPageLoadsFromTheBackEndAndItsBuyLinkOpensThePayScreen() throws Exception {
        User user = new User();
        user.uid = "u10001";
        user.token = "token-u10001";
        UserManager.getInstance().setUser(user);

        Intent intent = WebViewIntents.vipIntent(RuntimeEnvironment.getApplication());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        JsBridgeWebView webView = (JsBridgeWebView) activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);

        // the page asked for: the back end's H5 entry with the app's parameters, the page named in the fragment
        Uri loaded = Uri.parse(web.getLastLoadedUrl());
        assertTrue(loaded.toString(), loaded.toString().startsWith(BackEnd.start() + "/"));
        assertEquals("token-u10001", loaded.getQueryParameter("token"));
        assertEquals("u10001", loaded.getQueryParameter("userId"));
        assertEquals("production", loaded.getQueryParameter("env"));
        assertEquals("1.8.1", loaded.getQueryParameter("appVersion"));
        assertEquals("/app/v1.0.0/sale", loaded.getFragment());

        // the entry page opens page/<fragment path> with the same parameters
        String entry = fetch(loaded.buildUpon().fragment(null).build().toString());
        assertTrue(entry, entry.contains("location.replace(\"page/\""));
        String pageUrl = loaded.buildUpon().fragment(null).path(loaded.getPath() + "page/sale").build().toString();
        String page = fetch(pageUrl);
        assertTrue(page, page.contains("<title>VIP专享</title>"));

        // the page has loaded: the app puts its bridge script into it
        web.getWebViewClient().onPageFinished(webView, pageUrl);
        assertTrue(web.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        // the user taps "buy": the bridge script sends the link's handler and payload to the app's interface
        Matcher buy = Pattern.compile("id=\"buy\" data-handler=\"([^\"]+)\" data-payload='([^']*)'").matcher(page);
        assertTrue(buy.find());
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) web.getJavascriptInterface("ytx_yy");
        assertNotNull(bridge);
        bridge._handleMessageFromJs(new JSONObject().put("handlerName", buy.group(1)).put("data", buy.group(2)).toString());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aConceptTappedOnTheThemePageOpensItsListThroughTheBridge() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewIntents.hotSelectIntent(app))
                .setup().get();
        JsBridgeWebView webView = (JsBridgeWebView) activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        Uri loaded = Uri.parse(web.getLastLoadedUrl());
        assertEquals("/app/v1.0.0/theme", loaded.getFragment());
        String pageUrl = loaded.buildUpon().fragment(null).path(loaded.getPath() + "page/theme").build().toString();
        String page = fetch(pageUrl);
        web.getWebViewClient().onPageFinished(webView, pageUrl);

        // the user taps the first concept: its link names the navigate handler and the app link
        Matcher link = Pattern.compile("data-handler=\"(ytx:navigate)\" data-payload='([^']*)'>([^<]+)<").matcher(page);
        assertTrue(link.find());
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) web.getJavascriptInterface("ytx_yy");
        bridge._handleMessageFromJs(new JSONObject().put("handlerName", link.group(1)).put("data", link.group(2)).toString());
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric hands the started intents back newest first: the list, then MainActivity beneath it
        Intent list = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.list.QuoteListActivity", list.getComponent().getClassName());
        assertEquals("com.nortevio.nugget.MainActivity", main.getComponent().getClassName());
        com.nortevio.httpprovider.data.StockTheme theme = list.getParcelableExtra("stock_theme");
        assertEquals(link.group(3), theme.name);

        // the list shows that concept's stocks (data/themes.json: 银行 is id 3), the highest ratio first
        assertEquals("银行", theme.name);
        assertEquals("3", theme.id);
        QuoteListActivity listActivity = Robolectric.buildActivity(QuoteListActivity.class, list).setup().get();
        RecyclerView rows = (RecyclerView) listActivity.findViewById(R.id.rv_quote_list);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 4));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        String[] codes = {"600036", "601166", "600000", "601398"};
        for (int i = 0; i < codes.length; i++) {
            String name = ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString();
            assertTrue(name, name.endsWith("\n" + codes[i]));
        }
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
