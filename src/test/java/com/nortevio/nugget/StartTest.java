/*
 * Robolectric test that starts the app from its manifest the way Android does and walks from
 * launch to the tabs. AndroidHost.start opens the launcher intent; advancing the main looper clock
 * by 2000 ms lets the splash start MainActivity and finish. In MainActivity, the first-run guide
 * is closed by moving its pager to page 1 and pressing bt_go. After that, each tab in TABS is
 * clicked in turn. The test checks that the clicked tab is selected and its tagged fragment
 * visible, and that every other created fragment is hidden and its tab unselected. Views are found
 * by id name through getIdentifier.
 */
package com.nortevio.nugget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortevio.stubserver.BackEnd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app starts as Android starts it, from its manifest (the Application, then the
 * launcher activity), against the stub servers; the splash opens MainActivity, the first-run guide
 * ends with its button, and each of the five tabs shows its own fragment. Classes and views are
 * looked up by the names the manifest and layouts give them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class StartTest {

    /**
     * Each row pairs a tab's view id name with the tag of its fragment; the rows are clicked in
     * this order.
     */
    private static final String[][] TABS = {
            {"tv_home", "TAB_HOME"},
            {"tv_optional", "TAB_OPTIONAL"},
            {"tv_examine_stock", "TAB_EXAMINE"},
            {"tv_select_stock", "TAB_SELECT_STOCK"},
            {"tv_me", "TAB_ME"},
    };

    /**
     * Starts all the stub servers once, before the Application and the launcher activity make
     * their first requests.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.startAll();
    }

    /**
     * Advances the main looper's clock by the given span and runs the tasks due within it, without
     * sleeping in real time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getIdentifier returns 0 for a name the resources lack, and the callers' asserts then fail on
     * the missing view.
     */
    private static View view(Activity activity, String id) {
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return activity.findViewById(resId);
    }

    @Test
    public void launcherReachesMainActivityTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NuggetApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity splash = AndroidHost.start(launch);
        assertEquals("com.nortevio.nugget.SplashActivity", splash.getClass().getName());

        // 2000 ms of looper time lets the splash's delayed start of the next activity run.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.nortevio.nugget.MainActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FragmentActivity main = (FragmentActivity) AndroidHost.start(next);
        idle(500);

        // first run: the guide covers the tabs until its last page's button is pressed
        View guide = view(main, "fl_guide_container");
        assertNotNull(guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        ViewPager pager = (ViewPager) view(main, "vp");
        // Page index 1 is the page that holds bt_go; passing false skips the scroll animation.
        pager.setCurrentItem(1, false);
        idle(100);
        assertTrue(view(main, "bt_go").performClick());
        idle(100);
        // GONE, not just INVISIBLE, so the guide no longer takes space over the tabs.
        assertEquals(View.GONE, guide.getVisibility());

        for (String[] tab : TABS) {
            View tabView = view(main, tab[0]);
            assertTrue(tabView.performClick());
            idle(100);
            assertTrue(tab[0], tabView.isSelected());
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab[1]);
            assertNotNull(tab[1], shown);
            assertTrue(tab[1], shown.isVisible());
            // A tab not yet opened may have no fragment, and those are skipped. other != tab
            // compares rows by reference, which works because both loops iterate the same array.
            for (String[] other : TABS) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(other[1]);
                if (other != tab && fragment != null) {
                    assertFalse(other[1], fragment.isVisible());
                    assertFalse(other[0], view(main, other[0]).isSelected());
                }
            }
        }
    }
}
