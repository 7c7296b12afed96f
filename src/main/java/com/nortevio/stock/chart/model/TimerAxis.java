/*
 * Builds a trading-session time axis from a string of minute ranges and maps raw tick times onto
 * chart slots that skip rest periods. buildFromBondCategory parses the ranges into an open time,
 * an end time and rest periods, keeping a display copy and a data copy that can be shifted back
 * one day. fixTime and getStartTime read only the data copy, so they need an axis that
 * buildFromBondCategory produced. returnOrCreateAvg2d derives and caches a second axis that spans
 * the previous session and this one.
 */
package com.nortevio.stock.chart.model;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/*
* 追加轴
* */
public class TimerAxis{

    private static final String TAG = "TimerAxis";
    /**
     * Used with START_TIME_OF_DAY by isStartOfDay, which compares formatted text, so milliseconds
     * never affect the match.
     */
    private static final String TIME_PATTERN = "HH:mm:ss";
    private static final String START_TIME_OF_DAY = "00:00:00";
    /**
     * Added to every boundary from the first range that starts at 0 onward, which moves it to the
     * next calendar day.
     */
    private static final int MINUTES_OF_ONE_DAY = 24*60;

    private static ImmutableMap<String,String> typeMapping;

    static {

        // Keys must match the whole bondCategory string exactly, because lookup uses containsKey
        // on the raw argument with no trimming.
        typeMapping = new ImmutableMap.Builder<String,String>()
                .put("360-1440;0-240", "0")
                .put("360-1440;0-360", "1")
                .put("1260-1440;0-150;540-690;810-930", "2")
                .put("540-1440;0-180", "3")
                .put("1260-1440;0-150;540-690;810-900", "4")
                .put("1200-1440;0-150;540-690;810-930", "5")
                .put("480-1440;0-120", "6")
                .put("360-1440;0-315", "7")
                .put("420-1440;0-375", "8")
                .put("420-1440;0-315", "9")
                .put("480-1440;0-375", "10")
                .build();

    }

    private final DateTime openTime; //默认开盘时间
    private final DateTime endTime; //默认结束时间
    /**
     * Set only by buildFromBondCategory, so it stays null on axes built directly with a
     * constructor.
     */
    private DateTime openTimeOfData; //数据中的开盘时间
    private DateTime endTimeOfData; //数据中的结束时间
    private List<RestTime> restTimeList; //休息时段List
    private List<RestTime> restTimeListOfData; //数据中的休息时段List
    // 未匹配到已知交易时段时为 "100"
    private String timeType;
    private TimerAxis avg2d; //均线需要两天的追加轴（昨天和今天）

    /**
     * Leaves restTimeListOfData and both data-side times unset, and keeps the caller's list rather
     * than a copy.
     */
    public TimerAxis(DateTime openTime, DateTime endTime, List<RestTime> restTimeList, String timeType) {
        this.openTime = openTime;
        this.endTime = endTime;
        this.restTimeList = restTimeList;
        this.timeType = timeType;
    }

    /**
     * Both lists start empty and are filled later, by buildFromBondCategory or by setRestTimeList.
     */
    public TimerAxis(DateTime openTime, DateTime endTime, String timeType) {
        this.openTime = openTime;
        this.endTime = endTime;
        this.restTimeList = new ArrayList<>();
        this.timeType = timeType;
        this.restTimeListOfData = new ArrayList<>();
    }

    public static class RestTime {
        private DateTime startTime;
        private DateTime endTime;

        public RestTime(DateTime startTime, DateTime endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DateTime getEndTime() {
            return endTime;
        }

        public DateTime getStartTime() {
            return startTime;
        }
    }

