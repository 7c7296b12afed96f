/*
 * Sends one analytics click event for a tapped home-page news article, carrying the article title
 * as the newsTitle property.
 */
package com.nortevio.nugget.news.financialnews;

import com.nortevio.sensorsdata.SensorsAnalytics;

/**
 * 资讯相关的神策事件统计
 */
public class NewsAnalytics {

    public static void trackNewsClick(String newsTitle) {
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
            .setTitle("首页资讯")
            .setElementContent("点击首页资讯文章")
            .putProperty("newsTitle", newsTitle)
            .track();
    }
}
