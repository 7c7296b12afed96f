package com.nortevio.nugget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stubserver.BackEnd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (not a test; surefire leaves *Runner classes alone):
 * mvn -q test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false \
 *     -Dnugget.taps=bt_go,tv_optional,tv_examine_stock,tv_select_stock,tv_me,tv_home
 * Starts the stub servers, then does the host's part the way Android would: the manifest's
 * Application, the launcher activity, and whatever activity that one starts. Prints the visible
 * texts of each screen; then taps the views that nugget.taps names (a person's input: here the
 * guide's button and each tab), printing the screen after each, and saves a PNG of the last one
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /** The servers start before Robolectric makes the Application, whose start-up already calls them. */
    @BeforeClass
    public static void startServers() throws Exception {
        System.out.println("stub servers: " + BackEnd.startAll());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = AndroidHost.start(intent);
            settle(500);
            print(activity);
            settle(2000);
            intent = nextOwnActivity(activity);
        }
        // -Dnugget.taps=id1,id2,...: the views a person taps on the last screen, one after another
        String taps = System.getProperty("nugget.taps", "");
        for (String id : taps.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            View view = activity.findViewById(activity.getResources().getIdentifier(id.trim(), "id", app.getPackageName()));
            System.out.println("-- tap " + id.trim() + (view != null && view.performClick() ? "" : " (no such view)"));
            settle(300);
            print(activity);
        }
        save(activity.getWindow().getDecorView().getRootView(), new File("target/screen.png"));
    }

    /** The next activity of this app that was started; other intents (e.g. an installer) are printed. */
    private static Intent nextOwnActivity(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
            System.out.println("-- started outside the app: " + next);
        }
        return null;
    }

    /** Lets the main looper run for the given time while the app's background work answers. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println((view.isSelected() ? "  * " : "    ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
