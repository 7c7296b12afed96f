package com.nortevio.nugget;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.HomeMessage;
import com.nortevio.nugget.home.MessageCategoryPagerAdapter;
import com.nortevio.nugget.news.OptionalNewsFragment;
import com.nortevio.nugget.news.SelectionMessageFragment;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's news pager has one tab per CMS category of the back end, in its order; the
 * selected-news tab lists that category's articles newest first and loads older ones at the end, and
 * the watch-list tab lists the back end's stock news.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class NewsPagerTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
        QuoteFeedServer.start();
    }

    /** The titles of the category's articles published by now, newest first (data/news.json). */
    private static List<String> publishedTitles(int categoryId) throws Exception {
        long now = System.currentTimeMillis();
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : BackEnd.data("news.json").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("categoryId").getAsInt() == categoryId && a.get("publishTime").getAsLong() <= now) {
                articles.add(a);
            }
        }
        articles.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
        List<String> titles = new ArrayList<>();
        for (JsonObject a : articles) {
            titles.add(a.get("title").getAsString());
        }
        return titles;
    }

    private static List<String> shownTitles(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv_news_list);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            titles.add(((HomeMessage) item).title);
        }
        return titles;
    }

    @Test
    public void tabsFollowTheCategoriesAndTheirPagesListArticles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity main = (FragmentActivity) AndroidHost.start(new Intent(app, MainActivity.class));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB_HOME");
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.vp_home_news);
        MessageCategoryPagerAdapter adapter = (MessageCategoryPagerAdapter) pager.getAdapter();
        assertTrue(waitFor(() -> adapter.getCount() == 4));

        // data/news.json, by sort: 精选 (1), 自选 (2), 7X24 (3), 要闻 (4)
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tl_home_news);
        String[] names = {"Selected", "Optional", "7x24", "Headlines"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }

        List<String> selected = publishedTitles(1);
        assertTrue(selected.size() > 10);
        // the first page holds 10; the list may ask for the next one by itself once its end is shown
        assertTrue(waitFor(() -> page(home, 0) instanceof SelectionMessageFragment && page(home, 0).getView() != null
                && shownTitles(page(home, 0)).size() >= 10));
        assertEquals(selected.subList(0, 10), shownTitles(page(home, 0)).subList(0, 10));
        ((SelectionMessageFragment) page(home, 0)).onLoadMoreRequested();
        assertTrue(waitFor(() -> shownTitles(page(home, 0)).size() == selected.size()));
        assertEquals(selected, shownTitles(page(home, 0)));

        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        List<String> optional = publishedTitles(2);
        assertTrue(waitFor(() -> page(home, 1) instanceof OptionalNewsFragment && page(home, 1).getView() != null
                && !shownTitles(page(home, 1)).isEmpty()));
        assertEquals(optional.subList(0, Math.min(10, optional.size())), shownTitles(page(home, 1)));
    }

    /**
     * A later page that cannot be had shows the load-more row's fail view; a tap on that row asks for the
     * page again and appends it.
     */
    @Test
    public void aFailedLaterPageIsAskedAgainByATapOnTheLoadMoreRow() throws Exception {
        FragmentActivity main = (FragmentActivity) AndroidHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB_HOME");
        assertTrue(waitFor(() -> page(home, 0) instanceof SelectionMessageFragment && page(home, 0).getView() != null
                && shownTitles(page(home, 0)).size() == 10));
        RecyclerView list = (RecyclerView) page(home, 0).getView().findViewById(R.id.rv_news_list);

        BackEnd.stop();
        waitFor("the load-more row's fail view", () -> loadMoreRow(list) != null
                && loadMoreRow(list).findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE);

        BackEnd.start();
        ApiClient.clearAll(); // the back end is back at another port
        assertTrue(loadMoreRow(list).performClick());
        List<String> selected = publishedTitles(1);
        waitFor("the older articles", () -> loadMoreRow(list) != null && shownTitles(page(home, 0)).size() == selected.size());
        assertEquals(selected, shownTitles(page(home, 0)));
    }

    /** Lays the list out tall enough for all its rows, so its end is on screen, and gives the load-more row. */
    private static View loadMoreRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(((BaseQuickAdapter) list.getAdapter()).getData().size());
        return row == null ? null : row.itemView;
    }

    private static Fragment page(Fragment home, int position) {
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_news + ":" + position);
    }
}
