/*
 * Presenter that registers itself for its Fragment view's lifecycle through LifecycleManager; a
 * view that is not a Fragment is never registered. Apart from onPaused, which cancels every
 * subscription added through addSubscription, all callbacks are empty hooks for subclasses. Work
 * subscribed while the fragment is visible therefore ends at its first pause.
 */
package com.nortevio.mvp.framework.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevio.library.lifecycle.ActivityLifecycleCallback;
import com.nortevio.library.lifecycle.ActivityLifecycleDispatcher;
import com.nortevio.library.lifecycle.LifecycleManager;
import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

public abstract class FragmentPresenter<M extends Model, V extends MvpView> extends BasePresenter<M, V>
        implements ActivityLifecycleCallback {

    private ActivityLifecycleDispatcher fragmentLifecycle;

    public FragmentPresenter(M model, V view) {
        super(model, view);
        if (view instanceof Fragment) {
            registerFragment((Fragment) view);
        }
    }

    public final void registerFragment(Fragment fragment) {
        fragmentLifecycle = LifecycleManager.getInstance().register(fragment, this);
    }

    @Override
    public void onCreated(Bundle savedState) {

    }


    public void onCreate(Bundle savedInstanceState){}

    public void onStart(){}

    public void onResume(){}

    public void onPause(){}

    public void onStop(){}

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveState(Bundle savedInstanceState) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResumed(Bundle savedState) {
    }

    /**
     * Subscriptions added after a pause go into a new composite and are cancelled at the next
     * pause.
     */
    @Override
    public void onPaused() {
        unsubscribeAll();
    }

    @Override
    public void onStopped() {
    }
}
