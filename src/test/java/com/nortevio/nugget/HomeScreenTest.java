package com.nortevio.nugget;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.home.BannerPagerAdapter;
import com.nortevio.nugget.support.webview.WebViewActivity;
import com.nortevio.nugget.util.AdvertiseCache;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home tab, the first tab of MainActivity, shows the banner of live home banners from the
 * back end (by their sort order, offline and expired ones left out) and the strip of three indexes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics mode: pictures are decoded and drawn
public class HomeScreenTest {

    /** The feed names of the pool of data/hot_stocks.json. */
    private static final List<String> HOT_STOCKS = Arrays.asList("s_sh600519", "s_sh601318", "s_sh600036", "s_sh600276", "s_sh600887");

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.startAll();
    }

    @Test
    public void homeShowsTheBannerFromTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity main = (FragmentActivity) AndroidHost.start(new Intent(app, MainActivity.class));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB_HOME");
        assertTrue(home instanceof HomeFragment);

        ViewPager banner = (ViewPager) home.getView().findViewById(id(main, "vp_home_banner"));
        final BannerPagerAdapter adapter = (BannerPagerAdapter) banner.getAdapter();
        assertTrue("timed out", waitFor(() -> adapter.getCount() > 0, 5000));

        // data/ads.json: banners 8 (sort 1) and 7 (sort 2) are live; 9 is offline
        assertEquals(2, adapter.getCount());
        assertEquals(8, adapter.getAdvertisement(0).id);
        assertEquals(7, adapter.getAdvertisement(1).id);
        assertEquals(View.VISIBLE, banner.getVisibility());

        ViewGroup indexes = (ViewGroup) home.getView().findViewById(id(main, "ll_home_indexes"));
        assertEquals(3, indexes.getChildCount());
        assertEquals("上证指数", ((TextView) ((ViewGroup) indexes.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /**
     * The banner, the home ad popup and the gold-stock dialog show the pictures that the back end's
     * image route serves (data/placeholder.png, one solid colour); the dialog's copy button shows and takes a tap.
     */
    @Test
    public void bannerAdPopupAndGoldStockDialogShowTheirImages() throws Exception {
        AccountTestSupport.loginAs("u10001", "token-u10001");
        AdvertiseCache.fetchAd(); // as a login does (LoginPresenter)
        FragmentActivity main = (FragmentActivity) AndroidHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB_HOME");
        ViewPager banner = (ViewPager) home.getView().findViewById(R.id.vp_home_banner);
        waitFor("the banner's image", () -> banner.getChildCount() > 0 && showsServedImage((ImageView) banner.getChildAt(0)
                .findViewById(R.id.iv_image)));
        waitFor("the ad popup's image", () -> ShadowDialog.getLatestDialog() != null
                && showsServedImage((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_image)));
        ShadowDialog.getLatestDialog().dismiss();

        waitFor("the gold-stock ad", () -> AdvertiseCache.getCachedAd() != null);
        assertTrue(main.findViewById(R.id.raiv_show_gold_stock).performClick());
        Dialog gold = ShadowDialog.getLatestDialog();
        waitFor("the gold-stock image", () -> showsServedImage((ImageView) gold.findViewById(R.id.iv_image)));
        View copy = gold.findViewById(R.id.tv_copy_wx_num);
        assertTrue(copy.isShown());
        assertTrue(copy.performClick());
        assertFalse(gold.isShowing());
    }

    /**
     * The hot-stock and diagnosis cards show on the home tab, and the hot-stock card asks for its list and has
     * the feed send its stocks' quotes; 立即诊股 opens the diagnosis page, and once the host has paused MainActivity
     * under that page (the card drops its quotes) and resumed it, both cards are back, the card asks again and
     * 立即诊股 opens the page again.
     */
    @Test
    public void theCardsComeBackAfterThePageThatCoveredThem() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LooperWaits.allowClicks();
        for (int round = 0; round < 2; round++) {
            ViewGroup hot = (ViewGroup) main.findViewById(R.id.fl_home_hot_stock);
            ViewGroup examine = (ViewGroup) main.findViewById(R.id.fl_home_examine);
            waitFor("both cards", () -> hot.getChildCount() > 0 && examine.getChildCount() > 0);
            waitFor("the hot stocks' quotes", () -> QuoteFeedServer.subscribedNames().containsAll(HOT_STOCKS));
            assertTrue(examine.findViewById(R.id.tv_zg_action).performClick());
            shadowOf(Looper.getMainLooper()).idle(); // the click debouncer takes clicks again
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            controller.pause().stop(); // the page covers MainActivity
            waitFor("the quotes dropped", () -> Collections.disjoint(QuoteFeedServer.subscribedNames(), HOT_STOCKS));
            controller.start().resume(); // and is closed
        }
    }

    /**
     * A window over MainActivity that pauses it without stopping it, and goes again: the hot card takes the quote
     * feed's live prices once more.
     */
    @Test
    public void theHotCardTakesLivePricesAfterAPauseWithoutStop() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.fl_home_hot_stock).findViewById(R.id.recycler_view);
        waitFor("the hot stocks listed", () -> list.getChildCount() > 0);
        controller.pause().resume();
        waitFor("the hot stocks' quotes", () -> QuoteFeedServer.subscribedNames().containsAll(HOT_STOCKS));
        for (String name : HOT_STOCKS) {
            Quotation live = new Quotation();
            live.market = name.substring(2, 4);
            live.code = name.substring(4);
            live.now = 88.88f;
            EventBus.getDefault().post(new QuotationHolder(live));
        }
        waitFor("the live price", () -> list.getChildCount() > 0
                && "88.88".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_hot_stock_price)).getText().toString()));
    }

    /**
     * Once the hot stocks are loaded the card lists them at once: the looper's clock stands still here, so the
     * once-a-second refresh after a pushed quote never runs.
     */
    @Test
    public void theHotCardListsItsStocksAsSoonAsTheyAreLoaded() throws Exception {
        FragmentActivity main = (FragmentActivity) AndroidHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fl_home_hot_stock).findViewById(R.id.recycler_view);
        assertTrue("the hot stocks listed", waitFor(() -> list.getAdapter().getItemCount() > 0));
        // data/hot_stocks.json has five stocks; the card shows three
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_hot_stock_add).isShown());
    }

    /** Whether the view shows the served placeholder picture: its middle has the picture's colour. */
    private static boolean showsServedImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == 0xff5a7da5;
    }

    private static int id(FragmentActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

}
