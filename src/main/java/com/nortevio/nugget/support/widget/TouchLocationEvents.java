package com.nortevio.nugget.support.widget;

/**
 * The touch-location events of TouchLocationLinearLayout.
 */
public final class TouchLocationEvents {

    private TouchLocationEvents() {
    }

    /**
     * Told where each gesture starts, in the layout's own coordinates.
     */
    public interface TouchLocationListener {
        void onTouchLocation(float x, float y);
    }
}
