package com.nortevio.domain.config;

import android.content.Context;

import com.nortevio.domain.ServerKey;
import com.nortevio.domain.ServerUrlProvider;

import java.util.HashMap;
import java.util.Map;

public class ServerUrlConfig extends ServerUrlProvider {

    private static Map<ServerKey, String> productionUrls = new HashMap<ServerKey, String>() {{
        put(ServerName.LIVE, "https://api.stockapp.example/xltg-api/");
        // USER, LIVE and STOCKS share one base URL, so their clients differ only in the service
        // interface each is built with.
        put(ServerName.USER, "https://api.stockapp.example/xltg-api/");
        put(ServerName.LOGIN, "https://api.stockapp.example/xltg-stock/");
        // The two external hosts keep the same value in every environment.
        put(ServerName.SINA_TOUZI, "http://touzi.sina.com.cn/");
        put(ServerName.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        // SINA_PROXY points at the same base as LOGIN and XLTG_STOCK.
        put(ServerName.SINA_PROXY, "https://api.stockapp.example/xltg-stock/");
        put(ServerName.YWA_SINA_PROXY, "https://api.stockapp.example/sina-proxy/");
        put(ServerName.STOCKS, "https://api.stockapp.example/xltg-api/");
        put(ServerName.XLTG_STOCK, "https://api.stockapp.example/xltg-stock/");
        put(ServerName.PING_PP, "https://pay.example/");
        put(ServerName.APP_MANAGER, "https://app-manager.example/");
        put(ServerName.HXG_CMS, "https://api.stockapp.example/hxg-cms/");
        put(ServerName.HXG_BUSINESS, "https://api.stockapp.example/hxg-business/");
    }};

    private static Map<ServerKey, String> testUrls = new HashMap<ServerKey, String>() {{
        put(ServerName.LIVE, "https://api-test.example/xltg-api/");
        put(ServerName.USER, "https://api-test.example/xltg-api/");
        put(ServerName.LOGIN, "https://api-test.example/xltg-stock/");
        put(ServerName.SINA_TOUZI, "http://touzi.sina.com.cn/");
        put(ServerName.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        put(ServerName.SINA_PROXY, "https://api-test.example/xltg-stock/");
        put(ServerName.YWA_SINA_PROXY, "https://api-test.example/sina-proxy/");
        put(ServerName.STOCKS, "https://api-test.example/xltg-api/");
        put(ServerName.XLTG_STOCK, "https://api-test.example/xltg-stock/");
        // The test payment base is plain HTTP to a numeric address on port 3900.
        put(ServerName.PING_PP, "http://203.0.113.10:3900/");
        // Uses the same host and port as the test CHECK_UPGRADE domain link.
        put(ServerName.APP_MANAGER, "http://app-manager-test.example:3006/");
        put(ServerName.HXG_CMS, "https://api-test.example/hxg-cms/");
        put(ServerName.HXG_BUSINESS, "https://api-test.example/hxg-business/");
    }};

    /**
     * Holds the same strings, entry for entry, as the production map.
     */
    private static Map<ServerKey, String> preProductionUrls = new HashMap<ServerKey, String>() {{
        put(ServerName.LIVE, "https://api.stockapp.example/xltg-api/");
        put(ServerName.USER, "https://api.stockapp.example/xltg-api/");
        put(ServerName.LOGIN, "https://api.stockapp.example/xltg-stock/");
        put(ServerName.SINA_TOUZI, "http://touzi.sina.com.cn/");
        put(ServerName.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        put(ServerName.SINA_PROXY, "https://api.stockapp.example/xltg-stock/");
        put(ServerName.YWA_SINA_PROXY, "https://api.stockapp.example/sina-proxy/");
        put(ServerName.STOCKS, "https://api.stockapp.example/xltg-api/");
        put(ServerName.XLTG_STOCK, "https://api.stockapp.example/xltg-stock/");
        put(ServerName.PING_PP, "https://pay.example/");
        put(ServerName.APP_MANAGER, "https://app-manager.example/");
        put(ServerName.HXG_CMS, "https://api.stockapp.example/hxg-cms/");
        put(ServerName.HXG_BUSINESS, "https://api.stockapp.example/hxg-business/");
    }};

    /**
     * Selects by exact, case-sensitive match: "preProduction" first, then "test"; anything else,
     * including null or a misspelled name, yields production.
     */
    @Override
    public Map<ServerKey, String> getUrlMap(Context context, String environment) {
        if ("preProduction".equals(environment)) {
            return preProductionUrls;
        } else if ("test".equals(environment)) {
            return testUrls;
        }
        return productionUrls;
    }
}
