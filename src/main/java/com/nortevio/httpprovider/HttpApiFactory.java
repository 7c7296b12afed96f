package com.nortevio.httpprovider;

/**
 * Hands out the service that reports the device as active (user/active on the XLTG_STOCK server),
 * the same HomeService instance that ApiClient builds.
 */
public class HttpApiFactory {

    public static HomeService getActiveApi() {
        return ApiClient.getXltgStockApi();
    }
}
