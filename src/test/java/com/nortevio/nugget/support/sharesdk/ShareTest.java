package com.nortevio.nugget.support.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.nugget.AndroidHost;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.MainActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.webview.data.Share;
import com.nortevio.stubserver.BackEnd;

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
 * The share sheet hands what it shares to the platform the user picks (WeChat through
 * its client app); a screenshot goes through the screenshot bar, merged with the QR image, as an
 * image the app's image provider serves (in the start's graphics mode, where the screenshot file is decoded).
 * The screenshot test runs on the hosted app, whose host plays the phone's image store.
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

    /** Waits for the share sheet over the activity, which background work may open. */
    private static DialogFragment awaitSheet(FragmentActivity activity) throws InterruptedException {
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

    /**
     * With MainActivity in front, the app's own screenshot watcher hears of each image that the phone's image store
     * saves: a camera photo shows nothing, a screenshot shows the screenshot bar.
     */
    @Test
    @Config(application = HostedNuggetApplication.class) // its name keeps clear of "screenshot": the storage folder is named after it
    public void theWatcherShowsTheShareBarForAScreenGrabAndItsTapSendsItToWechat() throws Exception {
        BackEnd.start();
        installWechat();
        FragmentActivity main = (FragmentActivity) AndroidHost.start(new Intent(app, MainActivity.class));
        saveImage(Environment.DIRECTORY_DCIM + "/Camera/IMG_20261216_1.jpg");
        assertNull(shadowOf(app).getLatestPopupWindow());

        saveImage(Environment.DIRECTORY_PICTURES + "/Screenshots/Screenshot_20261216_1.png");
        PopupWindow bar = shadowOf(app).getLatestPopupWindow();
        assertTrue(bar != null && bar.isShowing());
        assertEquals(app.getString(R.string.res_label_share_screenshot),
                ((TextView) ((ViewGroup) bar.getContentView()).getChildAt(1)).getText().toString());
        assertTrue(bar.getContentView().performClick());
        DialogFragment sheet = awaitSheet(main);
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

    /** A picture saved on the shared storage with its row in the phone's image store, as the camera or the system does. */
    private void saveImage(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkGoesToMomentsAsPage() throws Exception {
        installWechat();
        ShareFragment.show(activity.getSupportFragmentManager(), new Share("Title", "Digest", "http://example.com/a"));
        DialogFragment sheet = awaitSheet(activity);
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
        DialogFragment sheet = awaitSheet(activity);
        assertNotNull(sheet);

        assertTrue(sheet.getView().findViewById(R.id.tv_share_wechat).performClick());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Wechat client is not installed", ShadowToast.getTextOfLatestToast());
    }
}
