package com.nortevio.stock.chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * Background of a chart marker: fills the area of its content view and frames it with a border.
 */
public class MarkerBackgroundShape extends Shape {
    private final View content;
    private final int fillColor;
    private final int borderColor;
    private final float borderWidth;

    /**
     * @param content     the view whose bounds (within the marker) are filled and framed
     * @param fillColor   colour inside the frame
     * @param borderColor colour of the frame
     * @param borderWidth width of the frame in pixels
     */
    public MarkerBackgroundShape(View content, int fillColor, int borderColor, float borderWidth) {
        this.content = content;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float left = content.getLeft();
        float top = content.getTop();
        float right = content.getRight();
        float bottom = content.getBottom();
        if (right <= left || bottom <= top) {
            // not laid out yet: use the whole shape
            left = 0;
            top = 0;
            right = getWidth();
            bottom = getHeight();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float half = borderWidth / 2f;
        canvas.drawRect(left + half, top + half, right - half, bottom - half, paint);
    }
}
