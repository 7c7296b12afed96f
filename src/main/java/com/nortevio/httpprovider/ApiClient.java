/*
 * Hands out one Retrofit service proxy per backend. Each proxy is created on first request by
 * RetrofitFactory against the base URL of a ServerName and is then kept in a static field. Because
 * the base URL is fixed when a proxy is built, a cached proxy keeps pointing at the environment
 * that was current at that time. clearAll drops every proxy, so the next getter call rebuilds it
 * from the current environment.
 */
package com.nortevio.httpprovider;

import com.nortevio.domain.config.ServerName;

/**
 * ApiClient
 */
public class ApiClient {
    private static ServiceMarker serviceMarker;
    private static LiveApi liveApi;
    private static UserApi loginApi;
    private static SinaStockService touziApi;
    private static ChargeApi pingPpApi;
    private static SuggestApi suggestApi;
    private static F10Service ywaSinaProxyApi;
    private static PurchaseService stocksApi;
    private static HomeService xltgStockApi;
    private static SignService userApi;
    private static CmsApi cmsApi;
    private static HotBlockApi businessApi;

    /**
     * Getter names follow the ServerName, not the returned type: this one builds F10Service
     * against YWA_SINA_PROXY.
     */
    public static F10Service getYwaSinaProxyApi() {
        if (ywaSinaProxyApi == null) {
            ywaSinaProxyApi = RetrofitFactory.createRetrofit(ServerName.YWA_SINA_PROXY).create(F10Service.class);
        }
        return ywaSinaProxyApi;
    }

    public static ChargeApi getPingPpApi() {
        if (pingPpApi == null) {
            pingPpApi = RetrofitFactory.createRetrofit(ServerName.PING_PP).create(ChargeApi.class);
        }
        return pingPpApi;
    }

    public static SinaStockService getTouziApi() {
        if (touziApi == null) {
            touziApi = RetrofitFactory.createRetrofit(ServerName.SINA_TOUZI).create(SinaStockService.class);
        }
        return touziApi;
    }

    public static LiveApi getLiveApi() {
        if (liveApi == null) {
            liveApi = RetrofitFactory.createRetrofit(ServerName.LIVE).create(LiveApi.class);
        }
        return liveApi;
    }

    /**
     * Builds UserApi against LOGIN, while getUserApi builds SignService against USER, so the two
     * names cross.
     */
    public static UserApi getLoginApi() {
        if (loginApi == null) {
            loginApi = RetrofitFactory.createRetrofit(ServerName.LOGIN).create(UserApi.class);
        }
        return loginApi;
    }


    public static final SuggestApi getSuggestApi() {
        if (suggestApi == null) {
            suggestApi = RetrofitFactory.createRetrofit(ServerName.SINA_SUGGEST).create(SuggestApi.class);
        }
        return suggestApi;
    }


    /**
     * PurchaseService is bound to STOCKS, whose base URL matches LIVE and USER in every
     * environment.
     */
    public static final PurchaseService getStocksApi() {
        if (stocksApi == null) {
            stocksApi = RetrofitFactory.createRetrofit(ServerName.STOCKS).create(PurchaseService.class);
        }
        return stocksApi;
    }

    public static final HomeService getXltgStockApi() {
        if (xltgStockApi == null) {
            xltgStockApi = RetrofitFactory.createRetrofit(ServerName.XLTG_STOCK).create(HomeService.class);
        }
        return xltgStockApi;
    }

    public static final SignService getUserApi() {
        if (userApi == null) {
            userApi = RetrofitFactory.createRetrofit(ServerName.USER).create(SignService.class);
        }
        return userApi;
    }

    public static final CmsApi getCmsApi() {
        if (cmsApi == null) {
            cmsApi = RetrofitFactory.createRetrofit(ServerName.HXG_CMS).create(CmsApi.class);
        }
        return cmsApi;
    }

    /**
     * Built against HXG_BUSINESS, so the hot-block endpoints resolve under its hxg-business path.
     */
    public static final HotBlockApi getBusinessApi() {
        if (businessApi == null) {
            businessApi = RetrofitFactory.createRetrofit(ServerName.HXG_BUSINESS)
                    .create(HotBlockApi.class);
        }
        return businessApi;
    }

    /**
     * Call this after DomainManager.setEnvironment. That method clears only the URL caches, so
     * without this call the existing proxies keep their old base URLs.
     */
    public static void clearAll(){
        liveApi = null;
        loginApi = null;
        touziApi = null;
        suggestApi = null;
        serviceMarker = null;
        stocksApi = null;
        xltgStockApi = null;
        userApi = null;
        pingPpApi = null;
        ywaSinaProxyApi = null;
        cmsApi = null;
        businessApi = null;
    }
}
