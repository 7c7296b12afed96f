/*
 * Hands out one Retrofit service per API, created on first request and then reused for later
 * calls. Each service is built by RetrofitFactory against its own HostType, so history K-line,
 * quote and stock detail calls each use the base URL HostUrls gives for that type.
 */
package com.lorneza.httpprovider;

import com.lorneza.httpprovider.host.HostType;

/**
 * 统一管理api接口
 */
public class ApiServices {

    private static HisKlineApi historyKlineApi;
    private static StockDetailApi stockDetailApi;
    private static QuoteApi quoteApi;

    public static HisKlineApi getHistoryKlineApi() {
        if (historyKlineApi == null) {
            historyKlineApi = RetrofitFactory.createRetrofit(HostType.HQ_CAIXUN99).create(HisKlineApi.class);
        }
        return historyKlineApi;
    }

    public static QuoteApi getQuoteApi() {
        if (quoteApi == null) {
            quoteApi = RetrofitFactory.createRetrofit(HostType.HQ_FDZQ).create(QuoteApi.class);
        }
        return quoteApi;
    }

    public static StockDetailApi getStockDetailApi() {
        if (stockDetailApi == null) {
            stockDetailApi = RetrofitFactory.createRetrofit(HostType.FDZQ_QUOTE).create(StockDetailApi.class);
        }
        return stockDetailApi;
    }
}
