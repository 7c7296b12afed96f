/*
 * Feeds a transmitted push message into PushIntentService by hand, then checks the notification it
 * posts and where a tap on it leads. deliver builds the service, wraps the JSON payload as bytes
 * in a GTTransmitMessage and calls onReceiveMessageData. receivePush then expects exactly one
 * notification, posted under the concept-list target's code, with the payload's title and text.
 * tap fires the content PendingIntent and drains the main looper, so started activities are
 * recorded on the application's shadow. The cold-start test empties the process list before
 * tapping and follows the launcher screen to MainActivity.
 */
package com.nortevio.nugget.support.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.nortevio.httpprovider.data.StockTheme;
import com.nortevio.nugget.AppInitHelper;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.navigation.NavigationTarget;
import com.nortevio.nugget.quote.list.QuoteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * A pass-through push message becomes a notification; tapping it opens the screen its
 * jump link names, behind MainActivity, or, with the app gone, starts the app with the
 * target for MainActivity to open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushToScreenTest {

    /**
     * The extra's jump link names the concept-list target and carries an id and a name as query
     * parameters. The tap tests expect these back in the StockTheme extra.
     */
    private static final String PAYLOAD = "{\"body\":{\"title\":\"Alert\",\"text\":\"AI stocks moved\",\"ticker\":\"Alert\"},"
            + "\"extra\":{\"jump\":\"ytx://com.nortevio.nugget/concept_list?conceptId=12&conceptName=AI\"}}";

    private Application app;

    /** The app's own start (cold-start test) calls the back end. */
    @org.junit.BeforeClass
    public static void startServers() throws Exception {
        com.nortevio.stubserver.BackEnd.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as the app does at start
        AppInitHelper.getInstance().initNotification(app);
    }

    private NotificationManager deliver(String payload) {
        // A fresh service is built for each message; the message goes straight to
        // onReceiveMessageData with no push SDK connection involved.
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("task-1");
        message.setMessageId("message-1");
        // The bytes use the platform default charset, which cannot alter these payloads because
        // they are plain ASCII.
        message.setPayload(payload.getBytes());
        service.onReceiveMessageData(app, message);
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification receivePush() {
        NotificationManager manager = deliver(PAYLOAD);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's id is the target's code, so a second push to the same target would
        // replace this one rather than add another.
        Notification notification = shadowOf(manager).getNotification(NavigationTarget.CONCEPT_LIST.getCode());
        assertNotNull(notification);
        assertEquals("Alert", shadowOf(notification).getContentTitle().toString());
        assertEquals("AI stocks moved", shadowOf(notification).getContentText().toString());
        return notification;
    }

    @Test
    public void pushWithoutExtraIsReceivedAndNotShown() {
        // no "extra", so no jump: there is no screen to open and nothing to show
        NotificationManager manager = deliver("{\"body\":{\"title\":\"Alert\",\"text\":\"Market closes early\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // A payload without extra is received, but nothing is posted.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    private void tap(Notification notification) throws Exception {
        // send() fires the PendingIntent the way the system does on a tap; the idle lets anything
        // it posts run before the caller reads started activities.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapInForegroundOpensTargetBehindMain() throws Exception {
        Notification notification = receivePush();
        tap(notification);

        // Robolectric hands the started intents back newest first
        Intent target = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull(target);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(QuoteListActivity.class.getName(), target.getComponent().getClassName());
        // The query's id and name arrive as strings in a StockTheme parcelable under stock_theme.
        StockTheme theme = target.getParcelableExtra("stock_theme");
        assertEquals("12", theme.id);
        assertEquals("AI", theme.name);
    }

    @Test
    @Config(application = com.nortevio.nugget.HostedNuggetApplication.class)
    public void tapAfterTheAppIsGoneStartsItAndOpensTheTarget() throws Exception {
        // An empty running-process list makes the app look gone. The tap then starts the launcher
        // screen rather than the target.
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        tap(receivePush());

        // the launcher screen starts from the notification's intent, then hands it to MainActivity
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The launcher activity is built from the class the Intent names, with that Intent, so it
        // receives the notification's extras.
        android.app.Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup().get();
        // Two seconds of looper time let the launcher screen move on to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // MainActivity opens the notification's target: the concept list of the push
        Intent target = null;
        // MainActivity may start several screens when it opens, so every started Intent is drained
        // and the last QuoteListActivity one is kept.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && QuoteListActivity.class.getName().equals(next.getComponent().getClassName())) {
                target = next;
            }
        }
        assertNotNull(target);
        StockTheme theme = target.getParcelableExtra("stock_theme");
        assertEquals("12", theme.id);
        assertEquals("AI", theme.name);
    }
}
