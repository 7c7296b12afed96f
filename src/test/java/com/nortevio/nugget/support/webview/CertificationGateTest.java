package com.nortevio.nugget.support.webview;

import static com.nortevio.nugget.AccountTestSupport.loginOnTheSheet;
import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.AndroidHost;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.LooperWaits;
import com.nortevio.nugget.MainActivity;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.stubserver.AccountNewsEndpoints;
import com.nortevio.stubserver.BackEnd;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The mall and the AI diagnosis open only for a user with both real-name certification and risk
 * assessment; anyone else gets the certification page, whose forms the back end checks and whose successes
 * reach the app through the bridge; a guest on that page is asked to log in (the bridge's action 5), and the page goes on
 * with the user who logs in on the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class CertificationGateTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
    }

    @Test
    public void theMallAndTheDiagnosisAskForCertificationFirst() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().setUser(user("u10001", "token-u10001", true, false));
        assertTrue(url(WebViewIntents.shoppingIntent(app)).contains("#/app/v1.0.0/certification"));
        assertTrue(url(WebViewIntents.aiExamineIntent(app, "sh600000")).contains("#/app/v1.0.0/certification"));
        assertEquals(app.getString(R.string.text_recognise), data(WebViewIntents.shoppingIntent(app)).getTitle());

        UserManager.getInstance().setUser(user("u10001", "token-u10001", true, true));
        assertEquals(app.getString(R.string.text_risk_assessment), data(WebViewIntents.certificationIntent(app)).getTitle());

        UserManager.getInstance().setUser(user("u10002", "token-u10002", true, true));
        assertTrue(url(WebViewIntents.shoppingIntent(app)).endsWith("#/app/v1.0.0/mall"));
        assertTrue(url(WebViewIntents.aiExamineIntent(app, "sh600000")).endsWith("#/app/v1.0.0/diagnosis/sh600000"));
    }

    @Test
    public void aCertificationDoneOnThePageOpensTheGate() throws Exception {
        // a new user, logged in by SMS: neither certified nor assessed
        String base = BackEnd.start() + "/api.stockapp.example/xltg-stock/";
        String phone = "13900000066";
        JsonObject sent = new Gson().fromJson(get(base + "sms/send/code?phone=" + phone), JsonObject.class);
        String codeId = sent.getAsJsonObject("data").getAsJsonObject("token").get("id").getAsString();
        JsonObject login = new Gson().fromJson(get(base + "sms/verify/code?token=" + codeId + "&phone=" + phone
                + "&verifyCode=" + AccountNewsEndpoints.lastCodeSentTo(phone)), JsonObject.class).getAsJsonObject("data");
        User user = new Gson().fromJson(login.get("user"), User.class);
        user.token = login.get("authorization").getAsString();
        UserManager.getInstance().setUser(user);
        Application app = RuntimeEnvironment.getApplication();
        Intent gate = WebViewIntents.shoppingIntent(app);
        assertTrue(url(gate).contains("#/app/v1.0.0/certification"));

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, gate).setup().get();
        JsBridgeWebView webView = (JsBridgeWebView) activity.findViewById(R.id.web_view);
        String pageUrl = shadowOf(webView).getLastLoadedUrl().replaceFirst("\\?(.*)#/app/v1\\.0\\.0/(.*)", "page/$2?$1");
        String page = WebViewBridgeTest.fetch(pageUrl);
        assertTrue(page.contains("id=\"recogniseForm\""));
        String api = pageUrl.replaceFirst("page/certification\\?.*", "api/");
        String token = "token=" + user.token;

        // the back end checks the form: the ID number's check digit must hold
        assertEquals(400, post(api + "recognise", token + "&realName=Tester&idNumber=110101199003070012"));
        assertEquals(200, post(api + "recognise", token + "&realName=Tester&idNumber=110101199003070011"));
        // then the page tells the app (actionType 2), and the app shows the risk assessment next
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("ytx_yy");
        bridge._handleMessageFromJs(new JSONObject().put("handlerName", "ytx:actionInfo").put("data", "{\"actionType\":2}").toString());
        // the app marks the user and refreshes it from the back end (another record), which keeps the mark
        assertTrue(waitFor(() -> UserManager.getInstance().getUser() != user && UserManager.getInstance().getUser().hasRecognise));
        assertEquals(app.getString(R.string.text_risk_assessment), activity.toolbar.getTitle().toString());
        assertTrue(url(WebViewIntents.shoppingIntent(app)).contains("#/app/v1.0.0/certification"));

        // the risk assessment needs every answer
        assertEquals(400, post(api + "assessment", token + "&q1=2&q2=3&q3=1&q4=4"));
        assertEquals(200, post(api + "assessment", token + "&q1=2&q2=3&q3=1&q4=4&q5=2"));
        User recognised = UserManager.getInstance().getUser();
        bridge._handleMessageFromJs(new JSONObject().put("handlerName", "ytx:actionInfo").put("data", "{\"actionType\":3}").toString());
        // marked and refreshed again: the back end keeps both
        assertTrue(waitFor(() -> UserManager.getInstance().getUser() != recognised && UserManager.getInstance().getUser().hasRiskAssessment
                && UserManager.getInstance().getUser().hasRecognise));
        assertTrue(url(WebViewIntents.shoppingIntent(app)).endsWith("#/app/v1.0.0/mall"));
        assertFalse(UserManager.getInstance().hasPermission(1));
    }

    @Test
    public void aGuestOnTheCertificationPageLogsInAndThePageGoesOnWithTheUser() throws Exception {
        // a guest taps 立即诊股 on the home tab: the gate sends it to the certification page
        UserManager.getInstance().setUser(new User());
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LooperWaits.allowClicks();
        waitFor("the diagnosis card", () -> main.findViewById(R.id.tv_zg_action) != null);
        assertTrue(main.findViewById(R.id.tv_zg_action).performClick());
        WebViewActivity activity = (WebViewActivity) AndroidHost.start(shadowOf(main).getNextStartedActivity());
        JsBridgeWebView webView = (JsBridgeWebView) activity.findViewById(R.id.web_view);
        String pageUrl = shadowOf(webView).getLastLoadedUrl().replaceFirst("\\?(.*)#/app/v1\\.0\\.0/(.*)", "page/$2?$1");
        assertTrue(pageUrl, pageUrl.contains("page/certification?"));

        // the page asks the back end for the user's status, which knows no guest: it asks the app for a login
        assertEquals(401, status(pageUrl));
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("ytx_yy");
        bridge._handleMessageFromJs(new JSONObject().put("handlerName", "ytx:actionInfo").put("data", "{\"actionType\":5}").toString());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        assertTrue(sheet instanceof LoginFragment);
        assertTrue(sheet.getDialog().isShowing());

        // logged in on the sheet, the page loads again with the user, whose status the back end now answers
        loginOnTheSheet(activity, "13900000065");
        String uid = UserManager.getInstance().getUid();
        assertFalse(uid.isEmpty());
        String reloaded = shadowOf(webView).getLastLoadedUrl().replaceFirst("\\?(.*)#/app/v1\\.0\\.0/(.*)", "page/$2?$1");
        assertEquals(uid, Uri.parse(reloaded).getQueryParameter("userId"));
        assertEquals(200, status(reloaded));
    }

    /** The answer of the back end to the page's status request, with the page's token. */
    private static int status(String pageUrl) throws Exception {
        HttpURLConnection status = (HttpURLConnection) new URL(pageUrl.replaceFirst("page/certification\\?.*",
                "api/status?token=") + Uri.parse(pageUrl).getQueryParameter("token")).openConnection();
        return status.getResponseCode();
    }

    private static User user(String uid, String token, boolean hasRiskAssessment, boolean hasRecognise) {
        User user = new User();
        user.uid = uid;
        user.token = token;
        user.hasRiskAssessment = hasRiskAssessment;
        user.hasRecognise = hasRecognise;
        return user;
    }

    private static IWebData data(Intent intent) {
        return (IWebData) intent.getSerializableExtra("web_data");
    }

    private static String url(Intent intent) {
        return data(intent).getUrl();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }
}
