/*
 * Response callback built with a Handler on the Android main looper. Subclasses supply the
 * handling.
 */
package com.lorneza.socketprovider;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadSubscriber<T> extends ResponseCallback<T> {

    public MainThreadSubscriber() {
        super(new Handler(Looper.getMainLooper()));
    }

}
