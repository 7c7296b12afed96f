/*
 * Starts MainActivity on the optional tab's market page, finds the visible QuoteFragment among
 * that tab's child fragments, posts a three-entry UpDownRankListHolder on the default EventBus,
 * then lays out the page's RecyclerView and reads each row's stock name. The main looper is moved
 * on by fixed spans of its clock, with no condition polled, so the page's setup and the event's
 * delivery must finish within them.
 */
package com.nortevio.nugget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.nugget.holder.UpDownRankListHolder;
import com.nortevio.nugget.quote.OptionalStockFragment;
import com.nortevio.nugget.quote.quote.QuoteFragment;
import com.nortevio.stubserver.BackEnd;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The market page (page 1 of the optional tab) lists, under the gainers, the ranking that the
 * quote feed hands on as a holder event, in its order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class MarketPageTest {

    /**
     * Only the back end is started here, not the quote feed server.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
    }

    @Test
    public void theMarketPageListsTheRankingItWasGiven() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("navigateType", MainActivity.Tab.TAB_OPTIONAL)
                .putExtra("navigate_data", new OptionalStockFragment.NavigationData(1));
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the activity's fragment transactions and pager setup run before the fragments are
        // looked up.
        idle(500);
        Fragment optional = main.getSupportFragmentManager().findFragmentByTag("TAB_OPTIONAL");
        assertTrue(optional instanceof OptionalStockFragment);
        QuoteFragment quote = null;
        // Keeps the last QuoteFragment found; if there is none, quote stays null and the assertion
        // below fails.
        for (Fragment page : optional.getChildFragmentManager().getFragments()) {
            if (page instanceof QuoteFragment) {
                quote = (QuoteFragment) page;
            }
        }
        assertTrue(quote != null && quote.isVisible());

        List<UpDownRank> ranks = new ArrayList<>();
        // Each row splits into market and code below, so "sh600519" gives market "sh" and code
        // "600519"; the percents run downward, 9.98, 7.41, 3.05.
        String[][] rows = {{"sh600519", "贵州茅台", "9.98"}, {"sh600030", "中信证券", "7.41"}, {"sh601318", "中国平安", "3.05"}};
        for (String[] row : rows) {
            UpDownRank rank = new UpDownRank();
            rank.market = row[0].substring(0, 2);
            rank.code = row[0].substring(2);
            rank.name = row[1];
            rank.upDownPercent = Double.parseDouble(row[2]);
            rank.price = 10;
            ranks.add(rank);
        }
        EventBus.getDefault().post(new UpDownRankListHolder(ranks, true));
        // Runs the main-thread work that follows the post, so the list has the ranking before it
        // is read.
        idle(500);

        // The id is looked up by name at run time; an unknown name gives 0.
        RecyclerView list = (RecyclerView) quote.getView().findViewById(
                main.getResources().getIdentifier("rc", "id", main.getPackageName()));
        // Exact specs force a layout so the list creates child views; 6000 px leaves room for the
        // three rows and anything above them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> names = new ArrayList<>();
        int nameId = main.getResources().getIdentifier("tv_stock_name", "id", main.getPackageName());
        // Children come in layout order; the instanceof check skips rows with no stock name view,
        // and null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(nameId);
            if (name instanceof TextView) {
                names.add(((TextView) name).getText().toString());
            }
        }
        List<String> expected = new ArrayList<>();
        for (String[] row : rows) {
            expected.add(row[1]);
        }
        // Needs exactly these three names in the posted order; any other row with a name fails it.
        assertEquals(expected, names);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
