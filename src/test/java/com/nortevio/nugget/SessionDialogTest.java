/*
 * Robolectric tests of what the app does when a request carries a token the back end no longer
 * accepts. Each test stores a user from loginElsewhere and then builds a screen, so that a resumed
 * activity is there to show a dialog. It then calls UserManager.refreshUser and waits until
 * shownTitle returns the expected Chinese title. A second loginElsewhere for the same phone makes
 * the stored token stale, and replacing the token string gives one the back end never issued. The
 * kick test repeats twice on MainActivity's Me tab, logging in again through the sheet each time.
 * A last test checks that a valid token keeps the user logged in.
 */
package com.nortevio.nugget;

import static com.nortevio.nugget.AccountTestSupport.loginElsewhere;
import static com.nortevio.nugget.AccountTestSupport.loginOnTheSheet;
import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeActivity;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A request whose token a later login replaced is answered with 34024, and the screen
 * shows the forced-logout dialog, which logs out; an unknown token (34007) brings the
 * login-expired dialog. Both are reached the way the app reaches them, through NuggetSubscriber
 * and the resumed BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class SessionDialogTest {

    /**
     * Runs once for the class, before any activity is built, so the screens' requests find the
     * servers listening.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
        QuoteFeedServer.start();
    }

    /**
     * Returns null when there is no dialog, when the latest one is dismissed, or when it has no
     * R.id.title view, so callers that compare a literal with equals stay false and do not throw.
     */
    private static String shownTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView title = (TextView) dialog.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void aReplacedTokenBringsTheForcedLogoutDialog() throws Exception {
        // The user from this first login is stored, so the token carried by later requests is this
        // login's.
        UserManager.getInstance().setUser(loginElsewhere("13800000002").user);
        assertTrue(UserManager.getInstance().isLoggedIn());
        // The controller is kept so the screen can be finished at the end of the test.
        ActivityController<RealTimeActivity> screen = Robolectric.buildActivity(RealTimeActivity.class,
                RealTimeActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup();

        // The second login's result is discarded; only its effect on the first token matters here.
        loginElsewhere("13800000002");
        // This sends a request with the now-replaced token, and the dialog is expected from its
        // answer.
        UserManager.refreshUser();

        assertTrue(waitFor(() -> "您的账号已在其他设备上登录，请重新登录".equals(shownTitle())));
        // The dialog goes together with a logout, so the user manager no longer holds a logged-in
        // user.
        assertFalse(UserManager.getInstance().isLoggedIn());
        screen.get().finish();
    }

    /** Each kick logs out, the second as the first; 立即登录 opens the sheet, and the Me tab shows who logs in there. */
    @Test
    public void eachKickLogsOutAndTheMeTabShowsTheNextLogin() throws Exception {
        UserManager.getInstance().setUser(loginElsewhere("13800000001").user);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the Me tab first puts tv_me_nickname in the shown hierarchy, which the
        // nickname wait needs.
        assertTrue(main.findViewById(R.id.tv_me).performClick());
        // Each row is a phone and the nickname expected after logging in with it. The rows
        // alternate users, so each pass kicks the user that the previous pass logged in.
        String[][] next = {{"13800000002", "Reader Two"}, {"13800000001", "Reader One"}};
        for (String[] user : next) {
            // The phone is read from the current user, so the first pass kicks 13800000001 and the
            // second kicks 13800000002.
            loginElsewhere(UserManager.getInstance().getUser().phone);
            UserManager.refreshUser();
            assertTrue(waitFor(() -> "您的账号已在其他设备上登录，请重新登录".equals(shownTitle())));
            assertFalse(UserManager.getInstance().isLoggedIn());
            // R.id.right is the dialog button that opens the login sheet; performClick is true
            // only if it has a listener.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick());
            loginOnTheSheet(main, user[0]);
            TextView nickname = (TextView) main.findViewById(R.id.tv_me_nickname);
            // isShown is true only when the view and all its ancestors are visible, so the
            // nickname must be both on screen and the expected one.
            assertTrue(waitFor(() -> nickname.isShown() && user[1].equals(nickname.getText().toString())));
        }
    }

    @Test
    public void anUnknownTokenBringsTheLoginExpiredDialog() throws Exception {
        // A real user is taken and only its token is swapped, so the uid and the other fields stay
        // as the back end gave them.
        com.nortevio.httpprovider.data.User user = loginElsewhere("13800000001").user;
        user.token = "token-that-the-back-end-never-gave";
        UserManager.getInstance().setUser(user);
        Robolectric.buildActivity(RealTimeActivity.class,
                RealTimeActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup();

        UserManager.refreshUser();

        assertTrue(waitFor(() -> "您的登录已过期，请重新登录".equals(shownTitle())));
    }

    @Test
    public void aValidTokenKeepsTheUser() throws Exception {
        UserManager.getInstance().setUser(loginElsewhere("13800000001").user);
        Robolectric.buildActivity(RealTimeActivity.class,
                RealTimeActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup();

        // The reference is kept so that identity (!=), not equality, shows that the answer stored
        // a new user object.
        com.nortevio.httpprovider.data.User before = UserManager.getInstance().getUser();
        UserManager.refreshUser();

        // the back end's answer stores the user it names anew
        assertTrue(waitFor(() -> UserManager.getInstance().getUser() != before));
        assertTrue(UserManager.getInstance().isLoggedIn());
        // u10001 is the uid the back end gives the user with phone 13800000001.
        assertEquals("u10001", UserManager.getInstance().getUid());
    }
}