    /**
     * Reads "start-end" pairs in minutes after midnight, separated by ";", and returns null for a
     * null or empty string. Bad numbers throw NumberFormatException. For
     * "1260-1440;0-150;540-690;810-930" the boundaries are 21:00, 24:00, 24:00, 26:30, 33:00,
     * 35:30, 37:30 and 39:30 measured from today's midnight. Open is 21:00 and end is 15:30 the
     * next day.
     */
    public static TimerAxis buildFromBondCategory(String bondCategory, boolean copyBefore1Day) {
        TimerAxis defaultAxis = null;
        if (bondCategory != null && !bondCategory.isEmpty()) {
            String[] timeArray = bondCategory.split(";");
            boolean afterMidnight = false;
            List<DateTime> timeList = new ArrayList<>();
            DateTime baseDate = DateTime.now().withTimeAtStartOfDay();
            for (int index = 0; index < timeArray.length; index++) {
                String time = timeArray[index];
                String[] startAndEnd = time.split("-");
                Integer startTime = Integer.valueOf(startAndEnd[0].trim());
                // Once set, afterMidnight stays true, so every later range is also pushed to the
                // next day (540 becomes 09:00 tomorrow).
                if (startTime == 0) {
                    afterMidnight = true;
                }
                timeList.add(baseDate.plusMinutes((afterMidnight ? MINUTES_OF_ONE_DAY : 0) + Integer.valueOf(startAndEnd[0].trim())));
                timeList.add(baseDate.plusMinutes((afterMidnight ? MINUTES_OF_ONE_DAY : 0) + Integer.valueOf(startAndEnd[1].trim())));
            }

            // Takes the first start and the last end, so the ranges must be listed in time order.
            DateTime openTime = timeList.get(0);
            DateTime endTime = timeList.get(timeList.size() - 1);
            String type;
            if (typeMapping.containsKey(bondCategory)) {
                type = typeMapping.get(bondCategory);
            } else {
                type = "100";
            }
            //开盘时间及结束时间
            defaultAxis = new TimerAxis(openTime, endTime, type);
            // The constructor has already captured the unshifted values, so only the data-side
            // times move back a day.
            if (copyBefore1Day) {
                openTime = minusOneDay(openTime);
                endTime = minusOneDay(endTime);
            }
            //数据中的开盘时间及结束时间
            defaultAxis.openTimeOfData = openTime;
            defaultAxis.endTimeOfData = endTime;

            //去除00:00:00作为开始的时间
            List<DateTime> restTimeTemp = new ArrayList<>();
            // Skips the very first and last boundaries and drops midnight ones. In the example
            // this leaves 02:30, 09:00, 11:30 and 13:30, which pair up into two rest periods.
            // "360-1440;0-240" leaves nothing, so that axis has no rests.
            for (int i = 1; i < timeList.size() - 1; i++) {
                DateTime dateTime = timeList.get(i);
                if (!isStartOfDay(dateTime)) {
                    restTimeTemp.add(timeList.get(i));
                }
            }

            //每两个组合成数据,数据中的休息时段
            for (int i = 0; i < restTimeTemp.size(); i = i + 2) {
                DateTime start = restTimeTemp.get(i);
                // Boundaries are read two at a time, so the inner non-midnight boundaries must be
                // even in number or get(i + 1) goes out of range.
                DateTime end = restTimeTemp.get(i + 1);
                // Adds to the list the constructor created, relying on getRestTimeList returning
                // that live list.
                defaultAxis.getRestTimeList().add(new RestTime(start, end));
                if (copyBefore1Day) {
                    start = minusOneDay(start);
                    end = minusOneDay(end);
                }
                defaultAxis.restTimeListOfData.add(new RestTime(start, end));
            }
        }
        return defaultAxis;
    }

    private static boolean isStartOfDay(DateTime time) {
        String dateTimeStr = time.toString(TIME_PATTERN);
        if (dateTimeStr.equals(START_TIME_OF_DAY)) {
            return true;
        }
        return false;
    }

    /**
     * Returns new RestTime objects and leaves the input list unchanged.
     */
    private List<RestTime> minusOneDay(List<RestTime> restTimeList) {
        List<RestTime> newRestTimeList = new ArrayList<>();
        for (RestTime r : restTimeList) {
            RestTime restTime = new RestTime(minusOneDay(r.getStartTime()),
                minusOneDay(r.getEndTime()));
            newRestTimeList.add(restTime);
        }
        return newRestTimeList;
    }

    public static DateTime minusOneDay(DateTime time){
        // Joda moves back one calendar day in the time's zone, keeping the local time of day even
        // across a daylight-saving change.
        return time.plusDays(-1);
    }

