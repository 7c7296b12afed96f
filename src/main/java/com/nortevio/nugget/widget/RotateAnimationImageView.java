/*
 * An ImageView that spins clockwise at a constant speed, one turn per TURN_DURATION, for as long
 * as it is attached to a window. Attaching starts an endless rotation and detaching clears it.
 */
package com.nortevio.nugget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image that keeps turning round its centre while it is attached to a window.
 */
public class RotateAnimationImageView extends ImageView {
    /**
     * Time for one full turn, in milliseconds.
     */
    private static final long TURN_DURATION = 3000;

    public RotateAnimationImageView(Context context) {
        super(context);
    }

    public RotateAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot sits at 0.5 of the view's own width and height, its centre. Each attach builds
        // a new animation, so a re-attached view starts again from 0 degrees.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(TURN_DURATION);
        rotate.setRepeatCount(Animation.INFINITE);
        // The linear interpolator keeps one speed throughout, with no slowdown where one repeat
        // meets the next.
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cleared before super, so the endless rotation is stopped as the view
        // leaves its window.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
