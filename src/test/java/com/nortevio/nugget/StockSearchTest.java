/*
 * Robolectric tests of the search screen against the stub back end. Before each test a new
 * SearchActivity is set up. type sets the keyword and then runs the main looper in real time for
 * 1.5 s, so the request and its results can come back. Results are read from the fragment tagged
 * result: its RecyclerView rc is laid out at 1080x4000 and the names of its bound rows are
 * collected. The tests check codes, initials and names, the empty state, a recreated screen, and
 * adding a found stock to the watch-list. idleFor and idleUntil interleave looper steps with
 * sleeps so that background replies reach the main thread.
 */
package com.nortevio.nugget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.quote.search.SearchActivity;
import com.nortevio.stubserver.BackEnd;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A keyword typed into the search screen goes to the Sina suggest endpoint of the stub back end,
 * which matches it against the codes, initials and names of its stock data; the matches are listed,
 * a keyword that matches nothing shows the empty state, and a found stock can be added to the watch-list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class StockSearchTest {

    /**
     * The controller is kept so that a test can recreate the activity through it.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
    }

    @Before
    public void openSearch() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
        // With a condition that already holds, idleUntil makes no polling rounds and only runs its
        // final 50 ms.
        idleUntil(() -> true);
    }

    @Test
    public void aCodeOrInitialsListTheMatchingStocks() {
        // A code matches only the stock that has it.
        type("600036");
        assertEquals(listOf("招商银行"), shownNames());

        // Pinyin initials work as a keyword as well.
        type("gsyh");
        assertEquals(listOf("工商银行"), shownNames());

        // a name: every stock whose name holds it
        type("银行");
        // The size of 5 together with containsAll means exactly these five names, in any order.
        List<String> names = shownNames();
        assertEquals(5, names.size());
        assertTrue(names.containsAll(listOf("浦发银行", "招商银行", "兴业银行", "工商银行", "平安银行")));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyState() {
        type("600036");
        // The list is visible before the failing keyword, so the GONE below shows a change.
        assertEquals(View.VISIBLE, resultList().getVisibility());

        type("zzzz");
        assertEquals(View.GONE, resultList().getVisibility());
        assertEquals(View.VISIBLE, stateView().getVisibility());
    }

    @Test
    public void aRecreatedScreenShowsTheMatchesOverNoSearchPage() {
        // recreate destroys the activity and builds a new one, so the field must be reassigned or
        // later lookups would search the destroyed instance.
        controller.recreate();
        activity = controller.get();
        idleUntil(() -> true);

        type("600036");
        assertEquals(listOf("招商银行"), shownNames());
        List<Fragment> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the touch_container container count as pages.
            if (fragment.getId() == id("touch_container")) {
                pages.add(fragment);
            }
        }
        // Exactly two pages: recreating must not leave duplicates behind.
        assertEquals(2, pages.size());
        for (Fragment page : pages) {
            // The tag is the failure message; a page is visible exactly when its tag is result.
            assertEquals(page.getTag(), "result".equals(page.getTag()), page.isVisible());
        }
    }

    @Test
    public void aFoundStockIsAddedToTheWatchList() {
        type("zsyh");
        assertEquals(listOf("招商银行"), shownNames());
        View row = resultList().getChildAt(0);
        // tv_state is the row's add button; performClick is true only if a listener is set.
        assertTrue(row.findViewById(id("tv_state")).performClick());
        idleFor(200);
        // The first watched stock must be the one found: zsyh gives 招商银行, whose market code is
        // sh600036.
        assertEquals("sh600036", OptionalStockCache.getStocks().get(0).getMarketCode());
    }

    /**
     * setText notifies the field's text watchers; the 1500 ms that follow give the search and its
     * reply time to reach the list.
     */
    private void type(String keyword) {
        ((EditText) activity.findViewById(id("search_edit_text"))).setText(keyword);
        idleFor(1500);
    }

    private RecyclerView resultList() {
        Fragment result = activity.getSupportFragmentManager().findFragmentByTag("result");
        // Fails with a NullPointerException when no fragment is tagged result or its view is not
        // yet created.
        return (RecyclerView) result.getView().findViewById(id("rc"));
    }

    /** The state view of the result page's ProgressContent that is shown instead of the list. */
    private View stateView() {
        ViewGroup progress = (ViewGroup) resultList().getParent();
        for (int i = 0; i < progress.getChildCount(); i++) {
            View child = progress.getChildAt(i);
            // The first visible child that is not the list is taken as the state view.
            if (child != resultList() && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        // When no other child is visible, the list itself is returned.
        return resultList();
    }

    private List<String> shownNames() {
        RecyclerView list = resultList();
        // Only children that have been laid out are counted, so the exact 4000 px height leaves
        // room for all five 银行 rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(id("tv_stock_name"));
            // instanceof also skips rows that have no tv_stock_name view, since findViewById then
            // returns null.
            if (name instanceof TextView) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * A plain ArrayList, so assertEquals compares it with shownNames element by element and in
     * order.
     */
    private static List<String> listOf(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    /**
     * Each round advances the looper 20 ms and sleeps 20 ms so that background threads can post
     * their replies. For 1500 ms that is at most about 75 rounds.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt turns into an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * At most 100 checks, each followed by 50 ms of idling, so the wait is about 5 s at most; one
     * more 50 ms runs whether or not the condition held.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idleFor(50);
        }
        idleFor(50);
    }
}