    /**
     * Returns the next tick-aligned slot time after the given instant, counting only trading
     * minutes; tick must be positive. Example with open 09:00, rest 11:30–13:00 and tick 5: 11:30
     * gives 150 minutes, 150 % 5 = 0, so the slot is 11:35. That slot falls inside the rest, so 90
     * minutes are added and it becomes 13:05.
     */
    public DateTime fixTime(long timeInMills, int tick) {
        DateTime dateTime = new DateTime(timeInMills).withSecondOfMinute(0).withMillisOfSecond(0);
        DateTime openTime = this.openTimeOfData;
        List<TimerAxis.RestTime> restTimeList = this.restTimeListOfData;
        // A time earlier than the data open belongs to the session that began the day before, so
        // the open and rests are moved back one day for this call only.
        boolean needMinus = dateTime.isBefore(openTime);
        if (needMinus) {
            openTime = TimerAxis.minusOneDay(openTime);
            restTimeList = this.minusOneDay(restTimeList);
        }

        // 当前时间,扣去休盘时间后
        DateTime newDataTime = dateTime;
        for (TimerAxis.RestTime restTime : restTimeList) {
            // Each rest already passed, or one the time is strictly inside, is subtracted whole.
            // For 13:07 this gives 13:07 − 90 = 11:37, which is 157 trading minutes after open.
            if (dateTime.isAfter(restTime.getEndTime()) || (dateTime.isAfter(restTime.getStartTime()) && dateTime.isBefore(restTime.getEndTime()))) {
                newDataTime = newDataTime.plusMinutes(-Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes());
            }
        }

        DateTime openDataTime = dateTime;
        // 第一个点距离开盘的时间
        int minutesMargin = Minutes.minutesBetween(openTime, newDataTime).getMinutes() % tick;
        // 第一个点的时刻
        openDataTime = openDataTime.plusMinutes(-minutesMargin + tick);
        // 第一个点时刻还要加上休盘时间, 因为一天一个点的位置发上变化
        for (TimerAxis.RestTime restTime : restTimeList) {
            if (restTime.getStartTime().isBefore(openDataTime) && !restTime.getEndTime().isBefore(openDataTime)) {
                openDataTime = openDataTime.plusMinutes(Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes());
            }
        }
        return openDataTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public DateTime getEndTimeOfData() {
        return endTimeOfData;
    }

    public DateTime getOpenTime() {
        return openTime;
    }

    public List<TimerAxis.RestTime> getRestTimeList() {
        return restTimeList;
    }

    /**
     * Returns the start of the tick bucket that holds currData. Unlike fixTime, the rest
     * comparisons here use currData with its seconds, and truncation comes afterwards. Example
     * with open 09:00, rest 11:30–13:00 and tick 5: 13:02 becomes 11:32, and 152 % 5 = 2 gives
     * 13:00.
     */
    public DateTime getStartTime(DateTime currData, Integer tick) {
        DateTime openTime = this.openTimeOfData;
        List<TimerAxis.RestTime> restTimeList = this.restTimeListOfData;
        boolean needMinus = currData.isBefore(openTime);
        if (needMinus) {
            openTime = TimerAxis.minusOneDay(openTime);
            restTimeList = this.minusOneDay(restTimeList);
        }
        DateTime newDataTime = currData;
        // 当前时间,扣去休盘时间后
        for (TimerAxis.RestTime restTime : restTimeList) {
            if (currData.isAfter(restTime.getEndTime()) || (currData.isAfter(restTime.getStartTime()) && currData.isBefore(restTime.getEndTime()))) {
                newDataTime = newDataTime.plusMinutes(-Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes());
            }
        }

        // 第一个点距离开盘的时间
        int minutesMargin = Minutes.minutesBetween(openTime, newDataTime).getMinutes() % tick;


        // 开始时间
        DateTime startTime = currData.withSecondOfMinute(0).withMillisOfSecond(0);
        startTime = startTime.plusMinutes(-minutesMargin);
        // 开始时刻落在休盘时段内时, 减去休盘时间
        for (TimerAxis.RestTime restTime : restTimeList) {
            // A start sitting on or inside a rest's end is moved back by the rest length, so the
            // 13:00 from the example becomes 11:30.
            if (restTime.getStartTime().isBefore(startTime) && !restTime.getEndTime().isBefore(startTime)) {
                startTime = startTime.plusMinutes(-Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes());
            }
        }
        return startTime;
    }

    /**
     * 获取表类型
     */
    public String getTimeType() {
        return timeType;
    }

    /**
     * 获取或者创建均线需要的两天的追加轴
     */
    public TimerAxis returnOrCreateAvg2d() {
        if (avg2d == null) {
            TimerAxis axis = new TimerAxis(this.getOpenTime().plusDays(-1), this
                .getEndTime(), this.getTimeType());
            List<RestTime> restTimeList = new ArrayList<>();
            for (RestTime rt : this.getRestTimeList()) {
                restTimeList.add(new RestTime(rt.getStartTime().plusDays(-1), rt.getEndTime().plusDays(-1)));
            }
            // For open 09:30, end 15:00 and rest 11:30–13:00, the list becomes yesterday
            // 11:30–13:00, then yesterday 15:00 to today 09:30, then today 11:30–13:00.
            restTimeList.add(new RestTime(this.getEndTime().plusDays(-1), this.getOpenTime()));
            for (RestTime rt : this.getRestTimeList()) {
                // Today's RestTime objects are shared with this axis, not copied.
                restTimeList.add(rt);
            }
            axis.setRestTimeList(restTimeList);
            this.avg2d = axis;
        }
        return avg2d;
    }

    public void setRestTimeList(List<RestTime> restTimeList) {
        // Stores the given list itself, so later edits to it show through getRestTimeList.
        this.restTimeList = restTimeList;
    }
}
