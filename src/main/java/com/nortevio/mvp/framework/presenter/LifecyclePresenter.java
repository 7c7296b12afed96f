/*
 * Presenter driven by ViewDelegate rather than registering itself: the delegate calls onCreate,
 * onViewCreated, onBindComplete, the start/resume/pause/stop pairs and onUnbind. It starts with a
 * null model and view, and sets its bound, started and resumed flags as those calls arrive.
 */
package com.nortevio.mvp.framework.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

public abstract class LifecyclePresenter<M extends Model, V extends MvpView> extends BasePresenter<M, V> {

    private boolean started;
    private boolean resumed;
    private boolean bound;

    protected LifecyclePresenter() {
        super(null);
    }

    public void onBindComplete(@Nullable Bundle state) {
        bound = true;
    }

    /**
     * Unbinding cancels all subscriptions, so work tied to one bind does not outlive it.
     */
    public void onUnbind() {
        bound = false;
        unsubscribeAll();
    }

    public void onCreate(@Nullable Bundle state) {

    }

    public void onViewCreated(@Nullable Bundle savedInstanceState){}

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {

    }

    public void onRestoreState(@Nullable Bundle savedInstanceState){}
}
