/*
 * Turns download-task callbacks into one status-bar notification and, on success, opens the system
 * package installer for the downloaded APK. Each callback runs on the download worker thread and
 * only posts a Message with a code: 1 for success, 0 for failure, 2 for progress. The Handler
 * applies that code on the thread that created this object. It mutates one shared builder and
 * re-posts under the same id, so each update replaces the last one. The APK file is read from the
 * AppUpdater singleton, both for the notification's tap target and for the immediate install
 * launch.
 */
package com.nortevio.updateapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

class DownloadNotifier implements DownloadTask.DownloadListener {
    /**
     * Fixed id used by every notify call, so progress, success and failure all replace a single
     * notification.
     */
    private int notificationId = 102;
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this notifier, so
     * construction has to happen on a thread that has a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                NotificationCompat.Builder newBuilder = builder.setContentText(context.getString(R.string.click_for_install))
                        .setContentTitle(context.getString(R.string.download_complete))
                        .setTicker(context.getString(R.string.download_complete))
                        .setContentIntent(createContentIntent(0))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true);
                notificationManager.notify(notificationId, newBuilder.build());
                // Starts the installer at once and also leaves a tappable notification that opens
                // the same intent.
                launchInstaller();
            } else if (msg.what == 0) {

                NotificationCompat.Builder newBuilder = builder.setContentText(context.getString(R.string.download_failed))
                        .setContentTitle(context.getString(R.string.download_failed))
                        .setTicker(context.getString(R.string.download_failed))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setProgress(0, 0, false);
                notificationManager.notify(notificationId, newBuilder.build());

            } else if (2 == msg.what) {
                builder.setContentTitle(context.getString(R.string.downloading));
                builder.setTicker(context.getString(R.string.downloading));
                // setProgress takes the maximum first: arg2 carries the total length and arg1 the
                // bytes read so far, as packed by onProgress.
                builder.setProgress(msg.arg2, msg.arg1, false);
                notificationManager.notify(notificationId, builder.build());
            }
        }
    };

    public DownloadNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(context);
        this.builder.setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    private PendingIntent createContentIntent(int flags) {
        return PendingIntent.getActivity(context, 1, createInstallIntent(), flags);
    }

    private void launchInstaller() {
        context.startActivity(createInstallIntent());
    }

    private Intent createInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Before API 24 a file Uri is passed directly. From 24 on, the APK is exposed through a
        // FileProvider under the authority "<package>.fileprovider", and the installer is granted
        // read permission.
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(
                    Uri.fromFile(AppUpdater.getInstance().getApkFile()),
                    "application/vnd.android.package-archive");
        } else {
            //针对7.0手机根据Apk文件路径、包名获取FileProvider路径转换Uri供Install读取
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", AppUpdater.getInstance().getApkFile()),
                    "application/vnd.android.package-archive");
        }
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onSuccess() {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    // 更新进度
    @Override
    public void onProgress(long sum, long max) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.arg1 = (int) sum;
        msg.arg2 = (int) max;
        handler.sendMessage(msg);
    }

    // 更新失败
    @Override
    public void onFailure() {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

}
