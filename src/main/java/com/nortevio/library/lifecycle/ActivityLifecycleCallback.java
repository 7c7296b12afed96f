/*
 * Activity-specific hooks, layered over the base lifecycle hooks, that ActivityLifecycleDispatcher
 * calls on each registered callback.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

public interface ActivityLifecycleCallback extends LifecycleCallback {
    void onStarted();

    void onResumed(Bundle savedInstanceState);

    void onStopped();

    void onSaveState(Bundle outState);

    void onPaused();

    void onCreated(Bundle savedInstanceState);
}
