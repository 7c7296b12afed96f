/*
 * Drives the watch-list edit screen the way a user reaches it and checks both what it shows and
 * what it saves. Each test seeds OptionalStockCache with three stocks, starts MainActivity, taps
 * the watch-list tab and its settings icon, and takes the intent that the tap records. It then
 * pauses MainActivity and starts the edit activity from that intent. Rows are reached through
 * list(), which measures and lays out the RecyclerView by hand on every call so that all rows are
 * bound. idle() moves the looper between steps. Results are read back from the cache, from
 * WatchListTest helpers and from MainActivity after it is resumed.
 */
package com.nortevio.nugget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevio.httpprovider.data.User;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.quote.setting.OptionalStockSettingActivity;
import com.nortevio.stubserver.BackEnd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings icon of the 自选 tab opens the edit screen; it pins a stock to the top, deletes the checked ones, and "complete" saves the
 * watch-list as it then stands, which the tab then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class EditWatchListTest {

    /**
     * Kept so a test can resume MainActivity once the edit screen has finished.
     */
    private ActivityController<MainActivity> mainController;
    private FragmentActivity main;
    private OptionalStockSettingActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the class, before any activity asks the back end for anything.
        BackEnd.start();
    }

    /** A watch-list of three stocks; the edit screen opened from the 自选 tab's settings icon. */
    private void openWithThreeStocks() throws Exception {
        UserManager.getInstance().setUser(new User());
        List<Quotation> stocks = new ArrayList<>();
        stocks.add(stock("sh", "600000", "浦发银行"));
        stocks.add(stock("sh", "600036", "招商银行"));
        stocks.add(stock("sh", "600519", "贵州茅台"));
        // The cache is replaced before MainActivity is built, so the tab and the edit screen start
        // from these three stocks in this order.
        OptionalStockCache.replaceStocks(stocks);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // performClick returns true only when a click listener ran, so each assertTrue fails on a
        // view that took no tap.
        assertTrue(main.findViewById(R.id.tv_optional).performClick());
        idle();
        assertTrue(main.findViewById(R.id.iv_title_left).performClick());
        idle();
        // Robolectric records the started intent rather than launching the activity, so the test
        // starts the activity itself from this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OptionalStockSettingActivity.class.getName(), next.getComponent().getClassName());
        mainController.pause(); // the host pauses the screen that another covers
        activity = (OptionalStockSettingActivity) AndroidHost.start(next);
        idle();
    }

    @Test
    public void pinDeleteAndCompleteSaveTheList() throws Exception {
        openWithThreeStocks();
        // Rows show in the order the cache was seeded.
        assertEquals(Arrays.asList("浦发银行", "招商银行", "贵州茅台"), shownNames());

        // pin the third: it goes to the top
        assertTrue(row(2).findViewById(id("iv_stick")).performClick());
        idle();
        assertEquals(Arrays.asList("贵州茅台", "浦发银行", "招商银行"), shownNames());

        // check the second row and delete it
        assertTrue(row(1).findViewById(id("fl_checkbox_container")).performClick());
        idle();
        assertTrue(activity.findViewById(id("tv_delete")).performClick());
        idle();
        assertEquals(Arrays.asList("贵州茅台", "招商银行"), shownNames());

        // nothing is saved before "complete"
        assertEquals(3, OptionalStockCache.getStocks().size());
        assertTrue(activity.findViewById(id("iv_complete")).performClick());
        idle();
        assertTrue(activity.isFinishing());
        List<Quotation> saved = OptionalStockCache.getStocks();
        assertEquals(2, saved.size());
        // The pinned stock is saved first with isTop set. The other stock follows without it.
        assertEquals("sh600519", saved.get(0).getMarketCode());
        assertTrue(saved.get(0).isTop);
        assertEquals("sh600036", saved.get(1).getMarketCode());
        assertFalse(saved.get(1).isTop);

        // back on the tab, the list shows the saved list
        mainController.resume();
        LooperWaits.waitFor("the tab's list", () -> WatchListTest.shownNames(main).equals(Arrays.asList("贵州茅台", "招商银行")));
    }

    @Test
    public void settingsIconTappedRightAfterReturnOpensTheEditScreenAgain() throws Exception {
        // No pin this time: deleting row 1 removes sh600036, leaving sh600000 and sh600519.
        openWithThreeStocks();
        // delete the second row and save
        assertTrue(row(1).findViewById(id("fl_checkbox_container")).performClick());
        idle();
        assertTrue(activity.findViewById(id("tv_delete")).performClick());
        idle();
        assertTrue(activity.findViewById(id("iv_complete")).performClick());
        idle();

        // back on the tab, the settings icon is tapped before the tab has reloaded its list, so the
        // tab's list still holds the deleted stock when it is checked against the saved one
        mainController.resume();
        assertTrue(main.findViewById(R.id.iv_title_left).performClick());
        Intent again = shadowOf(main).getNextStartedActivity();
        // A recorded intent shows the tap was acted on even though the tab's list was still stale.
        assertNotNull("the edit screen opens again", again);
        assertEquals(OptionalStockSettingActivity.class.getName(), again.getComponent().getClassName());
        LooperWaits.waitFor("the tab's list", () -> WatchListTest.shownNames(main).equals(Arrays.asList("浦发银行", "贵州茅台")));
        // The saved list must not regain the deleted stock from the stale tab list.
        assertEquals(Arrays.asList("sh600000", "sh600519"), WatchListTest.savedCodes());
    }

    @Test
    public void dragReordersAndCompleteSavesTheOrder() throws Exception {
        openWithThreeStocks();

        // the finger goes down on the first row's handle, holds it (a long press), and moves down past the last row
        RecyclerView list = list();
        View first = row(0);
        // x stays 10 px inside the row's right edge for every event. y is the row's vertical
        // centre.
        float x = first.getWidth() - 10;
        float y = (first.getTop() + first.getBottom()) / 2f;
        // The down event and every move share this start time as their down time. The event time
        // grows 16 ms per move.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(first.findViewById(id("iv_drag")).performLongClick());
        // For rows 200 px high stacked from 0: y = 100 and end = 600 + 100 = 700. Steps of 50 px
        // give 13 moves, at 100, 150, up to 700.
        float end = row(2).getBottom() + first.getHeight() / 2f;
        for (float at = y; at <= end; at += first.getHeight() / 4f) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t += 16, android.view.MotionEvent.ACTION_MOVE, x, at, 0));
            // Re-measures and lays out the list so rows the drag moved get their new positions
            // before the next move. The returned list is not needed here.
            list();
            idle();
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16, android.view.MotionEvent.ACTION_UP, x, end, 0));
        idle();
        // Dragging the first row past the last moves it to the end: the order becomes [sh600036,
        // sh600519, sh600000].
        assertEquals(Arrays.asList("招商银行", "贵州茅台", "浦发银行"), shownNames());

        assertTrue(activity.findViewById(id("iv_complete")).performClick());
        idle();
        assertEquals(Arrays.asList("sh600036", "sh600519", "sh600000"), WatchListTest.savedCodes());
    }

    /**
     * A fixed 1080 x 4000 px measure and layout, with no window drawing it, leaves room for every
     * row. Each adapter position therefore has a bound holder.
     */
    private RecyclerView list() {
        RecyclerView list = (RecyclerView) activity.findViewById(id("rv"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this would throw for a row outside the laid-out list.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shownNames() {
        RecyclerView list = list();
        List<String> names = new ArrayList<>();
        // Iterates the adapter's count, so a row missing from the layout fails here instead of
        // being skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(id("tv_stock_name"))).getText().toString());
        }
        return names;
    }

    /**
     * Looks the id up by name at runtime. getIdentifier returns 0 when no such id exists, and
     * findViewById then finds nothing.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * The assertions read getMarketCode as market followed by code, e.g. sh plus 600519 gives
     * sh600519.
     */
    private static Quotation stock(String market, String code, String name) {
        Quotation quotation = new Quotation();
        quotation.market = market;
        quotation.code = code;
        quotation.name = name;
        return quotation;
    }

    /**
     * Twenty passes, each moving the main looper's clock 50 ms (1 s in all) and sleeping 20 ms so
     * other threads can progress. An interrupt is rethrown as AssertionError, so callers need not
     * declare it.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
