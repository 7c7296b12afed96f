package com.nortevio.nugget.util;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.nortevio.nugget.R;

/**
 * Back handling for an activity: the fragment in its container first, then its back stack, then
 * the activity itself, and last finishing it.
 */
public class BackPressHelper {
    /**
     * A second back within this time ends the activity in handleBackFor.
     */
    private static final long EXIT_INTERVAL = 2000;

    private final BackInterceptor interceptor;
    private long lastBackTime;

    public interface BackInterceptor {
        /**
         * @return true when the back press was handled here
         */
        boolean interceptBack();
    }

    public BackPressHelper(BackInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void handleBack() {
        Activity activity = interceptor instanceof Activity ? (Activity) interceptor : null;
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = FragmentUtil.findContainerFragment(fragmentManager);
            if (fragment instanceof BackInterceptor && ((BackInterceptor) fragment).interceptBack()) {
                return;
            }
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                return;
            }
        }
        if (interceptor.interceptBack()) {
            return;
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Press back twice to leave: the first press only shows a hint.
     */
    public void handleBackFor(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime != 0 && now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            activity.finish();
        } else {
            lastBackTime = now;
            Toast.makeText(activity, R.string.core_press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
