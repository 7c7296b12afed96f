/*
 * Keys for the domain URL map; the default provider's three environment maps each contain every
 * one of them.
 */
package com.nortevio.domain.config;

import com.nortevio.domain.DomainKey;

public enum DomainLink implements DomainKey {
    /**
     * 选股大赛
     */
    STOCKS,


    /**
     * 检测升级的网站
     */
    CHECK_UPGRADE,

    /**
     * 推券专用
     */
    CHIEF_SHARE,

    /**
     * 炒股攻略
     */
    SINA_TAOGU
}
