/*
 * Keys for the server base-URL maps; each one names the backend a Retrofit client targets.
 */
package com.nortevio.domain.config;

import com.nortevio.domain.ServerKey;

public enum ServerName implements ServerKey {
    LIVE, LOGIN, SINA_TOUZI, SINA_SUGGEST, SINA_PROXY, YWA_SINA_PROXY, STOCKS, XLTG_STOCK, USER, PING_PP, APP_MANAGER, HXG_CMS, HXG_BUSINESS
}
