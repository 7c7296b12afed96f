/*
 * Drives the stock-selection tab under Robolectric against the stub back end and quote-feed
 * server, which start once for the class. Each test builds a bare FragmentActivity hosting
 * SelectStockFragment through selectTab and clicks one block. It then reads the Intent Robolectric
 * recorded and builds that screen with open. Finally it polls the new screen's views with waitFor
 * until the asynchronous data lands. Permissions come from users added with bit masks through
 * SelectTestUsers and logged in with loginAs. The texts helper reads only rows the RecyclerView
 * has laid out as child views, not every adapter item.
 */
package com.nortevio.nugget.quote.select;

import static com.nortevio.nugget.AccountTestSupport.loginAs;
import static com.nortevio.nugget.LooperWaits.allowClicks;
import static com.nortevio.nugget.LooperWaits.waitFor;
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
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.WatchListTest;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;
import com.nortevio.stubserver.SelectTestUsers;

import org.greenrobot.eventbus.EventBus;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The selection tab shows its blocks' figures from the stub back end; each
 * paid block sends a user without the permission to its teaser; a user given the bits (by test code
 * only) sees the paid pool, whose filters change the list; the diagnosis picker opens the stock picked.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.nortevio.nugget.HostedNuggetApplication.class)
public class SelectStockTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // The back end must be up before any fragment loads, since each block fetches its figures
        // from it. The quote-feed server answers the socket that selectTab connects.
        BackEnd.start();
        QuoteFeedServer.start();
    }

    /** ButterKnife's click debouncing is static: a click left pending by an earlier test must not swallow this one's. */
    @org.junit.Before
    public void enableClicks() throws Exception {
        allowClicks();
    }

    @After
    public void logout() {
        // UserManager is a shared singleton, so without this a user logged in by one test would
        // keep its permissions in the next. The tests that log nobody in rely on this to reach the
        // teaser screens.
        UserManager.getInstance().logout();
    }

    /**
     * Looks a view up by its resource name at run time, so the tests can refer to ids as strings.
     * A misspelt name surfaces at the caller as a null view or a failed cast.
     */
    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** The selection tab's fragment, as MainActivity.createTabFragment makes it for tv_select_stock. */
    private static FragmentActivity selectTab() throws Exception {
        // as every BaseActivity does on create: connect the quote feed
        com.nortevio.ngt.quotation.socket.QuotationSocketClient.getInstance().connect();
        // A plain FragmentActivity hosts the fragment instead of MainActivity, so only the
        // selection tab and its requests run. setup() carries it through create, start and resume.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the caller looks
        // them up right after this returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectStockFragment(), "TAB_SELECT_STOCK").commitNow();
        // Advances the paused main looper by 100 ms, so work posted while the fragment was created
        // runs before the caller starts clicking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Builds whichever Activity class the recorded Intent names and hands it that Intent, so its
     * extras reach the screen. The assertNotNull turns a click that started nothing into a clear
     * failure instead of a NullPointerException on getComponent.
     */
    private static Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * Collects the text of the named TextView in each laid-out child, skipping children without it
     * such as header or end rows. Rows not yet bound are missing, which is why callers poll with
     * this instead of asserting once.
     */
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

    @Test
    public void hubShowsBlockFiguresFromBackEnd() throws Exception {
        FragmentActivity main = selectTab();
        TextView quant = (TextView) view(main, "tv_data_quantificat");
        TextView digTime = (TextView) view(main, "tv_tip_dig_time");
        // quant: two weeks of +2.41% and +1.35% -> (1.0241 * 1.0135 - 1) = 3.79%
        waitFor("quant yield", () -> "3.79%".equals(quant.getText().toString()));
        // The expected text renders the instant in the default zone, as the screen does, so the
        // comparison holds in whatever zone the tests run. The pattern must match the screen's
        // format exactly.
        String date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.parse("2024-05-13T01:00:00Z"));
        waitFor("dig time", () -> ("更新至" + date).equals(digTime.getText().toString()));
    }

    @Test
    public void userWithoutPermissionGetsTeasers() throws Exception {
        FragmentActivity main = selectTab();
        // With nobody logged in, the hot block must route to the teaser screen, not the detail
        // screen.
        assertTrue(view(main, "block_hot_stock").performClick());
        // Drains whatever the click posted to the main looper before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.hotnugget.HotNuggetNotAccessActivity", hot.getComponent().getClassName());
        Activity teaser = open(hot);
        RecyclerView top3 = (RecyclerView) view(teaser, "recycler_view");
        // The adapter can still be null before the response arrives, so it is checked before
        // counting its three items.
        waitFor("teaser stocks", () -> top3.getAdapter() != null && top3.getAdapter().getItemCount() == 3);

        // The same host is reused; the hot block's Intent was already consumed, so the next Intent
        // read belongs to the multi block.
        assertTrue(view(main, "block_multi_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent multi = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.unauthorizedMultiaspect.MultiaspectStockActivity", multi.getComponent().getClassName());
    }

    @Test
    public void aTeaserCardReSortedOntoAnAddedStockAddsNoOtherStock() throws Exception {
        // Clears the watch-list cache first, so savedCodes at the end sees only what this test
        // adds.
        OptionalStockCache.reset();
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_hot_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Activity teaser = open(shadowOf(main).getNextStartedActivity());
        RecyclerView top3 = (RecyclerView) view(teaser, "recycler_view");
        // with no live price yet the cards keep the pool's order (data/hot_stocks.json)
        waitFor("teaser cards", () -> texts(top3, "tv_stock_code").equals(Arrays.asList("600519", "601318", "600036")));

        // the second card's stock goes on the watch list; then a live price 10% over its selection
        // price (43.80), as the quote feed's holder events bring it, re-sorts it onto the first card
        assertTrue(top3.getChildAt(1).findViewById(R.id.tv_add_optional).performClick());
        // The hand-built quote, posted on the default EventBus, reaches the teaser the way a feed
        // tick would. Its price is 43.80 × 1.10 = 48.18.
        Quotation live = new Quotation();
        live.market = "sh";
        live.code = "601318";
        live.name = "中国平安";
        live.now = 48.18f;
        EventBus.getDefault().post(new QuotationHolder(live));
        // After the re-sort, the top card holds the stock that is already on the watch list.
        waitFor("the re-sorted cards", () -> texts(top3, "tv_stock_code").equals(Arrays.asList("601318", "600519", "600036")));

        // the first card's button reads 已添加, and a tap on it adds nothing
        TextView added = (TextView) top3.getChildAt(0).findViewById(R.id.tv_add_optional);
        assertEquals("已添加", added.getText().toString());
        // The click's return value is ignored; only the saved list matters.
        added.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one code, market prefix plus code, is saved. So the tap on the re-sorted card
        // added neither this stock again nor the stock that card used to hold.
        assertEquals(Collections.singletonList("sh601318"), WatchListTest.savedCodes());
    }

    @Test
    public void grantedUserFiltersHotPool() throws Exception {
        // The mask 1 | 2 | 4 = 7 sets all three bits. The user exists only in the stub server,
        // added by the test.
        SelectTestUsers.addUser("u39001", "token-u39001", 1 | 2 | 4);
        loginAs("u39001", "token-u39001");
        // Confirms the login took effect before the tab loads, so a routing failure below cannot
        // be mistaken for a login failure.
        assertTrue(UserManager.getInstance().hasPermission(1));
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_hot_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.hotnugget.HotNuggetDetailActivity", intent.getComponent().getClassName());
        Activity detail = open(intent);
        RecyclerView list = (RecyclerView) view(detail, "rc");
        // The unfiltered pool has five items; the two filters below must cut it to three and then
        // to one.
        waitFor("whole pool", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // 多头趋势: sh600519, sh600036, sh600887 pass
        assertTrue(view(detail, "cb_dtqs").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Each checkbox narrows the current list instead of replacing it, so the second filter
        // applies on top of the first.
        waitFor("trend filter", () -> list.getAdapter().getItemCount() == 3);
        // and 资金流入: only sh600036
        assertTrue(view(detail, "cb_zjlr").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("two filters", () -> list.getAdapter().getItemCount() == 1);
        // Beyond the count, the remaining row must show that stock; rows show the code without its
        // market prefix.
        waitFor("code shown", () -> texts(list, "tv_stock_code").contains("600036"));
    }

    @Test
    public void grantedUserSeesBullBearTable() throws Exception {
        // Bit 2 alone makes the multi block open its detail screen instead of the unauthorised
        // one.
        SelectTestUsers.addUser("u39002", "token-u39002", 2);
        loginAs("u39002", "token-u39002");
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_multi_stock").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity",
                intent.getComponent().getClassName());
        // the table page opens (its rows stay empty while QuotationParser.splitMarketCode's pattern is blank)
        Activity detail = open(intent);
        assertNotNull(view(detail, "orv"));
    }

    /**
     * Opens the tab, clicks the quant block and builds the screen it started. Refused and granted
     * users reach the same activity and differ only in what its views show.
     */
    private static Activity openQuant() throws Exception {
        FragmentActivity main = selectTab();
        assertTrue(view(main, "block_quantificat").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.quote.select.quantificat.QuantificatActivity", intent.getComponent().getClassName());
        return open(intent);
    }

    @Test
    public void quantPoolIsRefusedWithoutBitFourAndShownWithIt() throws Exception {
        // certified and assessed, but without the paid bit: the permission prompt, no pool
        loginAs("u10002", "token-u10002");
        Activity refused = openQuant();
        waitFor("prompt", () -> view(refused, "container_permission").getVisibility() == View.VISIBLE);
        // With no event to wait for, the loop gives the pool request one second of looper time and
        // some real time to answer. That way an empty update time below shows a refusal, not a
        // slow response.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(((TextView) view(refused, "tv_update_time")).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, view(refused, "container_permission").getVisibility());

        // given bit 4 by test code: the pool of the newest week (data/selection.json, week of 2024-05-13)
        SelectTestUsers.addUser("u39004", "token-u39004", 4);
        loginAs("u39004", "token-u39004");
        // A second quant screen is built; the refused one is no longer read.
        Activity granted = openQuant();
        // the pool's week arrives and the prompt goes (the grid of fragment_quantificat has no
        // QuantificatRectangleLayout children yet, so its codes are not shown)
        TextView updated = (TextView) view(granted, "tv_update_time");
        // Unlike the tab's dig time, this view shows the pool week's instant string unformatted.
        waitFor("quant pool", () -> "2024-05-13T01:30:00Z".equals(updated.getText().toString()));
        // Both the permission prompt and the no-data panel must be gone once the pool arrives.
        assertEquals(View.GONE, view(granted, "container_permission").getVisibility());
        assertEquals(View.GONE, view(granted, "ll_vip_no_data_container").getVisibility());
    }

    @Test
    public void thePickerOpensTheDiagnosisOfTheStockPicked() throws Exception {
        // certified and assessed: the diagnosis page itself opens
        loginAs("u10002", "token-u10002");
        // The picker opens straight from its own intent, without going through the tab.
        Activity picker = open(com.nortevio.nugget.quote.examine.ExamineActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication()));
        ((android.widget.EditText) view(picker, "search_edit_text")).setText("600036");
        // A one-element array lets the lambda hand the found list out, since a local used in a
        // lambda must be effectively final.
        RecyclerView[] results = new RecyclerView[1];
        waitFor("search result", () -> {
            // The list is looked up on every poll, because the picker may attach or reveal it only
            // after results come back.
            results[0] = findList((ViewGroup) view(picker, "touch_container"));
            if (results[0] == null || results[0].getAdapter() == null || results[0].getAdapter().getItemCount() == 0) {
                return false;
            }
            // The list is measured and laid out by hand at 1080 by 2000 px so it creates row
            // views. Without this it has no children for texts to read or for the click below.
            results[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            results[0].layout(0, 0, 1080, 2000);
            return texts(results[0], "tv_stock_name").contains("招商银行");
        });
        // The search was for a single code, so the first row is taken to be the matching stock.
        assertTrue(results[0].getChildAt(0).performClick());
        Intent diagnosis = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.nortevio.nugget.support.webview.WebViewActivity", diagnosis.getComponent().getClassName());
        com.nortevio.nugget.support.webview.data.IWebData data =
                (com.nortevio.nugget.support.webview.data.IWebData) diagnosis.getSerializableExtra("web_data");
        // The URL doubles as the failure message. The sh prefix must come back even though the
        // search text held only the code.
        assertTrue(data.getUrl(), data.getUrl().endsWith("#/app/v1.0.0/diagnosis/sh600036"));
    }

    /** The visible result list that the picker puts under its title bar. */
    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView && child.getVisibility() == View.VISIBLE) {
                return (RecyclerView) child;
            }
        }
        return null;
    }

    @Test
    public void digListShowsHotBlocks() throws Exception {
        FragmentActivity main = selectTab();
        // No login happens here, so the dig block opens its list for a user without any permission
        // bits.
        assertTrue(view(main, "block_dig").performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Activity dig = open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = (RecyclerView) view(dig, "dig_recycler_view");
        // update time, the two newest blocks, the history section, the end row
        waitFor("dig list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
    }
}
