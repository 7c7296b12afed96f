/*
 * Ties lifecycle callbacks to one activity: the caller registers the object with the application,
 * and when that activity is destroyed it unregisters itself and then calls the no-argument
 * onActivityDestroyed hook. Every other lifecycle event is ignored.
 */
package com.nortevio.ytxemotionkeyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks for one activity: onActivityDestroyed() runs when that activity is
 * destroyed, after which the callbacks unregister themselves.
 */
public abstract class PlayerEventAdapter implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;

    public PlayerEventAdapter(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onActivityDestroyed();

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Compared by identity, so destruction of other activities, including another instance of
        // the same class, is ignored.
        if (destroyed == activity) {
            // Unregistering first drops the application's reference to this object, and through it
            // to the activity, before the hook runs.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            onActivityDestroyed();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
