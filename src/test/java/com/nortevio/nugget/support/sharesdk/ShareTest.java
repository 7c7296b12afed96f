package com.nortevio.nugget.support.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.nortevio.nugget.R;
import com.nortevio.nugget.dialog.ScreenShotShareWindow;
import com.nortevio.nugget.provider.ImageProviderReset;
import com.nortevio.nugget.support.webview.data.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * J73, J74: the share sheet hands what it shares to the platform the user picks (WeChat through
 * its client app); a screenshot goes through the screenshot bar, merged with the QR image, as an
 * image the app's image provider serves (in the start's graphics mode, where the screenshot file is decoded).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ImageProviderReset.forThisTest(app);
        // a new Application per test, while the manager keeps the first one it was given
        Field instance = ShareManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // as AppInitHelper.initShareSdk does at start
        ShareManager.getInstance(app).init();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Waits for the share sheet, which background work may open. */
    private DialogFragment awaitSheet() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareFragment");
            if (sheet != null && sheet.getView() != null) {
                return sheet;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void screenshotGoesToWechatAsImage() throws Exception {
        installWechat();
        File screenshot = new File(app.getCacheDir(), "Screenshot_1.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ScreenShotShareWindow window = new ScreenShotShareWindow(activity, screenshot.getAbsolutePath());
        assertTrue(window.getContentView().performClick());
        DialogFragment sheet = awaitSheet();
        assertNotNull("share sheet shown", sheet);

        assertTrue(sheet.getView().findViewById(R.id.tv_share_wechat).performClick());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("image/*", sent.getType());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.nortevio.nugget.image.provider", image.getAuthority());
        assertTrue(image.getPath().endsWith(".png"));
    }

    @Test
    public void linkGoesToMomentsAsPage() throws Exception {
        installWechat();
        ShareFragment.show(activity.getSupportFragmentManager(), new Share("Title", "Digest", "http://example.com/a"));
        DialogFragment sheet = awaitSheet();
        assertNotNull(sheet);

        assertTrue(sheet.getView().findViewById(R.id.tv_share_moments).performClick());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Title", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Digest\nhttp://example.com/a", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutWechatNothingIsSentAndTheUserIsTold() throws Exception {
        ShareFragment.show(activity.getSupportFragmentManager(), new Share("Title", "Digest", "http://example.com/a"));
        DialogFragment sheet = awaitSheet();
        assertNotNull(sheet);

        assertTrue(sheet.getView().findViewById(R.id.tv_share_wechat).performClick());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Wechat client is not installed", ShadowToast.getTextOfLatestToast());
    }
}
