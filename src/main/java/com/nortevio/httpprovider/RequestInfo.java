/*
 * Supplies the header values that the signing interceptor reads on each request.
 */
package com.nortevio.httpprovider;

public interface RequestInfo {
    String getMarketType();

    String getAppVersion();

    String getAuthorization();
}
