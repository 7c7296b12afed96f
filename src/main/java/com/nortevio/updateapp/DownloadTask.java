/*
 * Downloads one URL into a target file on a background thread and reports initial progress,
 * throttled progress and the outcome to one listener. Callers set the URL, target file and
 * listener, then call start(). start() spawns a worker only when both the URL and the file are set
 * and no earlier worker is still alive. The worker streams the HTTP body into the file,
 * overwriting it. A transfer of zero bytes or any exception is reported as failure.
 */
package com.nortevio.updateapp;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
class DownloadTask {
    private DownloadListener listener;
    private Thread worker;
    private String url;
    private File targetFile;

    /**
     * When positive, the request asks only for the bytes from this offset onward, using a Range
     * header.
     */
    private int resumeOffset = 0;
    private long totalLength = 0;

    interface DownloadListener {
        void onSuccess();

        void onProgress(long progress, long max);

        void onFailure();
    }

    class DownloadRunnable implements Runnable {
        @Override
        public void run() {
            try {
                long bytes = download(url, targetFile);
                // onSuccess is wrapped separately so that an exception thrown by the listener is
                // only printed and does not fall into the outer catch, which would also report
                // onFailure.
                if (bytes > 0 && listener != null) {
                    try {
                        listener.onSuccess();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else if (bytes <= 0 && listener != null) {
                    listener.onFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }

    private long download(String url, File targetFile) throws Exception {
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        int last = 0;
        long sum = 0;
        try {
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(
                    new URL(url).openConnection());
            connection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (resumeOffset > 0) {
                connection.setRequestProperty("RANGE",
                        "bytes=" + resumeOffset + "-");
            }
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            // getContentLength returns -1 when the server sends no length. The percentages below
            // are then negative, so only the initial progress report is made.
            totalLength = connection.getContentLength();
            // Only 404 is checked explicitly; other error statuses make getInputStream throw, and
            // that ends up in the same failure path.
            if (connection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = connection.getInputStream();
            fos = new FileOutputStream(targetFile, false);
            byte[] buffer = new byte[1024 * 4];
            int len;
            // 设置一个初始进度
            if (listener != null) {
                try {
                    listener.onProgress(0, totalLength);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                sum += len;
                if (listener != null) {
                    try {
                        int progress = (int) (sum * 100 / totalLength);
                        // Reports each time the percentage reaches the next ten-percent step, or
                        // when the transfer completes. With a 100000-byte total and 4096-byte
                        // reads, 12288 bytes give 12% and a report (last becomes 10), and 20480
                        // bytes give 20% and another report (last becomes 20).
                        if ((progress - 10) >= last || sum == totalLength) {
                            last += 10;
                            listener.onProgress(sum, totalLength);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return sum;
    }

    public synchronized void start() {
        if (!TextUtils.isEmpty(url) && targetFile != null) {
            // A new thread is created only when none has run yet or the previous one has finished,
            // so calling start during a running download does nothing.
            if (worker == null || !worker.isAlive()) {
                worker = new Thread(new DownloadRunnable());
                worker.start();
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public synchronized boolean isDownloading() {
        return worker != null && worker.isAlive();
    }
}
