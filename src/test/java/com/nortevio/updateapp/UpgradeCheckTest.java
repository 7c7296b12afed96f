/*
 * Runs the app's upgrade check and package download against the stub back end under Robolectric.
 * check() points UpgradeManager at the CHECK_UPGRADE URL with channel 42 and a given build
 * version, starts the check and polls until it ends. waitFor pumps the main looper between polls
 * so that work posted back to the main thread gets to run. The tests expect three outcomes: a
 * newer version that is found, downloaded byte for byte, announced in a notification and handed to
 * the package installer; an empty package that ends in a failed-download notification; and no
 * result for the newest version. setUp resets the FileProvider root cache and the domain
 * configuration before each test.
 */
package com.nortevio.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.DefaultDomainUrlProvider;
import com.nortevio.domain.config.DomainLink;
import com.nortevio.domain.config.ServerUrlConfig;
import com.nortevio.stubserver.BackEnd;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The version check at DomainLink.CHECK_UPGRADE against the stub back end, as
 * AppInitHelper.checkUpgrade configures it (channel 42, version code and name of the build).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {

    /**
     * The Robolectric application, fetched again in setUp for every test.
     */
    private Context context;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test its own data dir within one process; FileProvider keeps the
        // roots it read for the first one, so it must read them again.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The environment is set before init; check() then reads the CHECK_UPGRADE URL from this
        // configuration.
        DomainManager.setEnvironment("production");
        DomainManager.init(context, new DefaultDomainUrlProvider(), new ServerUrlConfig());
    }

    /**
     * Checks the condition first, so one that already holds returns at once; otherwise it retries
     * every 20 ms for up to 15 s. Robolectric runs main-thread work only when the looper is idled,
     * so without the idle() call results posted to the main thread would never arrive and the wait
     * would time out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the manager's result after the check ends; the newest-version test shows this is
     * null when nothing newer is offered.
     */
    private UpdateAppResult check(int versionCode, String versionName) throws InterruptedException {
        UpgradeManager manager = UpgradeManager.getInstance();
        manager.init(context, DomainManager.getDomainUrl(DomainLink.CHECK_UPGRADE), 42, versionCode, versionName);
        manager.checkUpdate();
        // The manager must report checking right after checkUpdate returns, so the check has to
        // start synchronously and finish asynchronously.
        assertTrue(manager.isChecking());
        waitFor(() -> !manager.isChecking());
        return manager.getUpdateResult();
    }

    /**
     * Resolves a string resource by name in the app's package at run time. getIdentifier gives 0
     * for an unknown name, and getString then throws Resources.NotFoundException.
     */
    private String string(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    @Test
    public void newerVersionIsDownloadedAndOffered() throws Exception {
        // Version code 23, named 1.8.0, is one behind what the stub offers (1.8.1), so a
        // non-forced update is expected.
        UpdateAppResult result = check(23, "1.8.0");

        assertNotNull(result);
        assertEquals("1.8.1", result.versionName);
        assertFalse(result.forceUpdate);
        // The path is relative to the working directory. The reported fileSize must match this
        // file's length exactly.
        File served = new File("stubs/com/nortevio/stubserver/data/packages/nugget-1.8.1.apk");
        assertEquals(served.length(), result.fileSize);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The download runs after the check, so this waits until the first notification's title
        // turns to download_complete.
        waitFor(() -> !notifications.getAllNotifications().isEmpty()
                && string("download_complete").equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));

        File apk = AppUpdater.getInstance().getApkFile();
        assertTrue(apk.exists());
        assertEquals(new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        List<Notification> all = notifications.getAllNotifications();
        assertEquals(string("click_for_install"), all.get(0).extras.getString(Notification.EXTRA_TEXT));

        // getNextStartedActivity returns and consumes the next intent the app started, here the
        // one that opens the installer.
        Intent installer = shadowOf((Application) context).getNextStartedActivity();
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // This MIME type is the one the system package installer handles for APK files.
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    /** A package answered with no bytes is reported as a failed download, not left on "downloading". */
    @Test
    public void emptyPackageIsReportedAsFailedDownload() throws Exception {
        // Builds a result by hand and skips the check, so only AppUpdater's download path is
        // exercised.
        UpdateAppResult result = new UpdateAppResult();
        result.versionName = "1.8.2";
        // data/packages/empty.apk is served with status 200 and an empty body
        result.downloadUrl = BackEnd.start() + "/app-manager.example/versionManagement/apk/empty.apk";

        AppUpdater.getInstance().update(context, result);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> !notifications.getAllNotifications().isEmpty()
                && string("download_failed").equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        // No installer intent may follow a failed download.
        assertNull(shadowOf((Application) context).getNextStartedActivity());
    }

    @Test
    public void newestVersionGetsNoUpdate() throws Exception {
        // Version code 24, named 1.8.1, matches the newest version on offer, so the check yields
        // null.
        UpdateAppResult result = check(24, "1.8.1");

        assertNull(result);
        assertFalse(AppUpdater.getInstance().isDownloading());
        // Idles once more so that any notification posted late would show up before the list is
        // asserted empty.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertNull(shadowOf((Application) context).getNextStartedActivity());
    }
}
