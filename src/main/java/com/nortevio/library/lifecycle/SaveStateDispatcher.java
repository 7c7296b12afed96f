/*
 * Passes one Bundle to each registered SaveStateCallback in turn; it sets no lifecycle flag.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

import java.util.Iterator;

public final class SaveStateDispatcher extends LifecycleDispatcher<SaveStateCallback> {
    /**
     * Callbacks share the same outState, so a later one can overwrite keys an earlier one wrote.
     */
    void dispatchSaveInstanceState(Bundle outState) {
        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            SaveStateCallback callback = (SaveStateCallback) iterator.next();
            callback.onSaveInstanceState(outState);
        }
    }
}
