/*
 * Presenter that subscribes itself to its Activity view's lifecycle through LifecycleManager and
 * drops all Rx subscriptions when the activity is destroyed. The constructor checks
 * FragmentActivity before Activity because the first is a subclass of the second and needs a
 * different register overload. A view that is neither is not registered. Registration hands this
 * object to LifecycleManager before any subclass constructor has run.
 */
package com.nortevio.mvp.framework.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortevio.library.lifecycle.LifecycleManager;
import com.nortevio.library.lifecycle.SaveStateCallback;
import com.nortevio.library.lifecycle.SaveStateDispatcher;
import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

public abstract class ActivityPresenter<M extends Model, V extends MvpView> extends BasePresenter<M, V>
        implements SaveStateCallback {

    /**
     * Holds the dispatcher returned by the most recent register call; calling a register method
     * again replaces it.
     */
    private SaveStateDispatcher lifecycleHandle;

    public ActivityPresenter(M model, V view) {
        super(model, view);
        if (view instanceof FragmentActivity) {
            registerFragmentActivity((FragmentActivity) view);
        } else if (view instanceof Activity) {
            registerActivity((Activity) view);
        }
    }

    public final void registerActivity(Activity activity) {
        lifecycleHandle = LifecycleManager.getInstance().register(activity, this);
    }

    public final void registerFragmentActivity(FragmentActivity activity) {
        lifecycleHandle = LifecycleManager.getInstance().register(activity, new SaveStateCallback[]{this});
    }

    public void onCreate(Bundle savedInstanceState){}

    public void onStart(){}

    public void onResume(){}

    public void onPause(){}

    public void onStop(){}

    @Override
    public void onDestroy() {
        unsubscribeAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
