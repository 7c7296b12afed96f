/*
 * Drives PayActivity against the stub back end, reading results through Robolectric's toast and
 * dialog shadows. openPayScreen puts a fixed user into UserManager, builds the screen and waits
 * for the goods' title before checking price and phone, so each test starts from a loaded screen.
 * Results are read from the latest toast, the latest dialog, the clipboard and the next started
 * activity. The purchase test also fetches the user from the back end over HTTP with its token, to
 * see that its permission stayed 0.
 */
package com.nortevio.nugget.support.pay;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.AccountTestSupport;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.dialog.ProtocolDialog;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.widget.InfoDialog;
import com.nortevio.stubserver.BackEnd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Buying product "B" on the pay screen: the goods come from the back end, the order and the charge are made
 * there, and Ping++ (which has no payment channel here) answers cancelled; the back end confirms the charge unpaid,
 * the screen says the payment was cancelled and the user gains no permission. The protocol
 * opens in its dialog; the adviser's WeChat id is shown and copied, and the dialog's button opens WeChat.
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

        // This toast is the only sign on screen that the payment came back cancelled.
        assertTrue(waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast())));
        // A cancelled payment leaves the pay screen open.
        assertFalse(activity.isFinishing());
        // BackEnd.start() is called again only for its return value, the base the API path is
        // appended to. get sends the token in the authorization header.
        JsonObject user = new Gson().fromJson(get(BackEnd.start() + "/api.stockapp.example/xltg-stock/check/user/token",
                "token-u10001"), JsonObject.class).getAsJsonObject("data").getAsJsonObject("user");
        // A permission of 0 means no bits were granted, so the unpaid charge unlocked nothing.
        assertEquals(0, user.get("permission").getAsInt());
    }

    @Test
    public void nothingIsOrderedBeforeTheProtocolIsAccepted() throws Exception {
        PayActivity activity = openPayScreen();
        // Without the protocol checked, the click only raises the unchecked-protocol toast; the
        // idle lets that toast show.
        activity.findViewById(R.id.tv_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pay_protocol_unchecked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProtocolOpensInItsDialog() throws Exception {
        PayActivity activity = openPayScreen();
        TextView protocol = (TextView) activity.findViewById(R.id.tv_protocol);
        // data/goods.json: the risk tips are the protocol
        assertTrue(waitFor(() -> "《服务协议及风险揭示书》".equals(protocol.getText().toString())));
        protocol.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The protocol dialog shows the product name as its title and the protocol text as its
        // content.
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());
        assertEquals("VIP服务（季度）", text(dialog, R.id.title));
        assertEquals("《服务协议及风险揭示书》", text(dialog, R.id.content));
    }

    @Test
    public void theAdviserDialogCopiesTheWechatIdAndOpensWechat() throws Exception {
        // This user is logged in through the back end, because the adviser comes from that user's
        // record.
        AccountTestSupport.loginAs("u10002", "token-u10002");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        activity.findViewById(R.id.tv_adviser).performClick();
        waitFor("adviser dialog", () -> ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // data/users.json: the second user's adviser
        assertEquals("adviser_li", text(dialog, R.id.title));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The id is already on the clipboard when the dialog shows, before any button is pressed.
        assertEquals("adviser_li", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.open_wechat), text(dialog, R.id.right));

        // The right button closes the dialog and starts the messenger app's launcher activity
        // directly, by package and class.
        dialog.findViewById(R.id.right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static PayActivity openPayScreen() throws Exception {
        // setUser sets the user only locally, with no back-end login. Its uid and token match a
        // user the stub server knows, which the purchase test relies on when it queries that
        // token.
        User user = new User();
        user.uid = "u10001";
        user.token = "token-u10001";
        user.nickname = "Reader One";
        user.phone = "13800000001";
        UserManager.getInstance().setUser(user);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_title);
        // The title arrives with the goods response, so waiting for it means price and phone are
        // set too.
        assertTrue(waitFor(() -> "VIP服务（季度）".equals(name.getText().toString())));
        assertEquals("¥298.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        return activity;
    }

    /**
     * Reads the whole body as UTF-8. HttpURLConnection throws from getInputStream on an error
     * status, which fails the calling test.
     */
    private static String get(String url, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("authorization", token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
