package com.nortevio.nugget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.nugget.NuggetApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Ads kept on the device: the record of an ad under a key (in the "advertisement" preferences)
 * and its image downloaded into the app's files.
 */
public class AdvertiseUtil {

    private static final String PREFS = "advertisement";

    protected static Advertisement loadAdvertisement(String key) {
        String json = prefs().getString(key, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Advertisement.class);
    }

    protected static void saveAdvertisement(Advertisement advertisement, String key) {
        prefs().edit().putString(key, new Gson().toJson(advertisement)).apply();
    }

    /** A file name for the image at link: the prefix, the link's hash and the link's extension. */
    protected static String createFileName(String prefix, String link) {
        String path = link.replaceFirst("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        return prefix + "_" + Integer.toHexString(link.hashCode()) + extension;
    }

    protected static String localImagePath(String fileName) {
        return new File(NuggetApplication.getInstance().getFilesDir(), fileName).getAbsolutePath();
    }

    /** Downloads link into the named file off the main thread; the callback gets the local path. */
    protected static void downloadImage(final String link, Context context, final String fileName, final Action1<String> callback) {
        Observable.fromCallable(() -> {
            File target = new File(localImagePath(fileName));
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return target.getAbsolutePath();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, Throwable::printStackTrace);
    }

    protected static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    private static SharedPreferences prefs() {
        return NuggetApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
