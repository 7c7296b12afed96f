/*
 * Base hooks plus one that receives a Bundle to write state into.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

public interface SaveStateCallback extends LifecycleCallback {
    void onSaveInstanceState(Bundle outState);
}
