/*
 * An ImageView that runs its AnimationDrawable image only while the view is visible and its window
 * has focus. Inflation, setImageDrawable, setImageResource and setVisibility all end in
 * handleVisibility. Window focus changes also end there, except that losing focus always stops the
 * animation. Drawables that are not AnimationDrawable are left alone, so the view also works as a
 * plain image.
 */
package com.nortevio.ngt.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingView extends ImageView {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared decision for every state change: VISIBLE starts the animation, while INVISIBLE and
     * GONE both stop it.
     */
    private void handleVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts an animation declared in XML once the layout is built, if the view is already
        // visible.
        handleVisibility(getVisibility());
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            handleVisibility(getVisibility());
        } else {
            stopAnimation();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        handleVisibility(getVisibility());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        handleVisibility(getVisibility());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        handleVisibility(visibility);
    }
}
