package com.nortevio.support.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Writes the bitmap as a PNG into the app's cache folder and returns the file. An empty name
     * gets one made from the current time.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + ".png";
        }
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
