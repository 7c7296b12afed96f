/*
 * Keeps one dispatcher per registered host and feeds it that host's lifecycle events. For
 * activities, the first registration under an Application adds an ActivityWatcher to it, which
 * forwards each activity callback to the dispatcher found in the activities map. For fragments,
 * the first registration of a fragment adds a FragmentWatcher to its manager that forwards only
 * that fragment's events. Both maps have weak keys, and entries are also removed at destroy, so a
 * later registration starts a fresh dispatcher with no callbacks.
 */
package com.nortevio.library.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drives the dispatchers from their hosts' own lifecycles: one dispatcher per host, fed by the
 * application's activity callbacks or by the fragment manager's fragment callbacks.
 */
public class LifecycleManager {

    /**
     * Created eagerly, so every caller shares the same maps and watcher registrations.
     */
    private static final LifecycleManager instance = new LifecycleManager();

    /**
     * Weak keys: an activity collected without reaching onActivityDestroyed drops its entry as
     * well.
     */
    private final Map<Activity, SaveStateDispatcher> activities = new WeakHashMap<>();
    private final Map<Fragment, ActivityLifecycleDispatcher> fragments = new WeakHashMap<>();
    /**
     * The Application the watcher was last added to, compared by reference in dispatcherOf.
     */
    private Application application;

    public static LifecycleManager getInstance() {
        return instance;
    }

    /**
     * Adds the callbacks in array order to the activity's dispatcher, creating it and the
     * application watcher on first use; a null array throws when iterated.
     */
    public SaveStateDispatcher register(FragmentActivity activity, SaveStateCallback[] callbacks) {
        SaveStateDispatcher dispatcher = dispatcherOf(activity);
        for (SaveStateCallback callback : callbacks) {
            dispatcher.addCallback(callback);
        }
        return dispatcher;
    }

    public SaveStateDispatcher register(Activity activity, SaveStateCallback callback) {
        SaveStateDispatcher dispatcher = dispatcherOf(activity);
        dispatcher.addCallback(callback);
        return dispatcher;
    }

    /**
     * A fragment whose getFragmentManager() is null at its first registration gets a dispatcher in
     * the map but no watcher, so it gets no events. The watcher is added only when the dispatcher
     * is created, so later registrations only add callbacks.
     */
    public ActivityLifecycleDispatcher register(Fragment fragment, ActivityLifecycleCallback callback) {
        ActivityLifecycleDispatcher dispatcher = fragments.get(fragment);
        if (dispatcher == null) {
            dispatcher = new ActivityLifecycleDispatcher();
            fragments.put(fragment, dispatcher);
            FragmentManager manager = fragment.getFragmentManager();
            if (manager != null) {
                // false limits the watcher to fragments held directly by this manager, not
                // fragments nested in child managers.
                manager.registerFragmentLifecycleCallbacks(new FragmentWatcher(fragment, dispatcher), false);
            }
        }
        dispatcher.addCallback(callback);
        return dispatcher;
    }

    /**
     * Does nothing for an activity with no dispatcher; a dispatcher stays in the map even after
     * its last callback is removed.
     */
    public void unregister(FragmentActivity activity, SaveStateCallback[] callbacks) {
        SaveStateDispatcher dispatcher = activities.get(activity);
        if (dispatcher != null) {
            for (SaveStateCallback callback : callbacks) {
                dispatcher.removeCallback(callback);
            }
        }
    }

    public void unregister(Activity activity, SaveStateCallback callback) {
        SaveStateDispatcher dispatcher = activities.get(activity);
        if (dispatcher != null) {
            dispatcher.removeCallback(callback);
        }
    }

    public void unregister(Fragment fragment, ActivityLifecycleCallback callback) {
        ActivityLifecycleDispatcher dispatcher = fragments.get(fragment);
        if (dispatcher != null) {
            dispatcher.removeCallback(callback);
        }
    }

    /**
     * Synchronized so two first registrations cannot both add a watcher to one Application or both
     * create a dispatcher for one activity.
     */
    private synchronized SaveStateDispatcher dispatcherOf(Activity activity) {
        if (application != activity.getApplication()) { // a new Application (each test has its own)
            application = activity.getApplication();
            // A watcher added to an earlier Application is not removed; every watcher reads the
            // same activities map.
            application.registerActivityLifecycleCallbacks(new ActivityWatcher());
        }
        SaveStateDispatcher dispatcher = activities.get(activity);
        if (dispatcher == null) {
            dispatcher = new SaveStateDispatcher();
            activities.put(activity, dispatcher);
        }
        return dispatcher;
    }

    private final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        // after the activity's whole onCreate: BaseActivity makes its presenter there, after super.onCreate
        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            // An activity never registered has no entry and is skipped; every callback below does
            // the same.
            SaveStateDispatcher d = activities.get(activity);
            if (d != null) d.dispatchCreate(savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            SaveStateDispatcher d = activities.get(activity);
            if (d != null) d.dispatchStart();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            SaveStateDispatcher d = activities.get(activity);
            if (d != null) d.dispatchResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            SaveStateDispatcher d = activities.get(activity);
            if (d != null) d.dispatchPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            SaveStateDispatcher d = activities.get(activity);
            if (d != null) d.dispatchStop();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            SaveStateDispatcher d = activities.get(activity);
            if (d != null) d.dispatchSaveInstanceState(outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // remove both looks up and drops the entry, so the dispatcher is forgotten as the
            // activity ends.
            SaveStateDispatcher d = activities.remove(activity);
            if (d != null) d.dispatchDestroy();
        }
    }

    /**
     * The manager calls every registered watcher for each of its fragments, so each method first
     * ignores events of other fragments.
     */
    private final class FragmentWatcher extends FragmentManager.FragmentLifecycleCallbacks {
        private final Fragment fragment;
        private final ActivityLifecycleDispatcher dispatcher;

        FragmentWatcher(Fragment fragment, ActivityLifecycleDispatcher dispatcher) {
            this.fragment = fragment;
            this.dispatcher = dispatcher;
        }

        /**
         * From create to stop, the dispatcher's dispatch method runs before the matching callbacks
         * method; resumeCallbacks is given null.
         */
        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            if (f != fragment) return;
            dispatcher.dispatchCreate(savedInstanceState);
            dispatcher.createCallbacks(savedInstanceState);
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            if (f != fragment) return;
            dispatcher.dispatchStart();
            dispatcher.startCallbacks();
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            if (f != fragment) return;
            dispatcher.dispatchResume();
            dispatcher.resumeCallbacks(null);
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            if (f != fragment) return;
            dispatcher.dispatchPause();
            dispatcher.pauseCallbacks();
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if (f != fragment) return;
            dispatcher.dispatchStop();
            dispatcher.stopCallbacks();
        }

        /**
         * Save runs only the callbacks method, with no dispatch step.
         */
        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            if (f != fragment) return;
            dispatcher.saveCallbacks(outState);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if (f != fragment) return;
            // Forgets the fragment and unregisters this watcher before dispatchDestroy, so the
            // manager sends nothing more to this dispatcher.
            fragments.remove(fragment);
            fm.unregisterFragmentLifecycleCallbacks(this);
            dispatcher.dispatchDestroy();
        }
    }
}
