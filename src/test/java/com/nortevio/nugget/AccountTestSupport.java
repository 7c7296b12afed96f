package com.nortevio.nugget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Result;
import com.google.gson.reflect.TypeToken;
import com.nortevio.stubserver.AccountNewsEndpoints;
import com.nortevio.stubserver.BackEnd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the account tests share: waiting for the app, and logging in from "another device". */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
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

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
