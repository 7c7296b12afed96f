/*
 * Renders a Joda DateTime as text by passing it the pattern fixed at construction through
 * DateTime.toString.
 */
package com.nortevio.stock.chart.format;

import org.joda.time.DateTime;

/**
 * 按指定格式显示时间
 */
public class TimeFormatter {

    private String pattern;

    public TimeFormatter(String pattern){
        this.pattern = pattern;
    }

    public String formatTime(DateTime dateTime) {
       return dateTime.toString(pattern);
    }
}
