package com.nortevio.nugget;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.nugget.home.BannerPagerAdapter;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * J7: the home tab, the first tab of MainActivity, shows the banner of live home banners from the
 * back end (by their sort order, offline and expired ones left out) and the strip of three indexes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class HomeScreenTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.start();
        QuoteFeedServer.start();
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

    private static int id(FragmentActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

}
