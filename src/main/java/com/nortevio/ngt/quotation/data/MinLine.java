package com.nortevio.ngt.quotation.data;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's minute line of a symbol: a point a minute, with the day's totals of the points.
 */
public class MinLine {
    public String market;
    public String code;
    public List<Data> datas = new ArrayList<>();
    public double totalVolume;
    public double totalAmount;

    public static class Data {
        /**
         * Time of day, "HH:mm".
         */
        public String time;
        public double price;
        public double avgPrice;
        public double volume;

        /**
         * The time of day on the epoch date; callers set the date they need.
         */
        public DateTime getDateTime() {
            return DateTimeFormat.forPattern("HH:mm").parseDateTime(time);
        }
    }
}
