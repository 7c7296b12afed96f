package com.nortevio.updateapp;

import android.content.Context;

import java.io.File;

/**
 * Fetches the package of a newer version into the app's cache (update/) while DownloadNotifier
 * shows the progress; a finished download opens the installer. A package of that version that is
 * already there whole is installed without downloading it again.
 */
public class AppUpdater {
    private static final AppUpdater instance = new AppUpdater();

    private final DownloadTask downloadTask = new DownloadTask();
    private File apkFile;

    private AppUpdater() {
    }

    public static AppUpdater getInstance() {
        return instance;
    }

    public File getApkFile() {
        return apkFile;
    }

    public boolean isDownloading() {
        return downloadTask.isDownloading();
    }

    public void update(Context context, UpdateAppResult result) {
        if (downloadTask.isDownloading()) {
            return;
        }
        File dir = new File(context.getCacheDir(), "update");
        dir.mkdirs();
        apkFile = new File(dir, context.getPackageName() + "-" + result.versionName + ".apk");
        DownloadNotifier notifier = new DownloadNotifier(context.getApplicationContext());
        if (apkFile.exists() && result.fileSize > 0 && apkFile.length() == result.fileSize) {
            result.apkPath = apkFile.getAbsolutePath();
            notifier.onSuccess();
            return;
        }
        downloadTask.setUrl(result.downloadUrl);
        downloadTask.setTargetFile(apkFile);
        downloadTask.setListener(notifier);
        downloadTask.start();
    }
}
