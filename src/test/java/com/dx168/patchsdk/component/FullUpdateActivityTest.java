/*
 * Drives the full-update screen against a local HTTP server serving a fixed body. A package whose
 * expected MD5 does not match ends the screen with RESULT_CANCELED. With the right MD5, the
 * download button queues one download request for the given URL. The check then ends with
 * RESULT_OK and a filePath naming a file that holds exactly the served bytes.
 */
package com.dx168.patchsdk.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The full-update screen: its download button downloads the address it carries; its check keeps only a package whose MD5 matches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullUpdateActivityTest {

    /**
     * The URL and MD5 travel as intent extras; setup() runs the activity through create, start and
     * resume before the test touches its views.
     */
    private static FullUpdateActivity open(String url, String md5) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullUpdateActivity.class)
                .putExtra("downloadUrl", url).putExtra("md5", md5);
        return Robolectric.buildActivity(FullUpdateActivity.class, intent).setup().get();
    }

    private static void checkAndWait(FullUpdateActivity activity) throws InterruptedException {
        // Finds the check control by its position as the second child of the download button's
        // parent, so reordering that layout breaks this helper.
        ViewGroup layout = (ViewGroup) activity.downloadButton.getParent();
        layout.getChildAt(1).performClick();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // work posted back from other threads can finish the activity.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsTheTaggedAddressAndKeepsOnlyAMatchingPackage() throws Exception {
        byte[] body = "full update package".getBytes(StandardCharsets.UTF_8);
        // Binding port 0 on loopback lets the system pick a free port, read back when building the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/full.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/full.apk";
            // BigInteger drops leading zeros, so %032x pads the digest back to the full 32 hex
            // digits.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));

            // The expected MD5 here differs from the body's digest, so the check must cancel.
            FullUpdateActivity wrong = open(url, "0123456789abcdef0123456789abcdef");
            checkAndWait(wrong);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());

            FullUpdateActivity right = open(url, md5);
            right.downloadButton.performClick();
            DownloadManager manager = (DownloadManager) right.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager shadowManager = Shadow.extract(manager);
            // Exactly one request should be queued by a single click, and it must carry the URL
            // from the intent.
            assertEquals(1, shadowManager.getRequestCount());
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowManager.getRequest(0));
            assertEquals(Uri.parse(url), request.getUri());

            checkAndWait(right);
            assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
            File file = new File(shadowOf(right).getResultIntent().getStringExtra("filePath"));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
