/*
 * Keys for the remote HTTP hosts that HostUrls turns into base URLs.
 */
package com.lorneza.httpprovider.host;

public enum HostType {

    HQ_CAIXUN99,
    HQ_FDZQ,
    /**
     * 新浪行情
     */
    HQ_SINA,
    XLGG_QUOTE,
    XLGG_TRADE,
    FDZQ_QUOTE,
    XLLG_JINGXUAN;
}
