/*
 * Maps deep-link URL paths to route targets, each carrying a numeric code and a routable flag.
 * fromPath scans every constant and compares paths with exact string equality, falling back to
 * UNKNOW. NuggetNavigationMessage parcels a target by its ordinal, so inserting or reordering
 * constants changes what an already-written parcel decodes to.
 */
package com.nortevio.nugget.navigation;

/**
 * 路由目标
 */
public enum NavigationTarget {
    /**
     * Fallback returned by fromPath for any unmatched path. It is the only constant whose routable
     * flag is false, so openUrl stops on it.
     */
    UNKNOW("-1", 1, false),
    /**
     * An empty path and "/" both map to code 1000. isNavigable rejects both, but openUrl still
     * routes them, and the handler's default branch receives them.
     */
    AWAKE1("", 1000, true),
    AWAKE2("/", 1000, true),

    INDEX("/index", 1001, true),
    OPTIONAL_LIST("/optional_list", 1002, true),
    QUOTE_LIST("/quote_list", 1003, true),
    QUOTE_DETAIL_INDIVIDUAL("/quote_detail_individual", 1004, true),
    QUOTE_DETAIL_INDEX("/quote_detail_index", 1005, true),
    LIVE_LIST("/live_list", 1006, true),
    LIVE_DETAIL("/live_detail", 1007, true),
    LIVE_RECORDED("/live_recorded", 1008, true),

    SELECT_STOCK_RDXG("/select_stock_rdxg", 1009, true), //热点选股
    SELECT_STOCK_DKXG("/select_stock_dkxg", 1010, true), //多空选股
    SELECT_STOCK_RGTJ("/select_stock_rgtj", 1011, true), //热点挖掘
    SELECT_STOCK_BDWY("/select_stock_bdwy", 1012, true), //量化点策

    HOT_NUGGET_DETAIL("/hot_nugget_detail", 1013, true), //热点挖掘详情
    DUO_KONG_DETAIL("/duo_kong_detail", 1015, true), //多空详情
    CONCEPT_LIST("/concept_list", 1016, true), // 概念列表
    ExamineSearch("/examineSearch", 1017, true),

    WEB("/web", 1018, true),


    LIVE_PROGRAMME("/live_programme", 1019, true),
    COURSE("/live_course", 1020, true),  // 首席直播
    LIVE_TEXT("/live_text", 1021, true),  // 直播图文
    LIVE_VIDEO("/live_video", 1022, true),  // 直播录像

    FINANCE_NEWS("/finance_news", 1023, true),  // 财经新闻
    DJJP_NEWS("/djjp_news", 1024, true),  // 点睛金评
    RESEARCH_REPORT("/research_report", 1025, true), // 研究报告

    REAL_TIME_NEWS("/7x24_news", 1026, true),//7*24快讯
    OPTIONAL_NEWS("/optional_news", 1027, true), //自选资讯
    SECURITIES_NEWS("/securities_news", 1028, true), //监管动态
    COPY_WECHAT("/copy_wechat", 1029, true),//复制微信机构号并跳转微信

    EXPERT_ZONE("/chief", 1031, true),
    ;

    private String path;
    private int code;
    private boolean routable;

    NavigationTarget(String path, int code, boolean routable) {
        this.path = path;
        this.code = code;
        this.routable = routable;
    }

    /**
     * Exact, case-sensitive match, so "/index" gives INDEX but "/index/" or "/Index" gives UNKNOW.
     * A null path equals no constant's path, so this never returns null.
     */
    public static NavigationTarget fromPath(String path) {
        for (NavigationTarget navigationTarget : values()) {
            if (navigationTarget.path.equals(path)) {
                return navigationTarget;
            }
        }

        return UNKNOW;
    }

    public int getCode() {
        return code;
    }

    public boolean isRoutable() {
        return routable;
    }
}
