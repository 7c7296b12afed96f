/*
 * Provides the domain URL map for three environments from static HashMaps filled by
 * instance-initializer blocks. Each map holds all four DomainLink keys. getUrlMap returns the
 * shared map object itself, so any change a caller makes to it is seen by every later lookup, even
 * after a cache clear.
 */
package com.nortevio.domain.config;

import android.content.Context;

import com.nortevio.domain.DomainKey;
import com.nortevio.domain.DomainUrlProvider;

import java.util.HashMap;
import java.util.Map;

public class DefaultDomainUrlProvider extends DomainUrlProvider {

    private static Map<DomainKey, String> productionUrls = new HashMap<DomainKey, String>() {{
        put(DomainLink.STOCKS, "https://wx.stockapp.example/sina-taogu/wechat/#/app/v1.0.0");
        put(DomainLink.CHECK_UPGRADE, "https://app-manager.example/versionManagement/config");
        // Ends in an empty id= parameter, so a value appended to the string becomes the id.
        put(DomainLink.CHIEF_SHARE, "https://wx.stockapp.example/sina-taogu/wechat/?id=");
        put(DomainLink.SINA_TAOGU, "https://wx.stockapp.example/sina-taogu/");
    }};

    private static Map<DomainKey, String> testUrls = new HashMap<DomainKey, String>() {{
        put(DomainLink.STOCKS, "http://h5-test.example/demo/sina-taogu/wechat/#/app/v1.0.0");
        put(DomainLink.CHECK_UPGRADE, "http://app-manager-test.example:3006/versionManagement/config");
        put(DomainLink.CHIEF_SHARE, "http://h5-test.example/demo/sina-taogu/wechat/?env=test&id=");
        put(DomainLink.SINA_TAOGU, "http://h5-test.example/demo/sina-taogu/");
    }};

    /**
     * Holds the same four strings as the production map.
     */
    private static Map<DomainKey, String> preProductionUrls = new HashMap<DomainKey, String>() {{
        put(DomainLink.STOCKS, "https://wx.stockapp.example/sina-taogu/wechat/#/app/v1.0.0");
        put(DomainLink.CHECK_UPGRADE, "https://app-manager.example/versionManagement/config");
        put(DomainLink.CHIEF_SHARE, "https://wx.stockapp.example/sina-taogu/wechat/?id=");
        put(DomainLink.SINA_TAOGU, "https://wx.stockapp.example/sina-taogu/");
    }};

    /**
     * Uses an exact, case-sensitive match: "preProduction" and "test" pick their maps, and any
     * other value, including "production" and null, gets the production map.
     */
    @Override
    public Map<DomainKey, String> getUrlMap(Context context, String environment) {
        if ("preProduction".equals(environment)) {
            return preProductionUrls;
        } else if ("test".equals(environment)) {
            return testUrls;
        }
        return productionUrls;
    }
}
