// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by any registry: only what this project calls.
package com.github.mikephil.charting.animation;

/** The animation phases the renderers multiply with; nothing animates here, so both stay 1 (fully shown). */
public class ChartAnimator {
    protected final float mPhaseY = 1f;
    protected final float mPhaseX = 1f;

    public ChartAnimator() {
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public float getPhaseX() {
        return mPhaseX;
    }
}
