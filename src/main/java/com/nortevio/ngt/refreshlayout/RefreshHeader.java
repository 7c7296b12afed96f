/*
 * Pull-to-refresh header for the IHeaderView contract that shows one frame animation, scaled with
 * the pull distance and run while refreshing. The refresh layout calls onPullingDown and
 * onPullReleasing with the pull fraction, startAnim when loading begins, onFinish when it ends and
 * reset afterwards. Window focus changes pause and resume the animation in between. All animation
 * state lives in the drawable held by refreshImage.
 */
package com.nortevio.ngt.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class RefreshHeader extends FrameLayout implements IHeaderView {

    private ImageView refreshImage;

    public RefreshHeader(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, true);
        refreshImage = findViewById(R.id.iv_refresh);
    }

    /**
     * Reloading the resource gives a fresh drawable before starting it; the cast requires
     * anim_drop_loading to be an AnimationDrawable.
     */
    private void startLoading() {
        refreshImage.setImageResource(R.drawable.anim_drop_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) refreshImage.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopLoading() {
        Drawable drawable = refreshImage.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    /**
     * Unlike startLoading this keeps the current drawable, so a drawable set by reset also starts
     * here once the header has a height.
     */
    private void resumeLoading() {
        if (getMeasuredHeight() == 0) {//还未测量，尚未显示
            return;
        }
        Drawable drawable = refreshImage.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            if (!((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * Scale follows the pull fraction capped at 1.2: fraction 0.5 draws the image at half size,
     * fraction 1.5 draws it at 1.2.
     */
    private void setImageScale(float scale) {
        if (scale > 1.2f) {
            scale = 1.2f;
        }
        refreshImage.setScaleX(scale);
        refreshImage.setScaleY(scale);
    }

    @Override
    public void reset() {
        refreshImage.setImageResource(R.drawable.anim_drop_loading);
    }

    @Override
    public void startAnim(float fraction, float maxHeadHeight) {
        startLoading();
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        setImageScale(fraction);
    }

    @Override
    public void onFinish(OnAnimEndListener complete) {
        // Stops the frames first, then reports the end through onAnimEnd; complete must not be
        // null.
        stopLoading();
        complete.onAnimEnd();
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        setImageScale(fraction);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resumeLoading();
        } else {
            stopLoading();
        }
    }
}
