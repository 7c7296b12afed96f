package com.nortevio.nugget.quote.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;
import com.nortevio.stubserver.SelectTestUsers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * J29..J31, J33..J36, J38: the selection tab shows its blocks' figures from the stub back end; each
 * paid block sends a user without the permission to its teaser; a user given the bits (by test code
 * only) sees the paid pool, whose filters change the list; the diagnosis picker opens the stock picked.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.nortevio.nugget.HostedNuggetApplication.class)
public class SelectStockTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
        QuoteFeedServer.start();
    }

    /** ButterKnife's click debouncing is static: a click left pending by an earlier test must not swallow this one's. */
    @org.junit.Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    /** Runs the main looper until the condition holds (answers come from the stub servers on other threads). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** The selection tab's fragment, as MainActivity.createTabFragment makes it for tv_select_stock. */
    private static FragmentActivity selectTab() throws Exception {
        // as every BaseActivity does on create: connect the quote feed
        com.nortevio.ngt.quotation.socket.QuotationSocketClient.getInstance().connect();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectStockFragment(), "TAB_SELECT_STOCK").commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static List<String> texts(RecyclerView list, String id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(
                    list.getResources().getIdentifier(id, "id", list.getContext().getPackageName()));
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Logs a user in the way the app keeps one, then lets the app refresh the record from the back end. */
    private static void loginAs(String uid, String token) throws Exception {
        User user = new User();
        user.uid = uid;
        user.token = token;
        UserManager.getInstance().setUser(user);
        UserManager.refreshUser();
        waitFor("user refresh", () -> UserManager.getInstance().getUser().id != 0);
    }

    @Test
    public void hubShowsBlockFiguresFromBackEnd() throws Exception {
        FragmentActivity main = selectTab();
        TextView quant = (TextView) view(main, "tv_data_quantificat");
        TextView digTime = (TextView) view(main, "tv_tip_dig_time");
        // quant: two weeks of +2.41% and +1.35% -> (1.0241 * 1.0135 - 1) = 3.79%
        waitFor("quant yield", () -> "3.79%".equals(quant.getText().toString()));
        String date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.parse("2024-05-13T01:00:00Z"));
        waitFor("dig time", () -> ("更新至" + date).equals(digTime.getText().toString()));
    }

    @Test
    public void userWithoutPermissionGetsTeasers() throws Exception {
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_hot_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.hotnugget.HotNuggetNotAccessActivity", hot.getComponent().getClassName());
        Activity teaser = open(hot);
        RecyclerView top3 = (RecyclerView) view(teaser, "recycler_view");
        waitFor("teaser stocks", () -> top3.getAdapter() != null && top3.getAdapter().getItemCount() == 3);

        assertTrue(view(main, "block_multi_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent multi = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.unauthorizedMultiaspect.MultiaspectStockActivity", multi.getComponent().getClassName());
    }

    @Test
    public void loggedInUserWithoutBitsStillGetsTeaser() throws Exception {
        loginAs("u10001", "token-u10001");
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_hot_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.nortevio.nugget.quote.select.hotnugget.HotNuggetNotAccessActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantedUserFiltersHotPool() throws Exception {
        SelectTestUsers.addUser("u39001", "token-u39001", 1 | 2 | 4);
        loginAs("u39001", "token-u39001");
        assertTrue(UserManager.getInstance().hasPermission(1));
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_hot_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.hotnugget.HotNuggetDetailActivity", intent.getComponent().getClassName());
        Activity detail = open(intent);
        RecyclerView list = (RecyclerView) view(detail, "rc");
        waitFor("whole pool", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // 多头趋势: sh600519, sh600036, sh600887 pass
        assertTrue(view(detail, "cb_dtqs").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("trend filter", () -> list.getAdapter().getItemCount() == 3);
        // and 资金流入: only sh600036
        assertTrue(view(detail, "cb_zjlr").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("two filters", () -> list.getAdapter().getItemCount() == 1);
        waitFor("code shown", () -> texts(list, "tv_stock_code").contains("600036"));
    }

    @Test
    public void digListShowsHotBlocks() throws Exception {
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_dig").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Activity dig = open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = (RecyclerView) view(dig, "dig_recycler_view");
        // update time, the two newest blocks, the history section, the end row
        waitFor("dig list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
    }
}
