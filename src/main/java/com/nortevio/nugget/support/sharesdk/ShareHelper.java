/*
 * Spots screenshots taken while a screen is in front. A single shared instance holds the listener
 * set by setScreenshotListener. Between onResume and onPause it keeps a MediaStore observer on the
 * external image collection. Each change queries for the newest image added since resume and
 * reports its path once if the path contains "screenshot".
 */
package com.nortevio.nugget.support.sharesdk;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the image store while an activity is in front and reports each new screenshot's path.
 */
public class ShareHelper {

    private static final ShareHelper instance = new ShareHelper();

    private Context context;
    private ScreenshotListener screenshotListener;
    private ContentObserver observer;
    /**
     * Kept in seconds because MediaStore's DATE_ADDED column counts seconds, and the query
     * compares against it.
     */
    private long resumedAt;
    /**
     * Remembers the last reported path, so repeated change callbacks for the same file report it
     * only once.
     */
    private String lastPath;

    public interface ScreenshotListener {
        void onScreenshot(String imagePath);
    }

    public static ShareHelper getInstance() {
        return instance;
    }

    public void setScreenshotListener(Context context, ScreenshotListener listener) {
        // Keeps the application context, so holding it in the singleton does not keep the caller
        // alive.
        this.context = context.getApplicationContext();
        this.screenshotListener = listener;
    }

    public void onResume() {
        // Nothing is watched until a listener is set; a second onResume without an onPause does
        // not register a second observer.
        if (context == null || screenshotListener == null || observer != null) {
            return;
        }
        resumedAt = System.currentTimeMillis() / 1000;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Some callbacks come without a URI; the whole image collection is then queried
                // instead.
                checkScreenshot(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri);
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void onPause() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            // Clearing the observer lets the next onResume register a fresh one.
            observer = null;
        }
    }

    /** The newest image added since the activity came to front, when its path names a screenshot. */
    private void checkScreenshot(Uri uri) {
        Cursor cursor = null;
        try {
            // Rows added at or after the resume second are sorted newest first, so only the first
            // row is checked.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{String.valueOf(resumedAt)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The match ignores case, so both "Screenshot" and "screenshots" qualify.
                if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)
                        && screenshotListener != null) {
                    lastPath = path;
                    screenshotListener.onScreenshot(path);
                }
            }
        } catch (RuntimeException e) {
            // A failed query, such as a SecurityException when storage access is missing, is
            // printed and dropped, so the watching screen keeps running.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
