/*
 * Removes a global layout listener from an activity's content view. It holds both only through
 * weak references, so it keeps neither one alive.
 */
package com.nortevio.ytxemotionkeyboard.keyboard;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 *
 *
 * 软键盘载入管理者
 *
 */
public class ListenerDetacher implements Detachable {
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;
    
    public ListenerDetacher(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        activityRef = new WeakReference<>(activity);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void detach() {
        Activity activity = activityRef.get();
        ViewTreeObserver.OnGlobalLayoutListener listener = listenerRef.get();
        // If either the activity or the listener has already been collected, nothing is removed.
        if (activity != null && listener != null) {
            View contentView = KeyboardHelper.findContentView(activity);
            // Before API 16, only the older name removeGlobalOnLayoutListener exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }
        // Clearing both references makes any later call to detach do nothing.
        activityRef.clear();
        listenerRef.clear();
    }
}
