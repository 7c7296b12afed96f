/*
 * Maps each service interface's simple name to a base URL, with one table for live use and one for
 * test mode. getBaseUrl picks the table, looks up the name and passes the result through
 * LocalServer.resolve.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.domain.LocalServer;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {
    /**
     * Keys come from getSimpleName, the same form ApiManager passes, so the entries follow an
     * interface if it is renamed; both maps are public and mutable.
     */
    public static Map<String, String> BASE_URLS = new HashMap<String, String>() {
        {
            put(NortevioService.class.getSimpleName(), "http://api.provider.example/");
            put(SinaBillService.class.getSimpleName(), "https://money.finance.sina.com.cn/");
            put(KLineApi.class.getSimpleName(), "https://api.market.example/gmg-app/");
            put(SinaMarketService.class.getSimpleName(), "https://api.market.example/sina-proxy/");
            put(AmountApi.class.getSimpleName(), "https://stock.finance.sina.com.cn/");
            put(TradeDetailApi.class.getSimpleName(), "https://api.market.example/gmg-transaction/");
            put(FinanceService.class.getSimpleName(), "https://api.market.example/gmg-app/");
            put(SinaQuoteService.class.getSimpleName(), "https://api.market.example/gmg-app/");
        }
    };

    /**
     * Differs from the live table only for the gateway-hosted services; the Sina-hosted and
     * NortevioService entries are the same in both tables.
     */
    public static Map<String, String> TEST_BASE_URLS = new HashMap<String, String>() {
        {
            put(NortevioService.class.getSimpleName(), "http://api.provider.example/");
            put(SinaBillService.class.getSimpleName(), "https://money.finance.sina.com.cn/");
            put(KLineApi.class.getSimpleName(), "http://gateway.dev.example/gmg-app/");
            put(SinaMarketService.class.getSimpleName(), "http://gateway.dev.example/sina-proxy/");
            put(AmountApi.class.getSimpleName(), "https://stock.finance.sina.com.cn/");
            put(TradeDetailApi.class.getSimpleName(), "http://gateway.dev.example/gmg-transaction/");
            put(FinanceService.class.getSimpleName(), "http://gateway.dev.example/gmg-finance/");
            put(SinaQuoteService.class.getSimpleName(), "http://gateway.dev.example/gmg-finance/");
        }
    };


    /**
     * A name missing from the chosen table gives null, which is passed to LocalServer.resolve as
     * it is.
     */
    public static String getBaseUrl(boolean isTestMode, String apiName) {
        return LocalServer.resolve(isTestMode ? TEST_BASE_URLS.get(apiName)
                : BASE_URLS.get(apiName));
    }
}
