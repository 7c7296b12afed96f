package com.nortevio.nugget;

import static com.nortevio.nugget.AccountTestSupport.loginElsewhere;
import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.MeFragment;
import com.nortevio.nugget.me.OrderedServicesActivity;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeActivity;
import com.nortevio.nugget.research.ResearchReportActivity;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Me tab shows the logged-in user; signing in adds the day's points once, a
 * second tap the same day adds nothing, another user does not see them; its ordered services show
 * the user's service info and offer the upgrade; its message center lists the messages to everyone
 * and to the user, and a message opens the screen it links; its banner opens its page. Logged out,
 * it offers the login instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class MeTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
        QuoteFeedServer.start();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** MainActivity with its Me tab tapped: the Me tab's view. */
    private static View openMe() throws Exception {
        FragmentActivity main = (FragmentActivity) AndroidHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("the Me tab shows no MeFragment");
    }

    @Test
    public void showsTheUserAndSignsInOnceADay() throws Exception {
        UserManager.getInstance().setUser(loginElsewhere("13800000001").user);
        View me = openMe();
        assertEquals("Reader One", text(me, R.id.tv_me_nickname));
        assertEquals("13800000001", text(me, R.id.tv_me_phone));
        assertEquals(View.GONE, me.findViewById(R.id.tv_me_login).getVisibility());
        View sign = me.findViewById(R.id.tv_me_sign);
        assertTrue(waitFor(() -> text(me, R.id.tv_me_sign).equals(me.getContext().getString(R.string.me_sign_in))));

        sign.performClick();
        assertTrue(waitFor(() -> "10".equals(text(me, R.id.tv_me_score))));
        assertEquals(me.getContext().getString(R.string.me_signed_in), text(me, R.id.tv_me_sign));
        assertFalse(sign.isEnabled());

        View again = openMe();
        assertTrue(waitFor(() -> "10".equals(text(again, R.id.tv_me_score))));
        again.findViewById(R.id.tv_me_sign).performClick();
        // the back end answers that today is signed already: the button turns to "signed", no points added
        assertTrue(waitFor(() -> !again.findViewById(R.id.tv_me_sign).isEnabled()));
        assertEquals(me.getContext().getString(R.string.me_signed_in), text(again, R.id.tv_me_sign));
        assertEquals("10", text(again, R.id.tv_me_score));

        // another user, who has not signed in today: the first user's points go
        UserManager.getInstance().logout();
        UserManager.getInstance().setUser(loginElsewhere("13800000002").user);
        assertEquals("Reader Two", text(again, R.id.tv_me_nickname));
        assertTrue(waitFor(() -> again.findViewById(R.id.tv_me_sign).isEnabled()));
        assertEquals("", text(again, R.id.tv_me_score));
    }

    /** The Me tab of the user with that phone, its 我的服务 tapped: the ordered services screen. */
    private static Activity openOrderedServices(String phone) throws Exception {
        UserManager.getInstance().setUser(loginElsewhere(phone).user);
        openMe().findViewById(R.id.tv_me_ordered_services).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderedServicesActivity.class.getName(), started.getComponent().getClassName());
        return AndroidHost.start(started);
    }

    @Test
    public void orderedServicesShowTheUsersServiceAndOfferTheUpgrade() throws Exception {
        // data/users.json: the first user's service, updated and expiring on its dates
        View first = openOrderedServices("13800000001").getWindow().getDecorView();
        assertTrue(waitFor(() -> "2027-06-30".equals(text(first, R.id.tv_date))));
        assertEquals("2026-12-01", text(first, R.id.tv_lastest_update));

        Activity services = openOrderedServices("13800000002");
        View root = services.getWindow().getDecorView();
        // the second user has no paid service, so no update and no expiry date
        assertTrue(waitFor(() -> "--".equals(text(root, R.id.tv_date))));
        assertEquals("--", text(root, R.id.tv_lastest_update));

        services.findViewById(R.id.tv_upgrade).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewIntents.vipIntent(services).getComponent(), upgrade.getComponent());
    }

    @Test
    public void theMessageCenterListsTheUsersMessages() throws Exception {
        // data/messages.json: three messages to everyone, three to u10001 only
        UserManager.getInstance().setUser(loginElsewhere("13800000002").user);
        View me = openMe();
        me.findViewById(R.id.tv_me_messages).performClick();
        FragmentActivity main = (FragmentActivity) me.getContext();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv);
        // the three messages to everyone and the list's foot
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));

        // the newest links the research reports, the oldest the 7x24 flashes of category 3
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reports = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResearchReportActivity.class.getName(), reports.getComponent().getClassName());
        Activity reportScreen = AndroidHost.start(reports);
        RecyclerView reportList = (RecyclerView) reportScreen.findViewById(R.id.rc);
        // data/research.json: the first page of reports
        assertTrue(waitFor(() -> reportList.getAdapter().getItemCount() == 5));
        // pulled up at its end, the list goes on with the next page: reports 6 to 10
        reportList.scrollToPosition(4);
        assertTrue(waitFor(() -> !reportList.canScrollVertically(1), 5000));
        View refresh = reportScreen.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, refresh.getHeight() * 0.8f, 0));
        for (float y = 0.75f; y >= 0.2f; y -= 0.05f) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x, refresh.getHeight() * y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, refresh.getHeight() * 0.2f, 0));
        assertTrue(waitFor(() -> reportList.getAdapter().getItemCount() == 10));
        List<ResearchReport> shown = ((BaseQuickAdapter<ResearchReport, ?>) reportList.getAdapter()).getData();
        assertEquals("Research report 6", shown.get(5).title);
        assertEquals("Research report 10", shown.get(9).title);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent flashes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealTimeActivity.class.getName(), flashes.getComponent().getClassName());
        assertEquals(3, flashes.getIntExtra("key_category_id", 0));
    }

    @Test
    public void theBannerOpensItsPage() throws Exception {
        View me = openMe();
        ViewPager banner = (ViewPager) me.findViewById(R.id.vp_me_banner);
        // data/ads.json: the one user banner online, whose jump is its web page
        assertTrue(waitFor(() -> banner.getAdapter().getCount() == 1 && banner.getChildCount() == 1));
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewIntents.urlIntent(me.getContext(), "", "").getComponent(), page.getComponent());
        assertEquals("https://wx.stockapp.example/sina-taogu/mentor",
                ((IWebData) page.getSerializableExtra("web_data")).getUrl());
    }

    @Test
    public void loggedOutItOffersTheLogin() throws Exception {
        UserManager.getInstance().logout();
        View me = openMe();
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_me_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_me_sign).getVisibility());
        assertEquals("", text(me, R.id.tv_me_nickname));
    }
}
