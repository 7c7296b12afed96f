// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android), not served by any registry: only what this project calls.
package com.microquation.linkedme.android;

import android.content.Context;

/** No deep-link service runs here: the instance keeps its settings. */
public class LinkedME {

    private static LinkedME instance;

    private final Context context;
    private boolean immediate = true;

    private LinkedME(Context context) {
        this.context = context;
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized LinkedME getInstance() {
        return instance;
    }

    /** Whether a deep link opens its page as soon as it arrives. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
