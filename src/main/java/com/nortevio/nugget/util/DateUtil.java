package com.nortevio.nugget.util;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Date texts for lists: ISO-8601 times from the server shown in the device's zone.
 * Written from its callers (SelectStockFragment, DigMultiItemAdapter, RealTimeDataAdapter,
 * LiveSummaryAdapter, ExpertVideoAdapter).
 */
public class DateUtil {

    private static DateTime parseIso(String iso) {
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(iso).toDateTime(org.joda.time.DateTimeZone.getDefault());
    }

    /** "2018-03-05T01:30:00Z" to "yyyy-MM-dd HH:mm" local; text that is no ISO time is returned as it is. */
    public static String isoToLocalDateTime(String iso) {
        if (iso == null || iso.isEmpty()) return "";
        try {
            return parseIso(iso).toString("yyyy-MM-dd HH:mm");
        } catch (IllegalArgumentException e) {
            return iso;
        }
    }

    /** ISO time to "yyyy-MM-dd" local; text that is no ISO time is returned as it is. */
    public static String isoToLocalDate(String iso) {
        if (iso == null || iso.isEmpty()) return "";
        try {
            return parseIso(iso).toString("yyyy-MM-dd");
        } catch (IllegalArgumentException e) {
            return iso;
        }
    }

    /** Milliseconds to "MM-dd". */
    public static String formatMonthDay(long millis) {
        return new DateTime(millis).toString("MM-dd");
    }

    /** ISO time to "MM-dd HH:mm" local. */
    public static String formatMonthDayTime(String iso) {
        if (iso == null || iso.isEmpty()) return "";
        try {
            return parseIso(iso).toString("MM-dd HH:mm");
        } catch (IllegalArgumentException e) {
            return iso;
        }
    }

    /** "今天" / "昨天" for those days, else "MM-dd" (with the year when not this year). */
    public static String relativeDay(DateTime time) {
        LocalDate day = time.toLocalDate();
        LocalDate today = LocalDate.now();
        if (day.equals(today)) return "今天";
        if (day.equals(today.minusDays(1))) return "昨天";
        return day.getYear() == today.getYear() ? day.toString("MM-dd") : day.toString("yyyy-MM-dd");
    }

    /** "HH:mm". */
    public static String relativeMinuteTime(DateTime time) {
        return time.toString("HH:mm");
    }
}
