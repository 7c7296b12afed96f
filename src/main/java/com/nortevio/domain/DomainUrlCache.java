package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

public class DomainUrlCache {

    private static Context context;
    private static DomainUrlProvider provider;
    private static volatile Map<DomainKey, String> urlCache;

    static String getUrl(DomainKey domain) {
        ensureLoaded();
        return LocalServer.resolve(urlCache.get(domain));
    }

    static void clear() {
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
