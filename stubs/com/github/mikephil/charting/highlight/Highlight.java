// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.highlight;

import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;

/**
 * A highlighted value: its x and y, its pixel position, its data set (and data, in combined
 * charts) and where the highlight is drawn. In this build it also carries the touch that made it,
 * in screen coordinates, with the chart's own screen position as offset, so that a chart
 * highlighted by a touch on another chart can follow that finger.
 */
public class Highlight {
    private float mX = Float.NaN;
    private float mY = Float.NaN;
    private float mXPx;
    private float mYPx;
    private int mDataIndex = -1;
    private int mDataSetIndex;
    private int mStackIndex = -1;
    private YAxis.AxisDependency axis;
    private float mDrawX;
    private float mDrawY;
    private float mTouchX = Float.NaN;
    private float mTouchY = Float.NaN;
    private float mTouchOffsetX;
    private float mTouchOffsetY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.mX = x;
        this.mY = y;
        this.mDataSetIndex = dataSetIndex;
    }

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this(x, Float.NaN, dataSetIndex);
        this.mStackIndex = stackIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        this.mX = x;
        this.mY = y;
        this.mXPx = xPx;
        this.mYPx = yPx;
        this.mDataSetIndex = dataSetIndex;
        this.axis = axis;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, int stackIndex, YAxis.AxisDependency axis) {
        this(x, y, xPx, yPx, dataSetIndex, axis);
        this.mStackIndex = stackIndex;
    }

    /** Touch x on screen. */
    public float getTouchX() {
        return mTouchX;
    }

    /** Touch y on screen. */
    public float getTouchY() {
        return mTouchY;
    }

    /** The chart's left on screen: getTouchX() minus this is the touch x in the chart. */
    public float getTouchOffsetX() {
        return mTouchOffsetX;
    }

    /** The chart's top on screen: getTouchY() minus this is the touch y in the chart. */
    public float getTouchOffsetY() {
        return mTouchOffsetY;
    }

    public void setTouch(float touchX, float touchY, float offsetX, float offsetY) {
        mTouchX = touchX;
        mTouchY = touchY;
        mTouchOffsetX = offsetX;
        mTouchOffsetY = offsetY;
    }

    /** Whether the touch, in chart coordinates, lies within the rect's left and right. */
    public boolean isTouchXInside(RectF rect) {
        float x = mTouchX - mTouchOffsetX;
        return !Float.isNaN(x) && x >= rect.left && x <= rect.right;
    }

    /** Whether the touch, in chart coordinates, lies within the rect's top and bottom. */
    public boolean isTouchYInside(RectF rect) {
        float y = mTouchY - mTouchOffsetY;
        return !Float.isNaN(y) && y >= rect.top && y <= rect.bottom;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getXPx() {
        return mXPx;
    }

    public float getYPx() {
        return mYPx;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public void setDataIndex(int mDataIndex) {
        this.mDataIndex = mDataIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    public boolean isStacked() {
        return mStackIndex >= 0;
    }

    public YAxis.AxisDependency getAxis() {
        return axis;
    }

    public void setDraw(float x, float y) {
        this.mDrawX = x;
        this.mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    public boolean equalTo(Highlight h) {
        return h != null && mDataSetIndex == h.mDataSetIndex && mX == h.mX
                && mStackIndex == h.mStackIndex && mDataIndex == h.mDataIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex
                + ", stackIndex (only stacked barentry): " + mStackIndex;
    }
}
