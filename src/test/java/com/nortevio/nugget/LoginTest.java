package com.nortevio.nugget;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.event.LoginStatusChangedEvent;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.me.login.LoginSuccessDialog;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeActivity;
import com.nortevio.stubserver.AccountNewsEndpoints;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The login sheet asks the back end for an SMS code; only the code that was sent logs in, a
 * wrong one is refused with the back end's message, and a bad phone never reaches the back end; the
 * login ad shows after the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class LoginTest {

    private static final String PHONE = "13800000001";
    private final List<Boolean> loginEvents = new ArrayList<>();
    private FragmentActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
        QuoteFeedServer.start();
    }

    @Before
    public void openLogin() throws Exception {
        UserManager.getInstance().logout();
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(RealTimeActivity.class,
                RealTimeActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        LoginFragment.open(activity.getSupportFragmentManager());
    }

    @After
    public void unregister() {
        idle();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginStatusChanged(LoginStatusChangedEvent event) {
        loginEvents.add(event.value);
    }

    /** Lets the click's follow-ups run (the debounced buttons take clicks again after that). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with that text; a failure names the latest toast. */
    private static void waitForToast(String text) throws InterruptedException {
        boolean shown = waitFor(() -> ShadowToast.showedToast(text));
        assertTrue("no toast \"" + text + "\", the latest: " + ShadowToast.getTextOfLatestToast(), shown);
    }

    private Fragment sheet() {
        return activity.getSupportFragmentManager().findFragmentByTag("LoginFragment");
    }

    private View view(int id) {
        return sheet().getView().findViewById(id);
    }

    @Test
    public void theSentCodeLogsInAndAWrongOneIsRefused() throws Exception {
        assertTrue(waitFor(() -> sheet() != null && sheet().getView() != null));
        ((EditText) view(R.id.et_phone)).setText(PHONE);
        view(R.id.tv_get_code).performClick();
        idle();
        // the app's own answer to "get code": from then on it holds the request id the login sends back (the SMS
        // outbox alone is filled before that answer arrives, and may hold a code of an earlier test class)
        waitForToast(activity.getString(R.string.login_request_verify_code_success));
        String code = AccountNewsEndpoints.lastCodeSentTo(PHONE);

        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) view(R.id.et_verify_code)).setText(wrong);
        view(R.id.tv_login).performClick();
        idle();
        waitForToast("wrong verification code");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNotNull(sheet());

        ((EditText) view(R.id.et_verify_code)).setText(code);
        view(R.id.tv_login).performClick();
        idle();
        assertTrue(waitFor(() -> UserManager.getInstance().isLoggedIn()));
        assertEquals("u10001", UserManager.getInstance().getUid());
        assertEquals("Reader One", UserManager.getInstance().getUser().nickname);
        assertTrue(UserManager.getInstance().getToken().startsWith("token-u10001-"));
        assertEquals(0, UserManager.getInstance().getUser().permission);
        assertTrue(waitFor(() -> sheet() == null));
        assertEquals(true, loginEvents.get(loginEvents.size() - 1));
        // the login ad (data/ads.json, downloaded when the sheet opened) follows the login
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginSuccessDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aCancelledWechatSignInLeavesThePhoneLoginUsable() throws Exception {
        assertTrue(waitFor(() -> sheet() != null && sheet().getView() != null));
        view(R.id.iv_wechat_login).performClick();
        idle();
        // the user backs out of WeChat: the platform reports a cancel to the listener the sheet's tap set on it
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Field listener = Platform.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PlatformActionListener) listener.get(wechat)).onCancel(wechat, Platform.ACTION_USER_INFOR);
        idle();
        assertTrue("the login button is disabled after the cancel", view(R.id.tv_login).isEnabled());

        ((EditText) view(R.id.et_phone)).setText(PHONE);
        view(R.id.tv_get_code).performClick();
        idle();
        waitForToast(activity.getString(R.string.login_request_verify_code_success));
        ((EditText) view(R.id.et_verify_code)).setText(AccountNewsEndpoints.lastCodeSentTo(PHONE));
        view(R.id.tv_login).performClick();
        idle();
        assertTrue(waitFor(() -> UserManager.getInstance().isLoggedIn()));
        assertTrue(waitFor(() -> sheet() == null));
    }

    @Test
    public void aBadPhoneOrAShortCodeNeverReachesTheBackEnd() throws Exception {
        assertTrue(waitFor(() -> sheet() != null && sheet().getView() != null));
        ((EditText) view(R.id.et_phone)).setText("2380000000");
        view(R.id.tv_get_code).performClick();
        idle();
        assertEquals(activity.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        assertNull(AccountNewsEndpoints.lastCodeSentTo("2380000000"));

        ((EditText) view(R.id.et_phone)).setText("13800000009");
        ((EditText) view(R.id.et_verify_code)).setText("12");
        view(R.id.tv_login).performClick();
        idle();
        assertEquals(activity.getString(R.string.invalid_verify_code), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
