/*
 * Each constant carries a page path fragment in a public, non-final field, so assigning to it
 * changes the value for every user. Most fragments begin with a slash; HOT_STOCK does not.
 */
package com.nortevio.domain.config;

public enum H5Path {
    HOT_SELECT("/theme"),//热门精选
    EXAMINE_STOCK("/diagnosis"),//个股会诊
    MARKET_SALE("/sale"), //行情中心的抄底逃顶
    SHOPPING("/mall"), //商城
    CERTIFICATION("/certification"), //认证
    INDIVIDUAL_NEWS("/news/stocknews/"),
    SECURITIES_NEWS("/news/stockimportantnews/"),
    INDIVIDUAL_ANNOUCEMENT("/news/stockannoucement/"),
    TOUZI_100_KE("/course"), // 投资100克课程
    SERIES_OF_COURSES("/series/"),
    PROFESSOR_HOMEPAGE("/mentor/"),
    HOT_STOCK("nounsType=hotStock/#/stock/stock-nouns-explain"),
    HOME_MESSAGE("/news/essenceArticle/"),
    ;

    public String path;

    H5Path(String path) {
        this.path = path;
    }
}
