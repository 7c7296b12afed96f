/*
 * Horizontal form of the bar buffer: feed walks the entries in the same way but puts each entry's
 * x on the vertical axis and its value on the horizontal axis. The bar spans half the width above
 * and below x, and phaseY scales the left and right edges instead of top and bottom. Stack values
 * pile up as in the parent, but without its zero special case, so a zero value becomes a
 * zero-width rectangle at the current positive pile end.
 */
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Buffer class for horizontal bar rendering.
 * When bars are drawn horizontally, their x,y coordinates need to be swapped
 */
public class c extends b {

    public c(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    @Override
    public void feed(IBarDataSet data) {
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = k / 2f;
        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();
            if (!this.i || vals == null) {
                // Top is numerically the larger edge: with x 3 and width 0.8, bottom is 2.6 and
                // top 3.4.
                float bottom = x - barWidthHalf;
                float top = x + barWidthHalf;
                float left, right;
                // Inverted mode swaps left and right so positive values extend the other way.
                if (j) {
                    left = y >= 0 ? y : 0;
                    right = y <= 0 ? y : 0;
                } else {
                    right = y >= 0 ? y : 0;
                    left = y <= 0 ? y : 0;
                }
                // multiply the height of the rect with the phase
                if (right > 0) {
                    right *= phaseY;
                } else {
                    left *= phaseY;
                }

                a(left, top, right, bottom);
            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {
                    float value = vals[k];
                    if (value >= 0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float bottom = x - barWidthHalf;
                    float top = x + barWidthHalf;
                    float left, right;
                    if (j) {
                        left = y >= yStart ? y : yStart;
                        right = y <= yStart ? y : yStart;
                    } else {
                        right = y >= yStart ? y : yStart;
                        left = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    right *= phaseY;
                    left *= phaseY;

                    a(left, top, right, bottom);
                }
            }
        }
        // Same rewind as the parent so the next feed writes from the start.
        reset();
    }
}
