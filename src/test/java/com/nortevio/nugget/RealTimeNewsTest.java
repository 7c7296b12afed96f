/*
 * Robolectric tests that open RealTimeActivity against the stub back end and quote feed, which are
 * started once for the class. The first test checks the first page: 20 items, strictly newest
 * first, with the first row bound to the first item. It then calls the fragment's load-more
 * callback and checks for 30 items, with the second page older than the first, and checks that a
 * further request adds nothing. The second test clicks the first row's share button, finds the
 * sheet under the tag ShareFragment, and checks that the card image its Share argument names is a
 * non-empty file. adapterOf unwraps the list's adapter for both tests.
 */
package com.nortevio.nugget;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nortevio.httpprovider.data.RealTimeMessage;
import com.nortevio.nugget.R;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeActivity;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeDataAdapter;
import com.nortevio.nugget.news.financialnews.realtimenews.RealTimeFragment;
import com.nortevio.nugget.support.webview.data.Share;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import fc.recycleview.adapter.WrapperAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The 7x24 screen lists the flashes of its category from the back end, newest first, and
 * loads older ones when the list asks for more; a flash's share button opens the share sheet with
 * the flash's card, the online config's QR image on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class RealTimeNewsTest {

    /**
     * Runs once for the class, before any activity is built, so the screens' first requests find
     * the servers listening.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
        QuoteFeedServer.start();
    }

    @Test
    public void listsTheNewestFlashesAndLoadsOlder() throws Exception {
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // and its first load can begin before the wait below.
        RealTimeActivity activity = Robolectric.buildActivity(RealTimeActivity.class,
                RealTimeActivity.newIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Checking getAdapter() for null first keeps adapterOf from casting a missing adapter
        // while the list is still being filled.
        assertTrue(waitFor(() -> list.getAdapter() != null && !adapterOf(list).getData().isEmpty()));
        RealTimeDataAdapter adapter = adapterOf(list);
        List<RealTimeMessage> shown = adapter.getData();
        // The first page holds 20 items, and the newest item, flash 30, comes first.
        assertEquals(20, shown.size());
        assertEquals("Property shares fall after new rules (flash 30)", shown.get(0).content);
        // Each neighbouring pair is compared with a strict >, so two items with the same publish
        // time would fail, as would any item out of newest-first order.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i - 1).publishTime > shown.get(i).publishTime);
        }
        // The list has no size until it is measured and laid out at 1080x1920, and without that
        // getChildAt(0) would find no bound row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals(shown.get(0).content, first.getText().toString());

        // Index 19 is the last item of the first page, so it is the one the next page must be
        // older than.
        long oldestShown = shown.get(19).publishTime;
        RealTimeFragment fragment = (RealTimeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_real_time_container);
        // The load-more callback is called directly instead of scrolling the list to its end.
        fragment.onLoadMoreRequested();
        assertTrue(waitFor(() -> adapter.getData().size() == 30));
        List<RealTimeMessage> all = adapter.getData();
        // Index 20 is the first item of the second page.
        assertTrue(all.get(20).publishTime < oldestShown);
        // Flash 1 as the last of 30 items means the two pages together hold every flash, from 30
        // down to 1.
        assertEquals("Index opens higher as banks lead gains (flash 1) sh600036", all.get(29).content);

        // This request comes when no older flashes remain. The sleep lets the reply arrive, and
        // the waitFor call, whose condition never holds and whose result is ignored, only lets
        // queued main-thread work run before the size is checked again.
        fragment.onLoadMoreRequested();
        Thread.sleep(300);
        waitFor(() -> false);
        assertEquals(30, adapter.getData().size());
    }

    @Test
    public void aSharedFlashOpensTheShareSheetWithItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RealTimeActivity activity = Robolectric.buildActivity(RealTimeActivity.class,
                RealTimeActivity.newIntent(app, 3)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && !adapterOf(list).getData().isEmpty()));
        // the card's QR image is the online config's sevenTimesQRcode, fetched since the start
        assertTrue(waitFor(() -> !OnlineConfig.getSevenTimesQRcode(app).isEmpty()));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // performClick returns true only when a click listener is set, so this also proves that
        // the row's share button is wired.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_share).performClick());

        RealTimeFragment fragment = (RealTimeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_real_time_container);
        // The sheet is looked up in the fragment's child manager, not the activity's.
        assertTrue(waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("ShareFragment") != null));
        DialogFragment sheet = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ShareFragment");
        assertTrue(sheet.getDialog().isShowing());
        Share share = (Share) sheet.getArguments().getSerializable("share");
        // File.length() is 0 for a missing file, so this fails unless the card image was written;
        // the path is the failure message.
        assertTrue(share.imageUrl, new File(share.imageUrl).length() > 0);
    }

    /**
     * The list's adapter is a WrapperAdapter, and the data lives in the RealTimeDataAdapter it
     * wraps; any other adapter type fails the cast.
     */
    private static RealTimeDataAdapter adapterOf(RecyclerView list) {
        return (RealTimeDataAdapter) ((WrapperAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
