/*
 * Reports soft keyboard visibility by watching global layouts of the activity's content view.
 * After each layout it compares the root view height with the visible window frame, and calls the
 * listener only when the shown or hidden state flips. createObserver returns a Detachable that
 * removes the observer. watch ties that removal to the activity's destroy callback.
 */
package com.nortevio.ytxemotionkeyboard.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nortevio.ytxemotionkeyboard.PlayerEventAdapter;

/**
 *
 *
 * 软键盘的载入
 *
 */
public class KeyboardHelper {

    private static final int VISIBLE_THRESHOLD_DP = 100;

    /**
     * The first child of android.R.id.content, which is the view the activity set as its content.
     */
    static View findContentView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void watch(final Activity activity, final KeyboardVisibilityListener keyboardVisibilityListener) {
        // The observer is registered at once; the lifecycle callback below only removes it when
        // onActivityDestroyed fires.
        final Detachable detachable = createObserver(activity, keyboardVisibilityListener);
        activity.getApplication().registerActivityLifecycleCallbacks(new PlayerEventAdapter(activity) {
            @Override
            protected void onActivityDestroyed() {
                detachable.detach();
            }
        });
    }

    public static Detachable createObserver(final Activity activity, final  KeyboardVisibilityListener listener) {
        if (activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        }
        if (listener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        }

        final View contentView = findContentView(activity);

        ViewTreeObserver.OnGlobalLayoutListener observer = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect rect = new Rect();
            // 100 dp in pixels; for example, 300 px at a density of 3.0.
            private final int threshold = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, VISIBLE_THRESHOLD_DP,
                    activity.getApplicationContext().getResources().getDisplayMetrics()
            ));
            // Starts false, so the listener is not called until the keyboard first appears.
            private boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                contentView.getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as shown when it hides more than the threshold; for example,
                // with a root of 1920 px and a visible frame of 1100 px, 820 > 300 means shown.
                boolean showing = contentView.getRootView().getHeight() - rect.height() > threshold;
                if (showing != wasVisible) {
                    wasVisible = showing;
                    listener.onVisibilityChanged(showing);
                }
            }
        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        // The detacher holds the activity and observer so it can find the same content view later
        // and remove this observer.
        return new ListenerDetacher(activity, observer);
    }
}
