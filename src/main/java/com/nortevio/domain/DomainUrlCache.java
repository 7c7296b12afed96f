/*
 * Keeps one key-to-URL map, fetched lazily from the provider for the current environment and held
 * until clear sets it to null. getUrl reads the volatile field once and loads the map under the
 * class lock only when that field is null. A key absent from the map passes null to
 * LocalServer.resolve, whose result is returned. init must run before the first lookup.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

public class DomainUrlCache {

    private static Context context;
    private static DomainUrlProvider provider;
    private static volatile Map<DomainKey, String> urlCache;

    static String getUrl(DomainKey domain) {
        Map<DomainKey, String> map = urlCache;
        if (map == null) {
            synchronized (DomainUrlCache.class) {
                ensureLoaded();
                map = urlCache;
            }
        }
        return LocalServer.resolve(map.get(domain));
    }

    static synchronized void clear() {
        urlCache = null;
    }

    static void init(Context application, DomainUrlProvider provider) {
        DomainUrlCache.context = application;
        DomainUrlCache.provider = provider;
    }

    private static void ensureLoaded() {
        if (urlCache == null) {
            synchronized (DomainUrlCache.class) {
                if (urlCache == null) {
                    urlCache = provider.getUrlMap(context, DomainManager.environment);
                }
            }
        }
    }
}
