/*
 * Binds a presenter to a view that it inflates into a container owned by a support Fragment, and
 * relays the host's lifecycle to that presenter. bindView records the fragment and container and
 * registers fragmentListener with LifecycleManager. The host callbacks then call onHostCreated,
 * which builds the content through initContent, and onHostDetached, which tears it down through
 * unbindView. Each bind builds the content once: inflate, onViewCreated, onBind, then a replay of
 * start and resume if the host is already resumed. lifecycleFlags records which of start and
 * resume have run, so unbinding undoes exactly those.
 */
package com.nortevio.mvp.framework.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.library.lifecycle.LifecycleDispatcher;
import com.nortevio.library.lifecycle.LifecycleManager;
import com.nortevio.library.lifecycle.SaveStateCallback;
import com.nortevio.logutil.Logger;
import com.nortevio.mvp.framework.presenter.LifecyclePresenter;

public abstract class ViewDelegate<T extends LifecyclePresenter> {

    private final String tag = this.toString();

    /**
     * The same listener instances are handed to register and unregister, so they stay fixed for
     * the delegate's lifetime.
     */
    private ActivityCallback activityListener = new ActivityCallback(this);
    private FragmentCallback fragmentListener = new FragmentCallback(this);

    protected T presenter;

    // bit 0x1: started, bit 0x2: resumed
    private int lifecycleFlags;


    /**
     * True between onHostCreated and onHostDetached. bindView uses it to build content at once
     * when a new container arrives after the host has already been created.
     */
    private boolean attached;
    /**
     * True from the end of initContent until unbindView. It gates initContent, the teardown in
     * unbindView and the callbacks' isReady.
     */
    private boolean viewCreated;
    private Object host;
    private LifecycleDispatcher lifecycleHandle;

    private View containerView;

    private View contentView;


    private Context context;

    /**
     * createPresenter runs inside this constructor, so a subclass override executes before that
     * subclass's own field initializers. It may return null, and every presenter call here checks
     * for that.
     */
    public ViewDelegate() {
        presenter = createPresenter();
    }

