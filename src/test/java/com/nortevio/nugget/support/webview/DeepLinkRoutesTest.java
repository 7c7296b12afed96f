/*
 * Every test fires a link through NuggetNavigator.openUrl via open(), which takes every intent
 * started on the application and returns them oldest first. Both the expected classes and the
 * started intents are turned into lists of class names by the two names overloads, so a whole
 * start sequence is checked with one assertEquals. The table test then reads each screen's extras
 * for the paths that carry a query. The stub back end is started once, before any test of the
 * class runs.
 */
package com.nortevio.nugget.support.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.nortevio.httpprovider.data.StockTheme;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.expert.ExpertActivity;
import com.nortevio.nugget.navigation.NuggetNavigator;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeActivity;
import com.nortevio.nugget.quote.OptionalStockFragment;
import com.nortevio.nugget.quote.examine.ExamineActivity;
import com.nortevio.nugget.quote.list.QuoteListActivity;
import com.nortevio.nugget.quote.select.hotnugget.HotNuggetDetailActivity;
import com.nortevio.nugget.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.nortevio.nugget.quote.select.quantificat.QuantificatActivity;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.stubserver.BackEnd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each path of ytx://com.nortevio.nugget/ that NuggetNavigationHandler handles opens its screen
 * (with MainActivity put first when the app's main screen is not running); a path it does not handle
 * only brings the app forward; a path that is no route starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class DeepLinkRoutesTest {

    /**
     * Host part of every link; each test appends a path starting with "/" and an optional query.
     */
    private static final String APP = "ytx://com.nortevio.nugget";

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
    }

    @Test
    public void eachHandledPathOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Each row pairs a path and query with the activity it must open; several paths share a
        // screen, such as /hot_nugget_detail and /select_stock_rgtj, which both expect
        // HotNuggetDetailActivity.
        Object[][] routes = {
                {"/concept_list?conceptId=12&conceptName=AI", QuoteListActivity.class},
                {"/hot_nugget_detail", HotNuggetDetailActivity.class},
                {"/select_stock_rgtj", HotNuggetDetailActivity.class},
                {"/duo_kong_detail", MultiaspectHotStocksDetailActivity.class},
                {"/select_stock_dkxg", MultiaspectHotStocksDetailActivity.class},
                {"/select_stock_bdwy", QuantificatActivity.class},
                {"/select_stock_rdxg", WebViewActivity.class},
                {"/examineSearch", ExamineActivity.class},
                {"/7x24_news?categoryId=3", RealTimeActivity.class},
                {"/chief?pid=7&content=Chief", ExpertActivity.class},
                {"/web?url=http%3A%2F%2Fexample.com%2Fa&title=Page", WebViewActivity.class},
        };
        for (Object[] route : routes) {
            List<Intent> started = open(app, (String) route[0]);
            // The route text is the failure message, so a failing row names itself; this also
            // proves exactly two intents were started, which makes get(1) below the target screen.
            assertEquals(route[0].toString(), names(MainActivity.class, (Class<?>) route[1]), names(started));
            Intent target = started.get(1);
            // The case labels must match the table's strings exactly; rows without a query, or
            // whose extras are not checked, fall to default.
            switch ((String) route[0]) {
                case "/concept_list?conceptId=12&conceptName=AI":
                    // conceptId=12 arrives as the string "12" in theme.id, not as a number.
                    StockTheme theme = target.getParcelableExtra("stock_theme");
                    assertEquals("12", theme.id);
                    assertEquals("AI", theme.name);
                    break;
                case "/7x24_news?categoryId=3":
                    // The default of 0 makes a missing extra fail, since the expected value is 3.
                    assertEquals(3, target.getIntExtra("key_category_id", 0));
                    break;
                case "/chief?pid=7&content=Chief":
                    assertEquals("7", target.getStringExtra("cid"));
                    assertEquals("Chief", target.getStringExtra("page_name"));
                    break;
                case "/web?url=http%3A%2F%2Fexample.com%2Fa&title=Page":
                    IWebData data = (IWebData) target.getSerializableExtra("web_data");
                    assertEquals("http://example.com/a", data.getUrl());
                    assertEquals("Page", data.getTitle());
                    break;
                default:
                    break;
            }
        }

        // the tabs of the main screen: the watch-list (page 0) and the market page (page 1)
        for (int page = 0; page < 2; page++) {
            // Both tab paths expect navigateType TAB_OPTIONAL and differ only in the page carried
            // by navigate_data: 0 for /optional_list, 1 for /quote_list.
            List<Intent> tab = open(app, page == 0 ? "/optional_list" : "/quote_list");
            assertEquals(names(MainActivity.class), names(tab));
            assertEquals(MainActivity.Tab.TAB_OPTIONAL, tab.get(0).getSerializableExtra("navigateType"));
            OptionalStockFragment.NavigationData data = tab.get(0).getParcelableExtra("navigate_data");
            // The page is read back by writing the data to a Parcel, rewinding to position 0 and
            // reading the first int, so this check relies on writeToParcel writing the page first.
            Parcel parcel = Parcel.obtain();
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            assertEquals(page, parcel.readInt());
            parcel.recycle();
        }
        assertEquals(names(MainActivity.class), names(open(app, "/index")));
        // the adviser's WeChat: the main screen, which then offers it
        assertEquals(names(MainActivity.class), names(open(app, "/copy_wechat")));
    }

    @Test
    public void anEncodedPlusInALinkValueReachesTheScreenAsAPlus() {
        Application app = RuntimeEnvironment.getApplication();
        // %2B must decode to "+"; under form decoding a bare "+" would become a space and the name
        // would read "A H".
        List<Intent> started = open(app, "/concept_list?conceptId=12&conceptName=A%2BH");
        assertEquals(names(MainActivity.class, QuoteListActivity.class), names(started));
        StockTheme theme = started.get(1).getParcelableExtra("stock_theme");
        assertEquals("A+H", theme.name);
    }

    @Test
    public void aRouteNotHandledOnlyBringsTheAppForwardAndANonRouteStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // a routable path that the handler has no screen for
        assertEquals(names(MainActivity.class), names(open(app, "/live_list")));
        // no route at all
        NuggetNavigator.openUrl(app, APP + "/no_such_page");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Opens the link as the app's links do (banner, message, web page, push); returns the activities started, first first. */
    private static List<Intent> open(Application app, String pathAndQuery) {
        NuggetNavigator.openUrl(app, APP + pathAndQuery);
        List<Intent> started = new ArrayList<>();
        Intent intent;
        // The loop drains the whole queue, so each open() call sees only the intents its own link
        // started.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        // Robolectric hands the started intents back newest first
        Collections.reverse(started);
        return started;
    }

    private static List<String> names(Class<?>... classes) {
        List<String> names = new ArrayList<>();
        for (Class<?> c : classes) {
            names.add(c.getName());
        }
        return names;
    }

    private static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            // Every started intent is expected to name its component class; the name is what the
            // lists are compared by.
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
