/*
 * Static entry point for URL lookup. init hands the application context and both providers to the
 * two caches, and the getters look a key up in the matching cache. setEnvironment replaces the
 * shared environment string and empties both caches, so each reloads its map for the new
 * environment on the next lookup. init must run before the first lookup.
 */
package com.nortevio.domain;

import android.content.Context;

public class DomainManager {

    public static String environment = "production";

    public static String getDomainUrl(DomainKey domain) {
        return DomainUrlCache.getUrl(domain);
    }

    public static String getServerUrl(ServerKey domain) {
        return ServerUrlCache.getUrl(domain);
    }

    /**
     * 如果你只需要配置获取域名链接url信息
     * 那么ServerUrlProvider传null
     * @param application
     * @param provider
     */
    public static void init(Context application, DomainUrlProvider provider,
                            ServerUrlProvider serverUrlProvider) {
        DomainUrlCache.init(application.getApplicationContext(), provider);
        ServerUrlCache.init(application.getApplicationContext(), serverUrlProvider);
    }

    public static void setEnvironment(String environment) {
        DomainManager.environment = environment;
        DomainUrlCache.clear();
        ServerUrlCache.clear();
    }
}
