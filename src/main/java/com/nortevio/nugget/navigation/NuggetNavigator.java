/*
 * Entry points that turn a URL into navigation. openUrl normalises the string, maps its path with
 * fromPath, drops non-routable targets, collects the query parameters and calls navigate. navigate
 * wraps the target and params in a NuggetNavigationMessage, lets the handler singleton resolve the
 * intents, and starts them. isNavigable applies a stricter path check without navigating.
 */
package com.nortevio.nugget.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.notification.launch.IntentStarter;

import java.util.HashMap;
import java.util.Set;

public class NuggetNavigator extends IntentStarter {

    public static HashMap<String, String> parseQuery(Uri uri) {
        Set<String> queryNames = uri.getQueryParameterNames();
        // Returns null, not an empty map, when the URL has no query. The handler builders that
        // read params then throw and fall back to bringTaskToFront.
        if (queryNames == null || queryNames.isEmpty()) {
            return null;
        }

        HashMap<String, String> result = new HashMap<>();
        for (String name : queryNames) {
            // getQueryParameter already decodes the value once.
            result.put(name, uri.getQueryParameter(name));
        }

        return result;
    }

    public static void navigate(Context context, NavigationTarget target, HashMap<String, String> params) {
        NuggetNavigationMessage navigationMessage = new NuggetNavigationMessage();
        navigationMessage.target = target;
        navigationMessage.params = params;
        Intent intent = new Intent();
        intent.putExtra(navigationMessage.getClass().getSimpleName(), navigationMessage);
        startIntents(context, NuggetNavigationHandler.getInstance().resolveIntents(context, intent));
    }

    public static void openUrl(Context context, String url) {
        Uri uri = parseUri(url);
        if (uri == null) return;

        try {
            String path = uri.getPath();
            if (path == null || path.isEmpty()) return;
            NavigationTarget navigationTarget = NavigationTarget.fromPath(path);
            if (navigationTarget == null || !navigationTarget.isRoutable()) {
                return;
            }

            HashMap<String, String> params = parseQuery(uri);
            navigate(context, navigationTarget, params);

        } catch (Throwable e) {
            // Any failure during parsing or navigation is printed and swallowed, so openUrl never
            // throws.
            e.printStackTrace();
        }

    }

    /**
     * Stricter than openUrl: AWAKE1 and AWAKE2 also count as not navigable, so a URL with path "/"
     * returns false.
     */
    public static boolean isNavigable(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = parseUri(url);
            String path = uri.getPath();
            if ((path != null && !path.isEmpty())) {
                NavigationTarget target = NavigationTarget.fromPath(path);
                if (target != NavigationTarget.UNKNOW && target != NavigationTarget.AWAKE1 && target != NavigationTarget.AWAKE2) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Uri parseUri(String url) {
        // A null url becomes "" so Uri.parse always gets a string. The resulting empty path is
        // then rejected by both callers.
        if (url == null) {
            url = "";
        }
        // Un-escapes HTML-encoded separators so the query splits correctly; "a=1&amp;b=2" becomes
        // "a=1&b=2".
        url = url.replaceAll("&amp;", "&");
        return Uri.parse(url);
    }
}
