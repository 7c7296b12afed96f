/*
 * Robolectric tests of the course flow from the home tab into VideoActivity, run against a stub
 * back end and a quote feed that are started once for the class. Each test clears the user, builds
 * MainActivity, waits in openHome for the home course list and clicks a row. clearStarted empties
 * Robolectric's queue of started intents first, so waitForStarted returns only the intent that
 * click produced. That intent then builds VideoActivity, whose CourseFragment is found by its
 * container id, and the back end's state is read over plain HTTP with fetch, with or without a uid
 * header.
 */
package com.nortevio.nugget.live.video;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.httpprovider.data.User;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.HomeFragment;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.support.webview.WebViewActivity;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The home tab lists the courses of the back end; a click on a free course opens it in
 * VideoActivity, where it plays; a paid course not bought opens the VIP page instead. A like needs a
 * logged-in user: without one the login shows and nothing is liked; with one the count goes up and the
 * back end keeps the like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class CourseVideoTest {

    /**
     * Address returned by the stub back end; fetch prefixes every path with it, so startServers
     * must have set it before any test runs.
     */
    private static String base;

    /**
     * Runs once per class, and both stubs stay up for every test in it.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        base = BackEnd.start();
        QuoteFeedServer.start();
    }

    @Test
    public void homeCourseClickOpensTheCourseAndAPaidOneOpensTheVipPage() throws Exception {
        // No user, so the paid course cannot have been bought and its click must go to the VIP
        // page.
        UserManager.getInstance().setUser(null);
        FragmentActivity main = openHome();
        RecyclerView list = courseList(main);
        // data/experts.json: courses 601 (free) and 602 (paid) are on sale, 603 is not
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Reading the tape", ((TextView) list.getChildAt(0).findViewById(id(main, "tv_title"))).getText().toString());

        // The queue is drained first so the intent read below is the one this click started.
        clearStarted(main);
        list.getChildAt(0).performClick();
        Intent started = waitForStarted(main);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        CourseInfo course = started.getParcelableExtra("course_data");
        assertEquals(601, course.id);
        // The false default means a missing auto-play extra also fails this check.
        assertTrue(started.getBooleanExtra(VideoActivity.KEY_AUTO_PLAY, false));

        clearStarted(main);
        // Row 1 is course 602, the paid one.
        list.getChildAt(1).performClick();
        Intent vip = waitForStarted(main);
        assertEquals(WebViewActivity.class.getName(), vip.getComponent().getClassName());
    }

    @Test
    public void courseFromHomePlaysAndItsLikeNeedsLogin() throws Exception {
        UserManager.getInstance().setUser(null);
        FragmentActivity main = openHome();
        clearStarted(main);
        courseList(main).getChildAt(0).performClick();
        Intent started = waitForStarted(main);
        // on Wi-Fi the course plays at once (on mobile data the player asks first)
        onWifi(main);
        // Built after onWifi so the screen sees a Wi-Fi network when it decides whether to play;
        // idle then runs what its setup posted.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CourseFragment fragment = (CourseFragment) video.getSupportFragmentManager().findFragmentById(id(video, "fl_video_container"));
        assertNotNull(fragment);
        YtxPlayerView playerView = (YtxPlayerView) fragment.getView().findViewById(id(video, "pltv_video"));
        assertTrue(playerView.getPlayer().getPlayWhenReady());
        // Both are checked: playWhenReady alone would also hold while still buffering, and
        // STATE_READY shows the media has loaded.
        assertEquals(Player.STATE_READY, playerView.getPlayer().getPlaybackState());

        TextView likes = (TextView) fragment.getView().findViewById(id(video, "tv_like_num"));
        assertEquals("40", likes.getText().toString());

        // nobody logged in: the login shows, the count stays and the back end has no like
        fragment.getView().findViewById(id(video, "iv_like")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loginShown(fragment));
        assertEquals("40", likes.getText().toString());
        // Fetched without a uid header, so this is the course's public total, which the guest's
        // click must leave at 40.
        assertTrue(fetch("/api.stockapp.example/xltg-api/api/course/601", null).contains("\"goodSum\":40"));

        // logged in: the like counts and the back end keeps it for this user
        User user = new User();
        user.uid = "u10001";
        user.token = "token-u10001";
        UserManager.getInstance().setUser(user);
        fragment.getView().findViewById(id(video, "iv_like")).performClick();
        // The count rises at once, before the back end answers; the back end is then polled for up
        // to 10 s with the uid header, because hasGood is given per user.
        assertEquals("41", likes.getText().toString());
        assertTrue(waitFor(() -> fetch("/api.stockapp.example/xltg-api/api/course/601", "u10001").contains("\"hasGood\":true"), 10000));
        assertTrue(fetch("/api.stockapp.example/xltg-api/api/course/601", null).contains("\"goodSum\":41"));

        // and a second click takes it back
        fragment.getView().findViewById(id(video, "iv_like")).performClick();
        // The count drops back to 40 locally first, and only later does the back end's hasGood
        // turn false.
        assertEquals("40", likes.getText().toString());
        assertTrue(waitFor(() -> fetch("/api.stockapp.example/xltg-api/api/course/601", "u10001").contains("\"hasGood\":false"), 10000));
    }

    /** A course screen that the system recreates (a rotation, a process brought back) shows the same course again. */
    @Test
    public void recreatedCourseScreenShowsTheCourseAgain() throws Exception {
        UserManager.getInstance().setUser(null);
        FragmentActivity main = openHome();
        clearStarted(main);
        courseList(main).getChildAt(0).performClick();
        Intent started = waitForStarted(main);
        // Kept as a controller so recreate can destroy the screen and build it again from its
        // saved state.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreate, controller.get() returns the new instance, so the fragment and the title
        // are looked up again; the title must return without another click.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        VideoActivity video = controller.get();
        CourseFragment fragment = (CourseFragment) video.getSupportFragmentManager().findFragmentById(id(video, "fl_video_container"));
        assertNotNull(fragment);
        TextView title = (TextView) fragment.getView().findViewById(id(video, "tv_title"));
        assertEquals("Reading the tape", title.getText().toString());
    }

    /** The phone on Wi-Fi, where the player plays without asking first. */
    static void onWifi(Context context) {
        // The shadow sets the active network to connected Wi-Fi: type TYPE_WIFI, subtype 0,
        // available.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static FragmentActivity openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No navigateType extra is given, so the home tab shows, which the next lines check
        // through its HomeFragment.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB_HOME");
        assertTrue(home instanceof HomeFragment);
        // Waits up to 10 s for data and for at least two laid-out rows, because the tests click
        // children 0 and 1.
        assertTrue(waitFor(() -> courseList(main).getAdapter().getItemCount() > 0 && courseList(main).getChildCount() > 1, 10000));
        return main;
    }

    private static RecyclerView courseList(FragmentActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB_HOME");
        // The fragment is found by tag on each call, so this follows the fragment the manager
        // holds now; its view must already exist.
        return (RecyclerView) home.getView().findViewById(id(main, "rv_home_courses"));
    }

    private static boolean loginShown(Fragment fragment) {
        // The login is looked for among the course fragment's own child fragments, not among the
        // activity's.
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                return true;
            }
        }
        return false;
    }

    private static void clearStarted(Activity activity) {
        // Idles first so starts still queued on the main looper land before the queue is emptied.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the loop ends once the queue is
        // empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // started before the click
        }
    }

    private static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it took off the queue; a timeout leaves it
        // null, and then assertNotNull fails.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        assertNotNull(started[0]);
        return started[0];
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static String fetch(String path, String uid) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            if (uid != null) {
                connection.setRequestProperty("uid", uid);
            }
            // The \A delimiter makes next() return the whole body, and an empty body gives "".
            try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            // Any error, such as an error status making getInputStream throw, returns "", so a
            // polled contains() check is simply false and is tried again.
            return "";
        }
    }
}
