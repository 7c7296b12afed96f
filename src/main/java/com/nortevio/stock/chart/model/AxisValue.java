/*
 * Holds one axis tick for a chart: a value of type T, a position of type P, a label color and a
 * flag for drawing its grid line. Every constructor sets the value through setValue, directly or
 * via this(value), so a subclass that overrides that setter sees it run during construction.
 */
package com.nortevio.stock.chart.model;

import android.graphics.Color;

public abstract class AxisValue<T, P> {

    private static final int DEFAULT_LABEL_COLOR = Color.WHITE;

    /**
     * 是否绘制与该刻度值对应的网格线
     */
    protected boolean isDrawGridLine = true;

    protected int labelColor;

    protected T value;

    protected P position;

    public AxisValue(T value) {
        setValue(value);
        setLabelColor(DEFAULT_LABEL_COLOR);
    }

    public AxisValue(T value, int labelColor) {
        setValue(value);
        setLabelColor(labelColor);
    }

    /**
     * Chains to the one-argument constructor, so the label color is white; the position is then
     * stored directly, not through setPosition.
     */
    public AxisValue(T value, P position) {
        this(value);
        this.position = position;
    }

    public AxisValue(T value, P position, boolean isDrawGridLine) {
        this(value);
        this.position = position;
        this.isDrawGridLine = isDrawGridLine;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public P getPosition() {
        return position;
    }

    public void setPosition(P position) {
        this.position = position;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isDrawGridLine() {
        return isDrawGridLine;
    }

    public void setDrawGridLine(boolean enable) {
        isDrawGridLine = enable;
    }
}
