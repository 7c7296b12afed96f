/*
 * Counts trading minutes on a timer axis as open-to-end minutes minus every rest interval, so
 * 09:30 to 15:00 is 330 minutes and a 90-minute break leaves 240. A null axis gives 0.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.TimerAxis;

import org.joda.time.Minutes;

/**
 * 计算交易时长（分钟），扣除休市时间
 */
public class TradingTimeCalculator {

    public static int tradingMinutes(TimerAxis timerAxions) {
        if (timerAxions != null) {
            int tradingMinutes = Minutes.minutesBetween(timerAxions.getOpenTime(), timerAxions.getEndTime()).getMinutes();
            for (TimerAxis.RestTime restTime : timerAxions.getRestTimeList()) {
                tradingMinutes -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
            }
            return tradingMinutes;
        }
        return 0;
    }
}
