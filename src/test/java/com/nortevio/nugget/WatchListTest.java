/*
 * Robolectric tests of the watch list kept by OptionalStockCache: a logged-in user's added stock
 * reaches the stub back end and comes back after a local reset, the list stops at 200 stocks, and
 * the list page reorders by live change. The back end is started once for the class. Tests that
 * need the page build MainActivity on its watch-list tab through openWatchList, post quotes as
 * QuotationHolder events on the default EventBus, and read the rows back through shownNames. Each
 * click or post is followed by idle, which advances the main looper, before rows are read.
 */
package com.nortevio.nugget;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.User;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.stubserver.BackEnd;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A stock added to the watch-list of a logged-in user is saved on the back end, and comes back
 * from there to a device that has lost its local list; the list holds at most 200 stocks, and the
 * list page sorts by the live change (high to low, low to high, back to the saved order).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class WatchListTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once before any test in the class, so the logged-in test has an API to save to and
        // read from.
        BackEnd.start();
    }

    @Test
    public void aStockAddedByALoggedInUserIsKeptOnTheBackEnd() throws Exception {
        // The cache is reset after login so the stock starts absent, whatever earlier tests left
        // in it.
        logIn("u10001", "token-u10001");
        OptionalStockCache.reset();
        assertFalse(OptionalStockCache.containsStock(stock("sh", "600036", "招商银行")));

        OptionalStockCache.addStock(stock("sh", "600036", "招商银行"));
        assertTrue(OptionalStockCache.containsStock(stock("sh", "600036", "招商银行")));
        // The add shows locally at once but the upload is asynchronous, so the back end is polled
        // through the app's own API for up to 5000 ms.
        assertTrue("timed out", waitFor(() -> savedOnBackEnd().contains("sh600036"), 5000));

        // the device loses its list (a new install); the next refresh brings it back from the back end
        OptionalStockCache.reset();
        // Once the list is empty, anything refresh(true) brings back can only come from the back
        // end; the name check below shows the whole quotation returned, not just its code.
        assertTrue(OptionalStockCache.getStocks().isEmpty());
        OptionalStockCache.refresh(true);
        assertTrue("timed out", waitFor(() -> codes(OptionalStockCache.getStocks()).contains("sh600036"), 5000));
        assertEquals("招商银行", OptionalStockCache.getStocks().get(0).name);
    }

    @Test
    public void theListHoldsAtMostTwoHundredStocks() {
        // a guest: the list stays on the device
        UserManager.getInstance().setUser(new User());
        // Codes are padded to six digits, so i = 7 gives sz000007 and all 199 codes are distinct.
        List<Quotation> stocks = new ArrayList<>();
        for (int i = 0; i < 199; i++) {
            stocks.add(stock("sz", String.format("%06d", i), "S" + i));
        }
        OptionalStockCache.replaceStocks(stocks);
        // With 199 of 200 places used one more is allowed; after it the size is 200 and
        // canAddStock turns false, which fixes the limit at exactly 200.
        assertTrue(OptionalStockCache.canAddStock());

        OptionalStockCache.addStock(stock("sh", "600036", "招商银行"));
        assertEquals(200, OptionalStockCache.getStocks().size());
        assertFalse(OptionalStockCache.canAddStock());
    }

    @Test
    public void theListSortsByChangeWithLivePrices() throws Exception {
        // A guest again, so the three stocks below form the whole saved order.
        UserManager.getInstance().setUser(new User());
        List<Quotation> stocks = new ArrayList<>();
        stocks.add(stock("sh", "600000", "浦发银行"));
        stocks.add(stock("sh", "600036", "招商银行"));
        stocks.add(stock("sh", "600519", "贵州茅台"));
        FragmentActivity main = openWatchList(stocks);
        assertEquals(Arrays.asList("浦发银行", "招商银行", "贵州茅台"), shownNames(main));

        // Changes in list order are first -1.5, second +2.5, third +0.8. High to low gives second,
        // third, first; low to high gives first, third, second; the third click returns to the
        // saved order.
        pushLivePrices(stocks, -1.5, 2.5, 0.8);

        // 取消排序 shows only while a sort is on
        View cancelSort = main.findViewById(id(main, "tv_title_left"));
        assertFalse(cancelSort.isShown());
        View sort = main.findViewById(id(main, "tv_head_quoted_price_change"));
        // performClick returns true only when a click listener ran; each idle(100) lets the new
        // order reach the rows before shownNames reads them.
        assertTrue(sort.performClick());
        idle(100);
        assertEquals(Arrays.asList("招商银行", "贵州茅台", "浦发银行"), shownNames(main));
        assertTrue(cancelSort.isShown());
        assertTrue(sort.performClick());
        idle(100);
        assertEquals(Arrays.asList("浦发银行", "贵州茅台", "招商银行"), shownNames(main));
        assertTrue(sort.performClick());
        idle(100);
        assertEquals(Arrays.asList("浦发银行", "招商银行", "贵州茅台"), shownNames(main));
        assertFalse(cancelSort.isShown());
    }

    @Test
    public void aRowOnceTouchedLeavesTheListRedrawingWithLivePrices() throws Exception {
        UserManager.getInstance().setUser(new User());
        List<Quotation> stocks = new ArrayList<>();
        stocks.add(stock("sh", "600000", "浦发银行"));
        stocks.add(stock("sh", "600036", "招商银行"));
        FragmentActivity main = openWatchList(stocks);

        // a finger taps the first row: down, then up
        RecyclerView list = (RecyclerView) main.findViewById(id(main, "rv_optional_stock_list"));
        // The tap point is the middle of the first laid-out row, in the list's own coordinates,
        // since a child's left and top are measured from its parent.
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        // Both events share downTime and the up comes 50 ms later, well inside the platform's
        // long-press timeout, so the pair counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of looper time lets whatever the tap posted run before any price arrives.
        idle(500);

        // With changes -1.5 and +2.5, one click sorts high to low, so the second stock must now
        // lead even after the row was touched.
        pushLivePrices(stocks, -1.5, 2.5);
        assertTrue(main.findViewById(id(main, "tv_head_quoted_price_change")).performClick());
        idle(100);
        assertEquals(Arrays.asList("招商银行", "浦发银行"), shownNames(main));
    }

    /** Puts the stocks in the watch list and opens the 自选 tab once it lists them all. */
    private static FragmentActivity openWatchList(List<Quotation> stocks) throws Exception {
        // The list is replaced before the activity is built, so these stocks are already in the
        // cache when the tab first reads it.
        OptionalStockCache.replaceStocks(stocks);
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume and makes it visible; the
        // navigateType extra picks the watch-list tab.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("navigateType", MainActivity.Tab.TAB_OPTIONAL)).setup().get();
        // Rows are counted as shown, so this waits up to 5000 ms until every stock has a bound
        // row.
        assertTrue("timed out", waitFor(() -> shownNames(main).size() == stocks.size(), 5000));
        return main;
    }

    /** Live prices of 10 with the given changes in percent, as the quote feed's holder events bring them. */
    private static void pushLivePrices(List<Quotation> stocks, double... changes) {
        // changes needs one entry per stock, in list order. Each live quote copies market, code
        // and name so it matches a saved stock; with now = 10, upDown is the change as a price
        // move, so 2.5 percent gives 0.25.
        for (int i = 0; i < stocks.size(); i++) {
            Quotation live = stock(stocks.get(i).market, stocks.get(i).code, stocks.get(i).name);
            live.now = 10;
            live.upDownPercent = changes[i];
            live.upDown = changes[i] / 10;
            EventBus.getDefault().post(new QuotationHolder(live));
        }
        // A single idle after all posts gives 1200 ms of looper time for the events to take effect
        // before the caller sorts or reads.
        idle(1200);
    }

    /** The market codes of the saved watch list, in its order. */
    public static List<String> savedCodes() {
        // Reads the local cache, not the back end; savedOnBackEnd asks the back end.
        List<String> codes = new ArrayList<>();
        for (Quotation quotation : OptionalStockCache.getStocks()) {
            codes.add(quotation.getMarketCode());
        }
        return codes;
    }

    /** The names that the 自选 tab's list shows. */
    static List<String> shownNames(FragmentActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(id(main, "rv_optional_stock_list"));
        List<String> names = new ArrayList<>();
        // Before the tab has created its list or adapter there is nothing to read, so a waiting
        // caller gets an empty list and polls again.
        if (list == null || list.getAdapter() == null) {
            return names;
        }
        // A forced measure and layout at 1080 by 4000 pixels makes the list create and bind its
        // rows; only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(id(main, "tv_stock_name"));
            // Rows with no TextView under that id are skipped instead of failing the cast.
            if (name instanceof TextView) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    private static int id(FragmentActivity activity, String name) {
        // Looks the id up by name in the app's package at run time; getIdentifier gives 0 for a
        // name it does not know.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void logIn(String uid, String token) {
        User user = new User();
        user.uid = uid;
        user.token = token;
        UserManager.getInstance().setUser(user);
    }

    /** The market codes that the back end keeps for the logged-in user, asked through the app's own API. */
    private static List<String> savedOnBackEnd() {
        // Asks with the current user's uid; toBlocking().first() blocks for the first emitted
        // result, so a failed call surfaces as an exception and not as a false.
        Result<List<Quotation>> result = ApiClient.getXltgStockApi()
                .getOptionalStocks(UserManager.getInstance().getUid()).toBlocking().first();
        return codes(result.data);
    }

    private static List<String> codes(List<Quotation> quotations) {
        List<String> codes = new ArrayList<>();
        // Market and code joined, as the tests expect: market sh with code 600036 gives sh600036.
        for (Quotation quotation : quotations) {
            codes.add(quotation.getMarketCode());
        }
        return codes;
    }

    private static Quotation stock(String market, String code, String name) {
        // Only market, code and name are set; prices keep their defaults until pushLivePrices sets
        // them.
        Quotation quotation = new Quotation();
        quotation.market = market;
        quotation.code = code;
        quotation.name = name;
        return quotation;
    }

}
