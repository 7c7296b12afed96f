/*
 * Base hooks that LifecycleDispatcher's dispatch methods invoke on each registered callback.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

interface LifecycleCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
