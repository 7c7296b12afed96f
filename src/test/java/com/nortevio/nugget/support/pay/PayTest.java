package com.nortevio.nugget.support.pay;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.stubserver.BackEnd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * J69: buying product "B" on the pay screen: the goods come from the back end, the order and the charge are made
 * there, and Ping++ (which has no payment channel here) answers cancelled; the back end confirms the charge unpaid,
 * the screen says the payment was cancelled and the user gains no permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class PayTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
    }

    @Test
    public void aPurchaseEndsUnpaidAsCancelled() throws Exception {
        PayActivity activity = openPayScreen();
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        activity.findViewById(R.id.tv_pay).performClick();

        assertTrue(waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        JsonObject user = new Gson().fromJson(get(BackEnd.start() + "/api.stockapp.example/xltg-stock/check/user/token",
                "token-u10001"), JsonObject.class).getAsJsonObject("data").getAsJsonObject("user");
        assertEquals(0, user.get("permission").getAsInt());
    }

    @Test
    public void nothingIsOrderedBeforeTheProtocolIsAccepted() throws Exception {
        PayActivity activity = openPayScreen();
        activity.findViewById(R.id.tv_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pay_protocol_unchecked), ShadowToast.getTextOfLatestToast());
    }

    private static PayActivity openPayScreen() throws Exception {
        User user = new User();
        user.uid = "u10001";
        user.token = "token-u10001";
        user.nickname = "Reader One";
        user.phone = "13800000001";
        UserManager.getInstance().setUser(user);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_title);
        assertTrue(waitFor(() -> "VIP服务（季度）".equals(name.getText().toString())));
        assertEquals("¥298.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        return activity;
    }

    private static String get(String url, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("authorization", token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
