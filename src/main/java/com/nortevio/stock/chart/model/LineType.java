/*
 * Lists chart periods, each with a lookup code, the minute spacing between adjacent points and a
 * display name; day, week and month use 1440, 10080 and 43200 minutes, counting a month as 30
 * days.
 */
package com.nortevio.stock.chart.model;

public enum LineType {
    avg("AVG", 1, "分时"),
    avg5d("AVG5", 1, "5日"),
    k1m("1m", 1, "1分"),
    k5m("5m", 5, "5分"),
    k15m("15m", 15, "15分"),
    k30m("30m", 30, "30分"),
    k60m("60m", 60, "60分"),
    k1d("1d", 60 * 24, "日K"),
    k1w("1w", 60 * 24 * 7, "周K"),
    k1M("1M", 60 * 24 * 30, "月K");

    public String value;
    public int minutesOfAdjacentData;
    public String name;

    LineType(String value, int minutesOfAdjacentData, String name) {
        this.value = value;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
        this.name = name;
    }

    public static LineType fromValue(String value) {
        for (LineType lineType : LineType.values()) {
            if (lineType.value.equals(value)) {
                return lineType;
            }
        }
        // Returns null when no code matches, null value included.
        return null;
    }

    /**
     * avg and avg5d are the only non-K-line types, so null also counts as a K-line type.
     */
    public static boolean isKlineType(LineType lineType) {
        return lineType != avg && lineType != avg5d;
    }
}
