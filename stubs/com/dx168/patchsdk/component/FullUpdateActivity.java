// Stand-in for the patch SDK (com.dx168.patchsdk), not served by any registry: only what this project calls.
package com.dx168.patchsdk.component;

import android.app.Activity;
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
 * The full-package update screen: its button (listener FullUpdateActivity$1) opens the download
 * address it carries as tag; the check button (FullUpdateActivity$3) downloads the package from the
 * "downloadUrl" extra and hands it on only when its MD5 matches the "md5" extra. Declares no
 * anonymous class, its listeners are those files.
 */
public class FullUpdateActivity extends Activity {

    Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        downloadButton = new Button(this);
        downloadButton.setText("Download");
        downloadButton.setTag(getIntent().getStringExtra("downloadUrl"));
        downloadButton.setOnClickListener(new FullUpdateActivity$1(this));
        Button checkButton = new Button(this);
        checkButton.setText("Download and check");
        checkButton.setOnClickListener(new FullUpdateActivity$3(this, getIntent().getStringExtra("md5")));
        layout.addView(downloadButton);
        layout.addView(checkButton);
        setContentView(layout);
    }

    void startDownload(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void downloadAndCheck(final String url, final String fileMd5) {
        if (url == null || fileMd5 == null) {
            return;
        }
        final File file = new File(getCacheDir(), "full_update.apk");
        new Thread(() -> {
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
                String md5 = String.format("%032x", new BigInteger(1, digest.digest()));
                if (md5.equalsIgnoreCase(fileMd5)) {
                    runOnUiThread(() -> downloadButton.setTag(Uri.fromFile(file).toString()));
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                file.delete();
            }
        }).start();
    }
}
