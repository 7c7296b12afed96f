/*
 * Acts on the launching intent's "downloadUrl" and "md5" extras. The download button queues the
 * URL with the system DownloadManager and leaves the activity open. The check button streams the
 * same URL into the cache directory on a new thread, hashing the bytes while it writes them. It
 * then sets the result and finishes the activity on the main thread.
 */
package com.dx168.patchsdk.component;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The full-package update screen around its two listeners: the download button
 * (DownloadClickListener) starts the download of the address it carries as tag; the check button
 * (CheckClickListener) downloads the package from the "downloadUrl" extra and keeps it only when
 * its MD5 matches the "md5" extra, handing its path back as the "filePath" result.
 */
public class FullUpdateActivity extends Activity {

    Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        downloadButton = new Button(this);
        downloadButton.setText("下载");
        // A missing extra leaves a null tag, which the click listener treats like an empty one.
        downloadButton.setTag(getIntent().getStringExtra("downloadUrl"));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        Button checkButton = new Button(this);
        checkButton.setText("校验");
        // The MD5 is captured now, while the URL is read again from the intent at click time.
        checkButton.setOnClickListener(new CheckClickListener(this, getIntent().getStringExtra("md5")));
        layout.addView(downloadButton);
        layout.addView(checkButton);
        setContentView(layout);
    }

    void startDownload(String url) {
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The completion notification stays visible after the download ends, and the returned
        // download id is not kept.
        manager.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    }

    void downloadAndCheck(final String url, final String fileMd5) {
        // Without either extra nothing starts: no thread runs, no result is set and the activity
        // is not finished.
        if (url == null || fileMd5 == null) {
            return;
        }
        // Because the name in the cache dir is fixed, each check overwrites the previous download,
        // since FileOutputStream truncates the file.
        final File file = new File(getCacheDir(), "full_update.apk");
        new Thread(() -> {
            boolean matches = false;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Every chunk both updates the digest and goes to the file, so the hash covers
                    // exactly the bytes saved.
                    while ((n = in.read(buffer)) > 0) {
                        digest.update(buffer, 0, n);
                        out.write(buffer, 0, n);
                    }
                }
                // Signum 1 keeps the 16-byte digest positive, and %032x restores the leading zeros
                // that BigInteger drops: a digest starting 0x0a prints as "0a…", not "a…". The
                // case-insensitive compare also accepts an upper-case extra.
                matches = String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(fileMd5);
            } catch (Exception e) {
                // Any failure in the network, the file or the digest counts as a mismatch, so the
                // partial file is deleted below.
                matches = false;
            }
            if (!matches) {
                file.delete();
            }
            final boolean verified = matches;
            // setResult and finish run on the main thread, and the lambda needs verified because
            // it is an effectively final copy of matches.
            runOnUiThread(() -> {
                if (verified) {
                    setResult(RESULT_OK, new Intent().putExtra("filePath", file.getAbsolutePath()));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            });
        }).start();
    }

    @NBSInstrumented
    static class DownloadClickListener implements View.OnClickListener
    {
        final FullUpdateActivity activity;

        DownloadClickListener(FullUpdateActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            // Each return path below calls onClickEventExit, which keeps enter and exit paired.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The button's tag carries the URL; nothing happens without one
            String url = (String)activity.downloadButton.getTag();
            if (TextUtils.isEmpty(url))
            {
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else
            {
                activity.startDownload(url);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
        }
    }

    @NBSInstrumented
    static class CheckClickListener implements View.OnClickListener
    {
        final String fileMd5;
        final FullUpdateActivity activity;

        CheckClickListener(FullUpdateActivity activity, String fileMd5)
        {
            this.activity = activity;
            this.fileMd5 = fileMd5;
        }

        @Override
        public void onClick(View view)
        {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The URL is read at click time, and downloadAndCheck returns at once when it or the
            // MD5 is null.
            activity.downloadAndCheck(activity.getIntent().getStringExtra("downloadUrl"), fileMd5);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
