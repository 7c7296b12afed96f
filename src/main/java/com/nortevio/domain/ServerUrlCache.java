/*
 * Holds the server base-URL map for the current environment in the same way as the domain cache.
 * The map is loaded from the provider on the first lookup after init or clear and read from a
 * volatile field. Each looked-up value goes through LocalServer.resolve.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

public class ServerUrlCache {

    private static Context context;
    private static ServerUrlProvider provider;
    private static volatile Map<ServerKey, String> urlCache;

    static String getUrl(ServerKey server) {
        Map<ServerKey, String> cache = urlCache;
        if (cache == null) {
            synchronized (ServerUrlCache.class) {
                ensureLoaded();
                cache = urlCache;
            }
        }
        return LocalServer.resolve(cache.get(server));
    }

    static synchronized void clear() {
        urlCache = null;
    }

    static void init(Context application, ServerUrlProvider provider) {
        ServerUrlCache.context = application;
        ServerUrlCache.provider = provider;
    }

    private static void ensureLoaded() {
        if (urlCache == null) {
            synchronized (ServerUrlCache.class) {
                if (urlCache == null) {
                    // DomainManager.environment is read at load time, so a later setEnvironment
                    // takes effect only after clear empties this cache.
                    urlCache = provider.getUrlMap(context, DomainManager.environment);
                }
            }
        }
    }
}
