// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: only what this project calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a platform action (share, sign-in) ended. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
