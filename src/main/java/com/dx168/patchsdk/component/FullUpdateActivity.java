package com.dx168.patchsdk.component;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The full-package update screen around its two listeners: the download button
 * (FullUpdateActivity$1) starts the download of the address it carries as tag; the check button
 * (FullUpdateActivity$3) downloads the package from the "downloadUrl" extra and keeps it only when
 * its MD5 matches the "md5" extra, handing its path back as the "filePath" result. Declares no
 * anonymous class (lambdas only), so the names FullUpdateActivity$1 and $3 stay the listeners'.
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
        downloadButton.setTag(getIntent().getStringExtra("downloadUrl"));
        downloadButton.setOnClickListener(new FullUpdateActivity$1(this));
        Button checkButton = new Button(this);
        checkButton.setText("校验");
        checkButton.setOnClickListener(new FullUpdateActivity$3(this, getIntent().getStringExtra("md5")));
        layout.addView(downloadButton);
        layout.addView(checkButton);
        setContentView(layout);
    }

    void startDownload(String url) {
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    }

    void downloadAndCheck(final String url, final String fileMd5) {
        if (url == null || fileMd5 == null) {
            return;
        }
        final File file = new File(getCacheDir(), "full_update.apk");
        new Thread(() -> {
            boolean matches = false;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        digest.update(buffer, 0, n);
                        out.write(buffer, 0, n);
                    }
                }
                matches = String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(fileMd5);
            } catch (Exception e) {
                matches = false;
            }
            if (!matches) {
                file.delete();
            }
            final boolean verified = matches;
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
}
