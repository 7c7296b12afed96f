// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/** Density conversion and text measuring. */
public abstract class Utils {
    private static DisplayMetrics mMetrics;
    private static final Rect mCalcTextBounds = new Rect();

    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    /** dp to pixels with the display density; before init() the value is returned unchanged. */
    public static float convertDpToPixel(float dp) {
        if (mMetrics == null) {
            return dp;
        }
        return dp * mMetrics.density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = mCalcTextBounds;
        r.set(0, 0, 0, 0);
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** Draws the drawable centred on (x, y). */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        int left = x - width / 2;
        int top = y - height / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }

    /**
     * Draws an axis label so that its top sits at y (shifted up by anchor.y line heights), keeping
     * the paint's text alignment for x, rotated by angleDegrees around (x, y).
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float top = y - (anchor != null ? (fm.descent - fm.ascent) * anchor.y : 0f);
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
            c.drawText(text, x, top - fm.ascent, paint);
            c.restore();
        } else {
            c.drawText(text, x, top - fm.ascent, paint);
        }
    }

    /** Digits needed to tell apart values that differ by about the given step. */
    public static int getDecimals(float number) {
        if (Float.isInfinite(number) || Float.isNaN(number) || number == 0f) {
            return 0;
        }
        double i = Math.ceil(-Math.log10(Math.abs(number))) + 2;
        return Double.isInfinite(i) || Double.isNaN(i) ? 0 : Math.max(0, (int) i);
    }
}
