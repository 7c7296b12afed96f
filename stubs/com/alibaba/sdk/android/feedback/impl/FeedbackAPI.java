// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl), not served by any registry: only what this project calls.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/** No feedback service runs here: init keeps its keys. */
public class FeedbackAPI {

    private static Application application;
    private static String appKey;
    private static String appSecret;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }
}
