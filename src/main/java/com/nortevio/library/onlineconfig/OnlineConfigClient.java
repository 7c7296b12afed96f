/*
 * Holds one lazily built Retrofit ConfigService and rebuilds it after the base URL changes.
 */
package com.nortevio.library.onlineconfig;

import com.nortevio.domain.LocalServer;
import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.RetrofitBuilder;

class OnlineConfigClient {

    private static String baseUrl = "https://app-manager.example/";

    private static ConfigService service;

    public static ConfigService getService() {
        // Built on first use and reused until setBaseUrl clears it.
        if (service == null) {
            service = new RetrofitBuilder().setBaseUrl(LocalServer.resolve(baseUrl))
                    .setLoggingEnabled(Logger.isEnabled())
                    .build()
                    .create(ConfigService.class);
        }
        return service;
    }

    public static void setBaseUrl(String baseUrl) {
        OnlineConfigClient.baseUrl = baseUrl;
        // Dropping the cached service makes the next getService build one with the new URL.
        resetService();
    }

    private static void resetService() {
        service = null;
    }
}
