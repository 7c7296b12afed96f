/*
 * Resolves a HostType to a base URL. The static testMode flag picks either the production table or
 * the test table, and the chosen entry then passes through LocalServer.resolve. Anonymous HashMap
 * subclasses fill both tables once, when the class loads. The first three hosts have the same URL
 * in both tables, so only the last three change with the mode.
 */
package com.lorneza.httpprovider.host;

import com.nortevio.domain.LocalServer;

import java.util.HashMap;
import java.util.Map;

public class HostUrls {

    /**
     * getUrl reads this flag on every call, so changing it at runtime redirects all later lookups.
     */
    public static boolean testMode = false;

    private static Map<HostType, String> productionHosts = new HashMap<HostType, String>() {
        {
            put(HostType.HQ_CAIXUN99, "http://stockhq.quote-vendor.example/");
            put(HostType.HQ_FDZQ, "http://history.broker.example/");
            put(HostType.HQ_SINA, "https://hq.sinajs.cn/");
            put(HostType.XLGG_QUOTE, "https://quote.partner.example/");
            put(HostType.XLGG_TRADE, "http://trade.partner.example/");
            put(HostType.FDZQ_QUOTE, "https://apitrade.broker.example/");
        }
    };

    private static Map<HostType, String> testHosts = new HashMap<HostType, String>() {
        {
            put(HostType.HQ_CAIXUN99, "http://stockhq.quote-vendor.example/");
            put(HostType.HQ_FDZQ, "http://history.broker.example/");
            put(HostType.HQ_SINA, "https://hq.sinajs.cn/");
            put(HostType.XLGG_QUOTE, "https://test-quote.partner.example/");
            put(HostType.XLGG_TRADE, "http://test-trade.partner.example/");
            put(HostType.FDZQ_QUOTE, "https://dev-apitrade.broker.example/");
        }
    };

    public static String getUrl(HostType hostType) {
        return LocalServer.resolve(testMode ? testHosts.get(hostType) : productionHosts.get(hostType));
    }
}
