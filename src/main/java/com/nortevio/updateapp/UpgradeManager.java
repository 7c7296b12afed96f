/*
 * Runs the version check on a background thread and handles the answer on the main thread, where
 * it is stored and any download is handed to AppUpdater. init must run first, because checkUpdate
 * does nothing without a context and a check URL. The checking flag allows one request at a time:
 * it is set under the instance lock and cleared in onAnswer. A failed request or parse is printed
 * and reported as a null answer, the same as the server saying nothing is newer.
 */
package com.nortevio.updateapp;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the version server whether a newer version exists for this channel and version code. The
 * server answers the newer version (download URL, size, description, whether it is forced) or no
 * data when this one is the newest; a newer version is fetched and installed by AppUpdater.
 */
public class UpgradeManager {
    private static UpgradeManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String checkUrl;
    private int channel;
    private int versionCode;
    private String versionName;
    private volatile boolean checking;
    private UpdateAppResult updateResult;

    private UpgradeManager() {
    }

    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public void init(Context context, String checkUrl, int channel, int versionCode, String versionName) {
        // Keeps the application context rather than the caller's, since the singleton outlives any
        // activity passed in.
        this.context = context.getApplicationContext();
        this.checkUrl = checkUrl;
        this.channel = channel;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * The answer of the last check: the newer version, or null when there is none.
     */
    public UpdateAppResult getUpdateResult() {
        return updateResult;
    }

    public boolean isChecking() {
        return checking;
    }

    public synchronized void checkUpdate() {
        if (context == null || TextUtils.isEmpty(checkUrl) || checking) {
            return;
        }
        checking = true;
        // Example: channel 3 and versionCode 120 append
        // platform=android&channel=3&versionCode=120&versionName=… to the check URL, with values
        // encoded by Uri.Builder.
        final String url = Uri.parse(checkUrl).buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("channel", String.valueOf(channel))
                .appendQueryParameter("versionCode", String.valueOf(versionCode))
                .appendQueryParameter("versionName", versionName)
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateAppResult result = null;
                try {
                    result = parse(request(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final UpdateAppResult answer = result;
                // Posting to the main-looper handler means updateResult, checking and
                // AppUpdater.update are only changed on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnswer(answer);
                    }
                });
            }
        }).start();
    }

    private void onAnswer(UpdateAppResult result) {
        updateResult = result;
        checking = false;
        // An answer with an empty downloadUrl is stored but starts no download.
        if (result != null && !TextUtils.isEmpty(result.downloadUrl)) {
            AppUpdater.getInstance().update(context, result);
        }
    }

    private static String request(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
        // Connecting may wait up to 10 seconds, and each read up to 20 seconds, before throwing.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(20 * 1000);
        try {
            // Any status other than 200 throws before the body is read; disconnect still runs in
            // finally.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("check upgrade failed: " + connection.getResponseCode());
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the body in 4096-byte chunks into memory, then decodes it as UTF-8.
            while ((len = is.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            is.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static UpdateAppResult parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        // A missing or non-zero code throws with the server's message; only code 0 goes on.
        if (json.optInt("code", -1) != 0) {
            throw new Exception("check upgrade failed: " + json.optString("message"));
        }
        JSONObject data = json.optJSONObject("data");
        // Code 0 with no data object means this version is the newest, answered as null.
        if (data == null) {
            return null;
        }
        UpdateAppResult result = new UpdateAppResult();
        // Missing fields take the opt defaults of empty text, size 0 and false; a size of 0 makes
        // AppUpdater skip its cached-file shortcut.
        result.downloadUrl = data.optString("downloadUrl");
        result.fileSize = data.optLong("fileSize");
        result.forceUpdate = data.optBoolean("forceUpdate");
        result.updateDesc = data.optString("updateDesc");
        result.versionName = data.optString("versionName");
        return result;
    }
}
