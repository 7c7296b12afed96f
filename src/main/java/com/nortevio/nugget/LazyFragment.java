/*
 * Turns the lifecycle, hidden state, the pager's visible hint and the parent's visibility into one
 * visible flag, and drives the presenter from its changes. Resume, pause, onHiddenChanged and
 * setUserVisibleHint all call setVisibleToUser, which acts only on a real change and only when the
 * view exists. Nested LazyFragments register a listener with their parent in onActivityCreated, so
 * a parent's change is passed down and each child rechecks itself and its ancestors. The first
 * show calls presenter.onInit before onShow, and the first hide calls onRelease before onHide.
 */
package com.nortevio.nugget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyFragment<T extends ResumablePresenter> extends BaseFragment<T> {

    /**
     * firstLoad and firstPause each flip once, choosing loadFirst and hideFirst for the first show
     * and the first hide.
     */
    private boolean firstLoad = true;
    private boolean firstPause = true;
    /**
     * What this fragment last reported; a transition is only acted on when the new value differs.
     */
    private boolean visible = false;
    private List<VisibilityListener> visibilityListeners = new ArrayList<>();
    /**
     * Registered with the parent LazyFragment, so the parent's visibility changes become calls to
     * setVisibleToUser here.
     */
    private VisibilityListener parentVisibilityListener = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            setVisibleToUser(visible);
        }
    };

    private void notifyListeners(boolean visible) {
        for (VisibilityListener listener : visibilityListeners) {
            listener.onVisibilityChanged(visible);
        }
    }

    private void registerWithParent() {
        Fragment parent = getParentFragment();
        if (parent == null || !(parent instanceof LazyFragment)) {
            return;
        }
        ((LazyFragment) parent).addChildListener(parentVisibilityListener);
    }

    private void unregisterFromParent() {
        Fragment parent = getParentFragment();
        if (parent == null || !(parent instanceof LazyFragment)) {
            return;
        }
        ((LazyFragment) parent).removeChildListener(parentVisibilityListener);
    }

    /**
     * Example: a child resumed inside a hidden tab fragment gets false from the ancestor check, so
     * it stays unloaded until the parent turns visible and notifies it.
     */
    private boolean isEffectivelyVisible() {
        Fragment current = getParentFragment();
        boolean visible = false;
        while (current != null) {
            if (current.isHidden() || !current.getUserVisibleHint()) {
                return false;
            }
            current = current.getParentFragment();
        }
        if (!isHidden() && getUserVisibleHint()) {
            visible = true;
        }
        return visible;
    }

    /**
     * Duplicates are ignored, so registering the same listener again does not cause double calls.
     */
    final void addChildListener(VisibilityListener visibilityListener) {
        if (visibilityListeners.contains(visibilityListener)) {
            return;
        }
        visibilityListeners.add(visibilityListener);
    }

    final void removeChildListener(VisibilityListener visibilityListener) {
        visibilityListeners.remove(visibilityListener);
    }

    /**
     * Does nothing before the view exists; a pager's setUserVisibleHint(true) that arrives earlier
     * is picked up by the later onResume call, which reads the hint through getUserVisibleHint.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        View v = getView();
        if (v == null) {
            return;
        }
        if (visibleToUser) {
            // Showing needs a change from not visible, with every ancestor and this fragment
            // unhidden and holding a true hint; otherwise visible stays false and children are not
            // told.
            if (!visible && isEffectivelyVisible()) {
                if (firstLoad) {
                    firstLoad = false;
                    loadFirst();
                } else {
                    onLoad();
                }
                visible = visibleToUser;
                notifyListeners(visibleToUser);
            }
        } else {
            if (visible) {
                if (firstPause) {
                    firstPause = false;
                    hideFirst();
                } else {
                    onHide();
                }
                // Children are told of a hide only if this fragment was showing; visible is set
                // false in either case.
                notifyListeners(visibleToUser);
            }
            visible = visibleToUser;
        }
    }

    /**
     * First show only: presenter.onInit runs before the regular onLoad path.
     */
    protected void loadFirst() {
        if (presenter != null) {
            presenter.onInit();
        }
        onLoad();
    }

    /**
     * beforeShow runs before the presenter's onShow on every show.
     */
    protected void onLoad() {
        beforeShow();
        if (presenter != null) {
            presenter.onShow();
        }
    }

    /**
     * First hide only: presenter.onRelease runs before the regular onHide path.
     */
    protected void hideFirst() {
        if (presenter != null) {
            presenter.onRelease();
        }
        onHide();
    }

    protected void onHide() {
        if (presenter != null) {
            presenter.onHide();
        }
    }

    /**
     * Registration waits for onActivityCreated, when the parent is known; onDestroyView removes it
     * so the parent does not call a child whose view is gone.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerWithParent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterFromParent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisibleToUser(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisibleToUser(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisibleToUser(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisibleToUser(isVisibleToUser);
    }

    private interface VisibilityListener {
        void onVisibilityChanged(boolean visibleToUser);
    }

}
