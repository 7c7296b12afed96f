/*
 * Turns each bar entry into rectangles and writes each one as four floats (left, top, right,
 * bottom) into the inherited buffer. A plain bar spans from zero to its value. A stacked entry
 * gets one rectangle per stack value, with positives piled up from zero and negatives piled from
 * their lowest point. feed reads the width and inverted flag set through the a overloads.
 * Animation comes from phaseX, which limits how many entries are read, and phaseY, which scales
 * the heights.
 */
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class b extends AbstractBuffer<IBarDataSet> {
    protected int g = 0;
    protected int h = 1;
    /**
     * When set, feed draws each stack value as its own segment; entries without stack values still
     * get a single bar.
     */
    protected boolean i = false;
    protected boolean j = false;
    /**
     * Full bar width in x units; feed places half of it on each side of the entry's x.
     */
    protected float k = 1.f;


    public b(int size, int dataSetCount, boolean stacked) {
        super(size);
        this.h = dataSetCount;
        this.i = stacked;
    }

    public void a(float barWidth) {
        this.k = barWidth;
    }

    /**
     * Each rectangle takes four consecutive slots, so the size given to the constructor must hold
     * four floats per bar, or per stack segment, or the write runs past the array end.
     */
    protected void a(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void a(int index) {
        this.g = index;
    }

    public void feed(IBarDataSet data) {
        // A fractional count still admits the next index: 10 entries at phaseX 0.55 give 5.5, so
        // indices 0 through 5 are read.
        float size = data.getEntryCount() * phaseX;
        // Computed before the loops because the stack loop's counter k hides the field k.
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
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;
                // Inverted mode swaps the edges so positive values extend downward.
                if (j) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }
                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                a(left, top, right, bottom);
            } else {
                float posY = 0f;
                // If getNegativeSum() gives 1 for vals {2, -1, 3}, the segments span 0..2, then
                // -1..0, then 2..5.
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {
                    float value = vals[k];

                    // A zero value while either pile is still empty yields a zero-height rectangle
                    // at 0 instead of one at a pile end.
                    if (value == 0f && (posY == 0f || negY == 0f)) {
                        y = value;
                        yStart = y;
                    } else if (value >= 0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;
                    if (j) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    bottom *= phaseY;

                    a(left, top, right, bottom);
                }
            }
        }
        // Rewinds the write index so the next feed writes from the array front.
        reset();
    }
    public void a(boolean inverted) {
        this.j = inverted;
    }
}
