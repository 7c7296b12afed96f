/*
 * Fans activity events out to every registered ActivityLifecycleCallback in the set's iteration
 * order, calling the activity-specific hooks rather than the base ones.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

import java.util.Iterator;

public final class ActivityLifecycleDispatcher extends LifecycleDispatcher<ActivityLifecycleCallback> {
    /**
     * Separate from the base class's private flags of the same name; isStarted and isResumed read
     * those, so updates here do not reach them.
     */
    private boolean started;
    private boolean resumed;

    void pauseCallbacks() {
        resumed = false;

        ActivityLifecycleCallback callback;
        // The body only fetches the next callback; onPaused runs in the loop's update clause, so
        // each callback is paused once, right after being fetched.
        for (Iterator iterator = callbacks.iterator(); iterator.hasNext(); callback.onPaused()) {
            callback = (ActivityLifecycleCallback) iterator.next();
        }
    }

    void createCallbacks(Bundle savedInstanceState) {
        Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            ActivityLifecycleCallback callback = (ActivityLifecycleCallback) iterator.next();
            callback.onCreated(savedInstanceState);
        }
    }

    void startCallbacks() {
        started = true;

        ActivityLifecycleCallback callback;
        for (Iterator iterator = callbacks.iterator(); iterator.hasNext(); callback.onStarted()) {
            callback = (ActivityLifecycleCallback) iterator.next();
        }

    }

    void resumeCallbacks(Bundle savedInstanceState) {
        resumed = true;

        ActivityLifecycleCallback callback;
        // Every callback receives the same Bundle instance, so a change one makes is visible to
        // those after it.
        for (Iterator iterator = callbacks.iterator(); iterator.hasNext(); callback.onResumed(savedInstanceState)) {
            callback = (ActivityLifecycleCallback) iterator.next();
        }

    }

    void stopCallbacks() {
        started = false;
        Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            ActivityLifecycleCallback callback = (ActivityLifecycleCallback) iterator.next();
            callback.onStopped();
        }
    }

    void saveCallbacks(Bundle outState) {
        Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            ActivityLifecycleCallback callback = (ActivityLifecycleCallback) iterator.next();
            callback.onSaveState(outState);
        }
    }
}
