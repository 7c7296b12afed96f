/*
 * Glide bitmap transformation whose output takes the requested width and derives its height from
 * the source, ignoring outHeight. Its identity string feeds the disk cache key, and all instances
 * compare equal with one hash, so Glide treats every use of it as the same transformation.
 */
package com.nortevio.nugget.support.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class FitWidthTransformation extends BitmapTransformation {
    private static final String ID = "com.nortevio.nugget.support.glide.FitWidthTransformation.1";
    private static final byte[] idBytes;

    static {
        // Encoded once with the charset Glide provides for keys.
        idBytes = ID.getBytes(CHARSET);
    }

    // Scales the bitmap to the requested width, keeping its aspect ratio.
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A missing bitmap, a nonpositive target width or an empty source is passed through
        // unchanged.
        if (toTransform == null || outWidth <= 0 || toTransform.getWidth() == 0 || toTransform.getHeight() == 0) {
            return toTransform;
        }

        float dx = (float) outWidth / (float) toTransform.getWidth();
        if (dx == 0) {
            return toTransform;
        }

        final int finalWidth = outWidth;
        // Example: a 200x100 source with outWidth 400 gives dx 2.0 and height 200; Math.max keeps
        // a very flat result at least one pixel high.
        final int finalHeight = Math.max(1, (int) ((float) toTransform.getHeight() * dx));
        // Reuses a pooled bitmap of that size when Glide has one, otherwise allocates a new one.
        Bitmap outBitmap = pool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }

        Rect srcRect = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());
        Rect dstRect = new Rect(0, 0, finalWidth, finalHeight);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(toTransform, srcRect, dstRect, new Paint());
        return outBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitWidthTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
