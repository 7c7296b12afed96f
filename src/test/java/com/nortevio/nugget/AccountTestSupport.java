package com.nortevio.nugget;

import static com.nortevio.nugget.LooperWaits.waitFor;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.me.UserManager;
import com.google.gson.reflect.TypeToken;
import com.nortevio.stubserver.AccountNewsEndpoints;
import com.nortevio.stubserver.BackEnd;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** What the account tests share: a user logged in as the app keeps one, and logging in from "another device". */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Logs a user in the way the app keeps one, then lets the app refresh the record from the back end. */
    public static void loginAs(String uid, String token) throws Exception {
        User user = new User();
        user.uid = uid;
        user.token = token;
        UserManager.getInstance().setUser(user);
        UserManager.refreshUser();
        waitFor("user refresh", () -> UserManager.getInstance().getUser().id != 0);
    }

    /** A login on another device, straight against the back end: asks a code, reads the SMS, logs in. */
    static LoginResult loginElsewhere(String phone) throws Exception {
        String base = BackEnd.start() + "/api.stockapp.example/xltg-stock/";
        Result<HashMap<String, Map<String, Object>>> sent = new Gson().fromJson(get(base + "sms/send/code?phone=" + phone),
                new TypeToken<Result<HashMap<String, Map<String, Object>>>>() { }.getType());
        String id = (String) sent.data.get("token").get("id");
        Result<LoginResult> login = new Gson().fromJson(get(base + "sms/verify/code?token=" + id + "&phone=" + phone
                + "&verifyCode=" + AccountNewsEndpoints.lastCodeSentTo(phone)), new TypeToken<Result<LoginResult>>() { }.getType());
        login.data.user.token = login.data.token;
        return login.data;
    }

    /** Logs in on the login sheet that the screen shows, as a user does: the phone, the code that the SMS brought. */
    public static void loginOnTheSheet(FragmentActivity activity, String phone) throws Exception {
        FragmentManager fragments = activity.getSupportFragmentManager();
        waitFor("the login sheet", () -> fragments.findFragmentByTag("LoginFragment") != null
                && fragments.findFragmentByTag("LoginFragment").getView() != null);
        View sheet = fragments.findFragmentByTag("LoginFragment").getView();
        ShadowToast.reset();
        ((EditText) sheet.findViewById(R.id.et_phone)).setText(phone);
        sheet.findViewById(R.id.tv_get_code).performClick();
        waitFor("the code", () -> ShadowToast.showedToast(activity.getString(R.string.login_request_verify_code_success)));
        ((EditText) sheet.findViewById(R.id.et_verify_code)).setText(AccountNewsEndpoints.lastCodeSentTo(phone));
        sheet.findViewById(R.id.tv_login).performClick();
        waitFor("the login", () -> UserManager.getInstance().isLoggedIn());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
