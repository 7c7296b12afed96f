/*
 * Keeps a set of callbacks and, for each lifecycle step, records a flag and then invokes the
 * matching hook on each callback in turn. Subclasses reuse the same set for their own events.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class LifecycleDispatcher<T extends LifecycleCallback> {
    /**
     * Copy-on-write: a dispatch loop iterates a snapshot, so a callback may add or remove
     * callbacks mid-dispatch without error, and the change applies from the next dispatch.
     */
    protected final CopyOnWriteArraySet<T> callbacks = new CopyOnWriteArraySet();
    private boolean created;
    private boolean resumed;
    private boolean started;
    private boolean destroyed;

    /**
     * Returns false, and registers nothing, when an equal callback is already present.
     */
    final boolean addCallback(T callback) {
        return this.callbacks.add(callback);
    }

    final void removeCallback(T callback) {
        this.callbacks.remove(callback);
    }

    void dispatchCreate(Bundle savedInstanceState) {
        created = true;
        // Cleared here so a create after a destroy starts from a fresh state.
        destroyed = false;
        Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            T cb = (T) iterator.next();
            cb.onCreate(savedInstanceState);
        }
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final boolean isResumed() {
        return this.resumed;
    }

    void dispatchStart() {
        // The flag is set before the hooks run, so a callback calling isStarted sees true.
        started = true;
        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            T cb = (T) iterator.next();
            cb.onStart();
        }
    }

    void dispatchResume() {
        resumed = true;
        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            T resumeCallback = (T) iterator.next();
            resumeCallback.onResume();
        }
    }

    void dispatchPause() {
        resumed = false;

        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            T pauseCallback = (T) iterator.next();
            pauseCallback.onPause();
        }
    }

    void dispatchStop() {
        started = false;
        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            T stopCallback = (T) iterator.next();
            stopCallback.onStop();
        }
    }

    void dispatchDestroy() {
        // Registered callbacks are kept; only removeCallback takes them out.
        destroyed = true;
        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            T destroyCallback = (T) iterator.next();
            destroyCallback.onDestroy();
        }
    }
}
