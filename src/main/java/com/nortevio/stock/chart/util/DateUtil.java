/*
 * Parses date and date-time strings with Joda-Time, fixing the zone to Asia/Shanghai, so the
 * resulting instant does not depend on the device's default zone.
 */
package com.nortevio.stock.chart.util;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 日期相关的辅助方法
 */
public class DateUtil {
    /**
     * 解析日期字符串(格式：yyyy-MM-dd)
     */
    public static DateTime parseDay(String dateTime) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
        // A new formatter is built on every call; Joda's parse throws IllegalArgumentException
        // when the text does not match the pattern.
        format = format.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(dateTime, format);
    }

    /**
     * 解析日期时间字符串(格式：yyyy-MM-dd HH:mm:ss)
     */
    public static DateTime parseDateTime(String dateTime) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        format = format.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(dateTime, format);
    }
}
