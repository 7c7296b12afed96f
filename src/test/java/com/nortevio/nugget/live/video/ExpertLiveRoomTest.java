package com.nortevio.nugget.live.video;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.nortevio.httpprovider.data.Article;
import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.httpprovider.data.User;
import com.nortevio.httpprovider.data.e.CommentUserType;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.AndroidHost;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.expert.ExpertActivity;
import com.nortevio.nugget.expert.article.ArticleAdapter;
import com.nortevio.nugget.expert.article.ArticleFragment;
import com.nortevio.nugget.live.video.adapter.CommentAdapter;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.navigation.NuggetNavigator;
import com.nortevio.nugget.support.webview.WebViewActivity;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.LiveBroker;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The app starts as the launcher starts it (its start opens the live room's MQTT connection) and the
 * expert zone opens through the app's router. The expert zone opens on the expert the back
 * end names, with its four pages; in its live room a comment the user posts is listed and kept by the
 * back end, one published on the room's topic by another MQTT client arrives, a published live end shows
 * the live-end state, and a user who has not logged in posts nothing; comments that arrive while the
 * list is scrolled up are counted in the "N new messages" bubble, whose click shows the newest again.
 * A guest sees what the expert posts. A room that is not live opens its recording, which shows its summary
 * and offers a user without access the VIP page; a tap on a video comment plays its clip, whose close ends
 * it. His articles come newest first, a page at a time, the next page holding those older than the last one
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class ExpertLiveRoomTest {

    private static String base;
    private static String broker;

    @BeforeClass
    public static void startServers() throws Exception {
        base = BackEnd.startAll().split(",")[0];
        broker = LiveBroker.start();
    }

    /** Starts the app from the launcher (the splash, then MainActivity), then opens the expert through the app's router. */
    private static ExpertActivity openExpert(String pid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = AndroidHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Activity main = AndroidHost.start(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NuggetNavigator.openUrl(main, "ytx://com.nortevio.nugget/chief?pid=" + pid);
        return (ExpertActivity) AndroidHost.start(lastStarted(main));
    }

    /** The activity started last (Robolectric hands the started intents back newest first); the older ones are dropped. */
    private static Intent lastStarted(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // started before it
        }
        return last;
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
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

    /** A guest in expert 7's room 301, which lists at least its three comments of data/experts.json. */
    private static LiveFragment guestInRoom301() throws Exception {
        UserManager.getInstance().setUser(null);
        ExpertActivity activity = openExpert("7");
        assertTrue(waitFor(() -> liveRoom(activity) != null && comments(liveRoom(activity)).getItemCount() >= 3, 10000));
        return liveRoom(activity);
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
        assertTrue(arrived);

        // the live ends: the text room, whose video part is hidden, shows the live-end state
        View state = room.getView().findViewById(id(activity, "tv_state"));
        assertFalse(state.isShown());
        other.publish("xltg/production/live/room/301", "{\"event\":\"live\",\"data\":{\"isLive\":false}}".getBytes(StandardCharsets.UTF_8), 1, false);
        assertTrue(waitFor(state::isShown, 10000));
        other.disconnect();
    }

    @Test
    public void aTapOnTheUsersOwnLinkCommentOpensTheLink() throws Exception {
        String link = "https://example.com/a";
        logIn("u10001", "token-u10001");
        ExpertActivity activity = openExpert("7");
        assertTrue(waitFor(() -> liveRoom(activity) != null && comments(liveRoom(activity)).getItemCount() >= 3, 10000));
        LiveFragment room = liveRoom(activity);
        ((EditText) room.getView().findViewById(id(activity, "et_input_comment"))).setText(link);
        room.getView().findViewById(id(activity, "tv_send")).performClick();
        assertTrue(listed(room, link));
        shadowOf(Looper.getMainLooper()).idle();

        // the user's own comment is the newest, shown on the right
        int position = comments(room).getItemCount() - 1;
        View text = room.comments.findViewHolderForAdapterPosition(position).itemView.findViewById(id(activity, "tv_comment"));
        lastStarted(activity); // drops what the screen started before
        tap(room.comments, text);
        Intent started = lastStarted(activity);
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, ((IWebData) started.getSerializableExtra("web_data")).getUrl());
    }

    @Test
    public void roomThatIsNotLiveOpensItsRecordingWithItsSummaryAndOffersTheVipPage() throws Exception {
        // data/experts.json: expert 8's room 302 is not live; its recording is tape 702, with one summary entry
        UserManager.getInstance().setUser(null);
        ExpertActivity activity = openExpert("8");
        assertTrue(waitFor(() -> liveRoom(activity) != null && liveRoom(activity).getView() != null, 10000));
        View state = liveRoom(activity).getView().findViewById(id(activity, "tv_state"));
        assertTrue(waitFor(() -> state.isShown() && state.hasOnClickListeners(), 10000));
        state.performClick();
        Intent replay = lastStarted(activity);
        PreviousVideo video = replay.getParcelableExtra("live_data");
        assertEquals("https://media.stockapp.example/t/702.mp4", video.video);
        VideoActivity screen = (VideoActivity) AndroidHost.start(replay);
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(id(screen, "fl_video_container"));
        assertTrue(fragment instanceof VideoFragment);
        RecyclerView summary = (RecyclerView) fragment.getView().findViewById(id(screen, "rv_comments"));
        assertTrue(waitFor(() -> summary.getAdapter().getItemCount() == 1, 10000));
        // a user without access is offered the VIP page
        View vip = fragment.getView().findViewById(id(screen, "iv_video_list"));
        assertTrue(vip.isShown());
        lastStarted(screen); // drops what the screen started before
        vip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebViewActivity.class.getName(), lastStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aTapOnAVideoCommentPlaysItsClipUntilItsClose() throws Exception {
        String clip = "https://media.stockapp.example/chat/5.mp4";
        CourseVideoTest.onWifi(RuntimeEnvironment.getApplication());
        ExpertActivity activity = openExpert("8");
        assertTrue(waitFor(() -> liveRoom(activity) != null && listed(liveRoom(activity), clip), 10000));
        LiveFragment room = liveRoom(activity);
        int position = -1;
        for (int i = 0; i < comments(room).getItemCount(); i++) {
            position = clip.equals(comments(room).getComments().get(i).content.content) ? i : position;
        }
        tap(room.comments, room.comments.findViewHolderForAdapterPosition(position).itemView.findViewById(id(activity, "rl_comment_container")));
        Intent started = lastStarted(activity);
        assertEquals(clip, started.getStringExtra("video_address"));
        VideoActivity screen = (VideoActivity) AndroidHost.start(started);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(id(screen, "fl_video_container"));
        assertTrue(fragment instanceof ChatVideoFragment);
        Player player = ((YtxPlayerView) fragment.getView().findViewById(id(screen, "pltv_video"))).getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        fragment.getView().findViewById(id(screen, "iv_close")).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // lets the click debouncer take clicks again
    }

    /** A finger's tap at the middle of the view, as the list that holds it receives it. */
    private static void tap(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGuestSeesPushedCommentsUnderTheirWritersNames() throws Exception {
        LiveFragment room = guestInRoom301();
        // the expert (data/experts.json: uid e7) posts in his room; the back end pushes it to those in the room
        assertTrue(waitFor(() -> post("/api.stockapp.example/xltg-stock/rooms/301/chats?uid=e7&content=Open+at+ten") == 200
                && waitQuietly(() -> listed(room, "Open at ten")), 20000));
        LiveComment pushed = comments(room).getComments().get(comments(room).getItemCount() - 1);
        assertEquals(CommentUserType.TEACHER, pushed.type);
        assertEquals("Chief Analyst Wen", nameShown(room, "Open at ten"));
        // a reader (data/users.json: u10002) chats in the room
        assertTrue(post("/api.stockapp.example/xltg-stock/rooms/301/chats?uid=u10002&content=Thanks") == 200);
        assertTrue(waitFor(() -> listed(room, "Thanks"), 10000));
        assertEquals("Reader Two", nameShown(room, "Thanks"));
    }

    /** The name that the room's list shows over the comment with this text. */
    private static String nameShown(LiveFragment room, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < comments(room).getItemCount(); i++) {
            if (text.equals(comments(room).getComments().get(i).content.content)) {
                room.comments.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                View item = room.comments.findViewHolderForAdapterPosition(i).itemView;
                return ((TextView) item.findViewById(id(room.getActivity(), "tv_name"))).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void userWhoHasNotLoggedInPostsNothing() throws Exception {
        LiveFragment room = guestInRoom301();
        int before = comments(room).getItemCount();
        room.sendComment("Anyone here?");
        waitFor(() -> false, 500);
        assertEquals(before, comments(room).getItemCount());
        assertFalse(fetch("/api.stockapp.example/xltg-stock/rooms/301/chats").contains("Anyone here?"));
    }

    @Test
    public void commentsArrivingWhileScrolledUpShowTheUnreadBubble() throws Exception {
        LiveFragment room = guestInRoom301();
        Activity activity = room.getActivity();
        MqttClient other = new MqttClient(broker, "other-client-2", new MemoryPersistence());
        other.connect();
        // once the room listens, enough comments arrive to fill more than the screen
        assertTrue(waitFor(() -> {
            publish(other, 100, "probe");
            return waitQuietly(() -> listed(room, "probe"));
        }, 20000));
        for (int i = 1; i <= 40; i++) {
            publish(other, 100 + i, "line " + i);
        }
        assertTrue(waitFor(() -> listed(room, "line 40"), 10000));
        assertTrue(room.isShowingLatest());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // scrolled up, the next comment is counted in the bubble
        room.comments.scrollToPosition(0);
        waitFor(() -> false, 200);
        assertFalse(room.isShowingLatest());
        int before = comments(room).getItemCount();
        publish(other, 200, "while you read");
        assertTrue(waitFor(() -> listed(room, "while you read"), 10000));
        waitFor(() -> false, 300);
        other.disconnect();
        // each comment that came while scrolled up counts (one, unless an earlier test's connection in this
        // process delivers it as well)
        int arrived = comments(room).getItemCount() - before;
        assertTrue(arrived >= 1);
        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bubble != null && bubble.isShowing());
        int countId = activity.getResources().getIdentifier("tv_unread_message_count", "id", activity.getPackageName());
        assertEquals(arrived + "条新消息", ((TextView) bubble.getContentView().findViewById(countId)).getText().toString());

        // its click shows the newest comment and the bubble goes
        int containerId = activity.getResources().getIdentifier("fl_pop_container", "id", activity.getPackageName());
        bubble.getContentView().findViewById(containerId).performClick();
        waitFor(() -> false, 200);
        assertTrue(room.isShowingLatest());
        assertFalse(bubble.isShowing());
    }

    private static void publish(MqttClient client, int id, String text) {
        String message = "{\"event\":\"say\",\"data\":{\"id\":" + id + ",\"uid\":\"u20002\",\"type\":\"chat\","
                + "\"checkedAt\":\"1718000900000\",\"content\":{\"content\":\"" + text + "\",\"type\":\"文字\"}}}";
        try {
            client.publish("xltg/production/live/room/301", message.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void articlesPageByTimeNewestFirst() throws Exception {
        ExpertActivity activity = openExpert("7");
        int pagerId = activity.getResources().getIdentifier("vp", "id", activity.getPackageName());
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        assertTrue(waitFor(() -> pager.getAdapter() != null, 10000));
        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> articles(activity) != null && articles(activity).getRecyclerView().getAdapter() instanceof ArticleAdapter
                && ((ArticleAdapter) articles(activity).getRecyclerView().getAdapter()).getData().size() >= 15, 10000));
        RecyclerView list = articles(activity).getRecyclerView();
        ArticleAdapter adapter = (ArticleAdapter) list.getAdapter();

        // data/experts.json: 18 articles of expert 7; a page holds 15, newest first
        List<Article> shown = adapter.getData();
        assertEquals(15, shown.size());
        assertEquals(925, shown.get(0).id);
        assertEquals(911, shown.get(14).id);

        // the end of the list asks for the articles older than the last one shown
        list.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(waitFor(() -> adapter.getData().size() == 18, 10000));
        shown = adapter.getData();
        assertEquals(903, shown.get(15).id);
        assertEquals(901, shown.get(17).id);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i).createdAt < shown.get(i - 1).createdAt);
        }
    }

    private static ArticleFragment articles(ExpertActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleFragment && f.getView() != null) {
                return (ArticleFragment) f;
            }
        }
        return null;
    }

    private static boolean waitQuietly(BooleanSupplier condition) {
        try {
            return waitFor(condition, 500);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private static int post(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setRequestMethod("POST");
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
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