    /**
     * The default returns the container itself, which inflateContent treats as content already
     * inside the container rather than as a new child.
     */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(tag, "---------------------------onCreateView");
        return container;
    }

    /**
     * 通常在onCreate方法调用，用于初始化presenter时的操作
     */
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(tag, "---------------------------onCreate");
        if (null != presenter) {
            presenter.onCreate(savedInstanceState);
        }
    }

    /**
     * 用于RESUME阶段的操作
     */
    protected void onResume() {
        Logger.debug(tag, "---------------------------onResume");
        lifecycleFlags |= 0x2;
        if (null != presenter) {
            presenter.onResume();
        }
    }

    /**
     * 用于PAUSE阶段的操作
     */
    protected void onPause() {
        Logger.debug(tag, "---------------------------onPause");
        lifecycleFlags &= ~0x2;
        if (null != presenter) {
            presenter.onPause();
        }
    }

    /**
     * 用于START阶段的操作
     */
    protected void onStart() {
        Logger.debug(tag, "---------------------------onStart");
        lifecycleFlags |= 0x1;
        if (null != presenter) {
            presenter.onStart();
        }
    }

    /**
     * 用于STOP阶段的操作
     */
    protected void onStop() {
        Logger.debug(tag, "---------------------------onStop");
        lifecycleFlags &= ~0x1;
        if (null != presenter) {
            presenter.onStop();
        }
    }

    /**
     * 用于DESTROY阶段的操作
     */
    protected void onDestroy() {
        Logger.debug(tag, "---------------------------onDestroy");
        // Unregisters the listener from the current host before the presenter is destroyed.
        // Nothing happens if no host was ever bound.
        registerLifecycle(host);
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    /**
     * A subclass returning false gets every start, resume, pause and stop forwarded whatever the
     * view state is, and initContent and unbindView then skip the replay and the pause/stop undo.
     */
    protected boolean isLifecycleEnabled() {
        return true;
    }

    protected void onRestoreState(@Nullable Bundle savedState) {
        if (null != presenter) {
            presenter.onRestoreState(savedState);
        }
    }

    public T createPresenter() {
        return null;
    }

    final void onHostCreated(@Nullable Bundle savedState) {
        attached = true;
        initContent(savedState);
    }

    /**
     * Only a different container triggers any work. The old binding is torn down and its host
     * unregistered before the new host is registered. Content is built here, with a null saved
     * state, only if the host has already reported creation; otherwise onHostCreated builds it
     * later.
     */
    public void bindView(Fragment host, View containerView) {
        if (containerView != this.containerView) {
            unbindView();
            registerLifecycle(this.host);
            this.containerView = containerView;
            this.host = host;
            lifecycleHandle = LifecycleManager.getInstance().register(host, fragmentListener);
            if (attached && !isViewCreated()) {
                initContent(null);
            }
        }
    }

    protected void onBind(@Nullable View view, @Nullable Bundle savedState) {
        Logger.debug(tag, "---------------------------onBinded");
        if (null != presenter) {
            presenter.onBindComplete(savedState);
        }
    }

    final void onHostDetached() {
        attached = false;
        unbindView();
    }

    /**
     * 初始化ViewDelegate的view
     */
    final void initContent(@Nullable Bundle savedInstanceState) {
        if (!isViewCreated()) {
            if (containerView != null && containerView instanceof ViewGroup) {
                // A contentView kept from an earlier bind is re-added rather than inflated again,
                // and onViewCreated is not repeated for it.
                if (contentView == null) {
                    inflateContent(savedInstanceState);
                    onViewCreated(contentView, savedInstanceState);
                } else if (containerView != contentView) {
                    ((ViewGroup) containerView).addView(contentView);
                }
            }

            onBind(contentView, savedInstanceState);

            // The host's own start and resume events were dropped by isReady while no view
            // existed, so they are replayed here when the host is already resumed.
            if (isLifecycleEnabled()) {
                resumeIfVisible();
            }
            viewCreated = true;
        }
    }


    /**
     * 在view创建完成后调用
     */
    protected void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(tag, "---------------------------onViewCreated");
        if (null != presenter) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    /**
     * 是否直接内容放在容器中
     */
    protected boolean isContainerContent() {
        // Consulted only when onCreateView returns the container. True makes the container itself
        // the content view; false picks the container's last child.
        return false;
    }

    protected void onUnbind() {
        Logger.debug(tag, "---------------------------onUnBinded");
        if (null != presenter) {
            presenter.onUnbind();
        }
    }

    // removes the lifecycle callbacks registered for the host
    private void registerLifecycle(@Nullable Object host) {
        if (lifecycleHandle != null && host != null) {
            if (host instanceof Fragment) {
                LifecycleManager.getInstance().unregister((Fragment) host, fragmentListener);
            } else if (host instanceof FragmentActivity) {
                LifecycleManager.getInstance().unregister((FragmentActivity) host, new SaveStateCallback[]{activityListener});
            } else if (host instanceof Activity) {
                LifecycleManager.getInstance().unregister((Activity) host, activityListener);
            }
        }
    }

    /**
     * Example: if onCreateView returns a new view, it is added to the container and becomes
     * contentView. If it returns the container and isContainerContent is false, the last child is
     * taken. If it returns null, no content view is kept.
     */
    private void inflateContent(@Nullable Bundle savedInstanceState) {
        View _contentView = onCreateView(LayoutInflater.from(containerView.getContext()), (ViewGroup) containerView, savedInstanceState);
        if (_contentView != null) {
            if (_contentView != containerView) {
                ((ViewGroup) containerView).addView(_contentView);
                contentView = _contentView;
            } else {
                if (!isContainerContent()) {
                    contentView = ((ViewGroup) containerView).getChildAt(((ViewGroup) containerView).getChildCount() - 1);
                } else {
                    contentView = containerView;
                }

            }
        } else {
            contentView = null;
        }
    }

    /**
     * Reads the host's state from its dispatcher: onStart runs only when the host is resumed, then
     * onResume runs when the host is also started.
     */
    private void resumeIfVisible() {
        if (lifecycleHandle != null && lifecycleHandle.isResumed()) {
            onStart();
            if (lifecycleHandle != null && lifecycleHandle.isStarted()) {
                onResume();
            }
        }
    }

    /**
     * Undoes the replay. Pauses if the resumed bit is set, and stops if the started bit is set.
     */
    private void pauseAndStop() {
        if ((lifecycleFlags & 0x2) != 0) {
            onPause();
        }
        if ((lifecycleFlags & 0x1) != 0) {
            onStop();
        }
    }

    /**
     * A separately inflated contentView is removed from the container but kept, so a later bind
     * re-adds it; only a contentView that was the container itself is dropped. Presenter teardown
     * runs only if the view had been created: pause and stop undo what the flags record, then
     * onUnbind runs.
     */
    public final void unbindView() {
        if (containerView != null) {
            if (contentView != null && containerView != contentView) {
                if (containerView instanceof ViewGroup) {
                    ((ViewGroup) containerView).removeView(contentView);
                }
            }
            if (containerView == contentView) {
                contentView = null;
            }
            containerView = null;
        }
        if (viewCreated) {
            if (isLifecycleEnabled()) {
                pauseAndStop();
            }
            onUnbind();
            viewCreated = false;
        }
    }

    public final View getContentView() {
        return contentView;
    }

    public final boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Prefers the content view's context, then the container's, and otherwise returns the last
     * context cached. It is null until a view has been seen.
     */
    public Context getContext() {
        if (contentView != null) {
            context = contentView.getContext();
        } else if (containerView != null) {
            context = containerView.getContext();
        }
        return context;
    }
}
