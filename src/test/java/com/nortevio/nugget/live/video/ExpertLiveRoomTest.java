package com.nortevio.nugget.live.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.expert.ExpertActivity;
import com.nortevio.nugget.live.video.adapter.CommentAdapter;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.LiveBroker;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * J39, J40: the expert zone opens on the expert the back end names, with its four pages; in its live
 * room a comment the user posts is listed and kept by the back end, one published on the room's
 * topic by another MQTT client arrives, and a user who has not logged in posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExpertLiveRoomTest.HostedApplication.class)
public class ExpertLiveRoomTest {

    /**
     * The manifest's Application, with the host's part done first: Android would have the services
     * the manifest declares ready to bind before the app starts its MQTT connection.
     */
    public static class HostedApplication extends NuggetApplication {
        @Override
        public void onCreate() {
            try {
                bindDeclaredServices(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }
    private static String base;
    private static String broker;

    @BeforeClass
    public static void startServers() throws Exception {
        base = BackEnd.start();
        broker = LiveBroker.start();
    }

    /** Services the manifest declares answer bindService with their own binder (the MQTT service). */
    private static void bindDeclaredServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo serviceInfo : info.services) {
            ComponentName component = new ComponentName(app.getPackageName(), serviceInfo.name);
            Intent intent = new Intent().setComponent(component);
            Service service = Robolectric.buildService(Class.forName(serviceInfo.name).asSubclass(Service.class), intent)
                    .create().get();
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        }
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static ExpertActivity openExpert(String cid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ExpertActivity.class).putExtra("cid", cid).putExtra("page_name", "");
        return Robolectric.buildActivity(ExpertActivity.class, intent).setup().get();
    }

    private static LiveFragment liveRoom(ExpertActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                return (LiveFragment) f;
            }
        }
        return null;
    }

    private static CommentAdapter comments(LiveFragment room) {
        return (CommentAdapter) room.comments.getAdapter();
    }

    private static boolean listed(LiveFragment room, String text) {
        for (LiveComment c : comments(room).getComments()) {
            if (text.equals(c.content.content)) {
                return true;
            }
        }
        return false;
    }

    private static void logIn(String uid, String token) {
        User user = new User();
        user.uid = uid;
        user.token = token;
        user.nickname = "Reader";
        UserManager.getInstance().setUser(user);
    }

    @Test
    public void expertPageShowsTheExpertFromTheBackEndWithFourPages() throws Exception {
        ExpertActivity activity = openExpert("7");
        int titleId = activity.getResources().getIdentifier("tv_title_bar_title", "id", activity.getPackageName());
        TextView title = (TextView) activity.findViewById(titleId);
        assertTrue(waitFor(() -> "Chief Analyst Wen".contentEquals(title.getText()), 10000));
        int pagerId = activity.getResources().getIdentifier("vp", "id", activity.getPackageName());
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("", pager.getAdapter().getPageTitle(0));
        assertNotNull(liveRoom(activity));
    }

    @Test
    public void unknownExpertShowsNoPages() throws Exception {
        ExpertActivity activity = openExpert("999");
        waitFor(() -> false, 1500);
        int pagerId = activity.getResources().getIdentifier("vp", "id", activity.getPackageName());
        assertEquals(null, ((ViewPager) activity.findViewById(pagerId)).getAdapter());
    }

    @Test
    public void postedCommentIsListedAndKeptAndAPublishedOneArrivesLive() throws Exception {
        logIn("u10001", "token-u10001");
        ExpertActivity activity = openExpert("7");
        assertTrue(waitFor(() -> liveRoom(activity) != null && comments(liveRoom(activity)).getItemCount() >= 3, 10000));
        LiveFragment room = liveRoom(activity);
        assertTrue(listed(room, "Banks hold up; watch the volume."));

        // the user posts through the room's input
        int inputId = activity.getResources().getIdentifier("et_input_comment", "id", activity.getPackageName());
        int sendId = activity.getResources().getIdentifier("tv_send", "id", activity.getPackageName());
        EditText input = (EditText) room.getView().findViewById(inputId);
        input.setText("Is the rally over?");
        room.getView().findViewById(sendId).performClick();
        assertTrue(listed(room, "Is the rally over?"));
        assertTrue(waitFor(() -> fetch("/api.stockapp.example/xltg-stock/rooms/301/chats").contains("Is the rally over?"), 10000));

        // another client publishes on the room's topic; the room shows it once the app is subscribed
        MqttClient other = new MqttClient(broker, "other-client", new MemoryPersistence());
        other.connect();
        String message = "{\"event\":\"say\",\"data\":{\"id\":77,\"uid\":\"u20002\",\"type\":\"chat\","
                + "\"checkedAt\":\"1718000900000\",\"content\":{\"content\":\"Hello from outside\",\"type\":\"文字\"}}}";
        boolean arrived = waitFor(() -> {
            try {
                other.publish("xltg/production/live/room/301", message.getBytes(StandardCharsets.UTF_8), 1, false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return waitQuietly(() -> listed(room, "Hello from outside"));
        }, 20000);
        other.disconnect();
        assertTrue(arrived);
    }

    @Test
    public void userWhoHasNotLoggedInPostsNothing() throws Exception {
        UserManager.getInstance().setUser(null);
        ExpertActivity activity = openExpert("7");
        assertTrue(waitFor(() -> liveRoom(activity) != null && comments(liveRoom(activity)).getItemCount() >= 3, 10000));
        LiveFragment room = liveRoom(activity);
        int before = comments(room).getItemCount();
        room.sendComment("Anyone here?");
        waitFor(() -> false, 500);
        assertEquals(before, comments(room).getItemCount());
        assertFalse(fetch("/api.stockapp.example/xltg-stock/rooms/301/chats").contains("Anyone here?"));
    }

    private static boolean waitQuietly(BooleanSupplier condition) {
        try {
            return waitFor(condition, 500);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private static String fetch(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
