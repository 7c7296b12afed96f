/*
 * Adapts Activity-host lifecycle events into ViewDelegate calls. Create and destroy always pass
 * through. Start, resume, pause and stop reach the delegate only when isReady holds, because the
 * delegate replays a missed start and resume itself when it builds its content view.
 */
package com.nortevio.mvp.framework.delegate;

import android.os.Bundle;

import com.nortevio.library.lifecycle.SaveStateCallback;

public class ActivityCallback implements SaveStateCallback {
    private ViewDelegate delegate;

    public ActivityCallback(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    private boolean isReady() {
        return !delegate.isLifecycleEnabled() || delegate.isViewCreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        delegate.onRestoreState(outState);
    }

    @Override
    public void onStart() {
        if (isReady()) {
            delegate.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Presenter setup runs before onHostCreated builds the content, so onViewCreated and
        // onBind reach a presenter that has already seen onCreate.
        delegate.onCreate(savedInstanceState);
        delegate.onHostCreated(savedInstanceState);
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
        delegate.onHostDetached();
        delegate.onDestroy();
    }

}
