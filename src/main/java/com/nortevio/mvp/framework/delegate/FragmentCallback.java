/*
 * Adapts fragment-host events into ViewDelegate calls. The fragment's onCreate and onDestroy pass
 * straight through, and start, resume, pause and stop are gated the same way as in the activity
 * adapter. The host counts as created at onResumed and as detached at onPaused, so the content
 * view is built and unbound on every resume and pause cycle. onCreated feeds the saved state to
 * the presenter's restore hook.
 */
package com.nortevio.mvp.framework.delegate;

import android.os.Bundle;

import com.nortevio.library.lifecycle.ActivityLifecycleCallback;

public class FragmentCallback implements ActivityLifecycleCallback {
    private ViewDelegate delegate;

    public FragmentCallback(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    private boolean isReady() {
        return !delegate.isLifecycleEnabled() || delegate.isViewCreated();
    }

    @Override
    public void onCreated(Bundle savedState) {
        delegate.onRestoreState(savedState);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onResumed(Bundle savedState) {
        // initContent returns at once if the view already exists. After an unbind, this call
        // rebuilds the content or re-adds the kept content view.
        delegate.onHostCreated(savedState);
    }

    @Override
    public void onPaused() {
        delegate.onHostDetached();
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSaveState(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (isReady()) {
            delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        if (isReady()) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if (isReady()) {
            delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        if (isReady()) {
            delegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }
}
