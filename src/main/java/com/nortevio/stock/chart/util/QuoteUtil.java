/*
 * Keeps chart series in step with live quotes. toQuoteData turns a DynaQuotation plus optional
 * Stock.Statistics into a QuoteData, and the append methods either merge that quote into the last
 * bar through the matching merge method or add it as a new bar, for ticks, minute lines and day,
 * week and month K-lines. appendTick, appendMinute, appendDaily, appendWeekly and appendMonthly
 * copy the list before changing it, so the caller's list is untouched, though a null or empty list
 * yields a new one-element list and a quote outside the accepted range returns the list given.
 * appendSeries joins an older series to a newer one and writes into the newer series' first bar in
 * place.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeConstants;

public class QuoteUtil {

    /**
     * 更新报价和成交量、最高、最低，均价
     *
     * @param base    原数据
     * @param newData 新数据
     * @return 合并后的数据
     */
    public static QuoteData mergeBar(QuoteData base, QuoteData newData) {
        // Works on a copy, so base keeps its values; close and avg are taken from newData, while
        // high and low can only widen.
        QuoteData q = base.copy();
        q.close = newData.close;
        q.avg = newData.avg;
        if (newData.high > q.high) {
            q.high = newData.high;
        }
        if (newData.low < q.low) {
            q.low = newData.low;
        }
        // Adds the growth in cumulative volume to base's own volume. For example, base volume 100
        // at total 5000 and a new total of 5300 give 400. totalVolume then takes the new total, so
        // the next merge measures from it.
        q.volume = newData.totalVolume - q.totalVolume + q.volume;
        q.totalVolume = newData.totalVolume;
        // Clamps the case where newData's cumulative total is below base's, which would otherwise
        // give a negative volume.
        if (q.volume < 0) {
            q.volume = 0;
        }
        return q;
    }

    /**
     * 转换成分时数据
     *
     * @param latestQuote 最新的价格，
     * @return 转换后的数据
     */
    public static QuoteData toQuoteData(final DynaQuotation latestQuote, final Stock.Statistics statistics) {

        // A missing quote yields null, which the append methods treat as nothing to add.
        if (latestQuote == null) {
            return null;
        }

        QuoteData result = new QuoteData();
        result.quotePrice = true;
        result.high = (float) latestQuote.highestPrice;
        result.low = (float) latestQuote.lowestPrice;
        result.close = (float) latestQuote.lastPrice;
        // Only the cumulative total is set here; the per-bar volume is filled in later by the
        // append and merge methods.
        result.totalVolume = (double) latestQuote.volume;

        // A non-positive avg falls back to amount divided by volume, e.g. amount 10500 over volume
        // 1000 gives 10.5, and to lastPrice when volume is 0 so no division by zero occurs.
        if (latestQuote.avg > 0) {
            result.avg = (float) latestQuote.avg;
        } else {
            result.avg = (float) (latestQuote.volume == 0 ? latestQuote.lastPrice :
                    latestQuote.amount / latestQuote.volume);
        }

        // time is read as seconds since the epoch; the long literal keeps the millisecond product
        // in long arithmetic.
        result.tradeDate = new DateTime(latestQuote.time * 1000L);

        // Without statistics, open and preClose keep their default values.
        if (statistics != null) {
            result.open = (float) statistics.openPrice;
            result.preClose = (float) statistics.preClosePrice;
        }

        return result;
    }

    /**
     * 在尾部拼接数据
     */
    public static List<QuoteData> appendSeries(LineType lineType, List<QuoteData> oldData, List<QuoteData> newData) {
        // 如果一段数据为空，则直接用另一段数据
        if (oldData == null || newData == null) {
            // If either side is null the other is returned as it is, which may itself be null.
            return oldData == null ? newData : oldData;
        }

        List<QuoteData> result = new ArrayList<QuoteData>();

        // An empty newData makes this get throw IndexOutOfBoundsException.
        QuoteData biggerFirst = newData.get(0);

        DateTime tradeDate;

        // Aligns the first new bar's time to the start of its period: start of day, Monday, first
        // of the month, or else cut to the minute, e.g. 10:31:45 becomes 10:31:00.
        if (lineType == LineType.k1d) {
            tradeDate = biggerFirst.tradeDate.withTimeAtStartOfDay();
        } else if (lineType == LineType.k1w) {
            tradeDate = biggerFirst.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
        } else if (lineType == LineType.k1M) {
            tradeDate = biggerFirst.tradeDate.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
        } else {
            tradeDate = biggerFirst.tradeDate.withSecondOfMinute(0).withMillisOfSecond(0);
        }

        // Stays -1 when no old bar lies before the aligned time; subList(0, 0) then adds nothing
        // and the result is newData alone with its first bar unchanged.
        int intersectIndex = -1;

        // Scans from the end for the last old bar strictly before the aligned time; old bars at or
        // after it are dropped and replaced by newData.
        for (int i = oldData.size() - 1; i >= 0; i--) {
            QuoteData q = oldData.get(i);
            if (q.tradeDate.isBefore(tradeDate)) {
                intersectIndex = i;
                break;
            }
        }

        if (intersectIndex != -1) {
            // intersectIndex + 1 - 1 is intersectIndex, so the new first bar takes the close of
            // the last kept old bar; the write changes newData's element in place.
            newData.get(0).preClose = oldData.get(intersectIndex + 1 - 1).close;

            // 均价图的成交量由累计成交量之差得出
            if (lineType == LineType.avg) {
                // For the avg line, the first new bar's volume becomes the growth in cumulative
                // volume since the last kept bar.
                newData.get(0).volume = newData.get(0).totalVolume - oldData.get(intersectIndex + 1 - 1).totalVolume;
            }
        }

        /// 加上上面取不到的
        result.addAll(oldData.subList(0, intersectIndex + 1));

        // 加上大周期的
        result.addAll(newData);

        return result;
    }

    /**
     * 尾部追加报价，如果时间已经存在，则合并至当前分钟线
     */
    public static List<QuoteData> appendTick(List<QuoteData> oldData, QuoteData quote) {
        if (quote == null) {
            return oldData;
        }

        // A null or empty list gives a new list holding the quote itself, not a copy.
        if (oldData == null || oldData.isEmpty()) {
            oldData = new ArrayList<>();
            oldData.add(quote);
            return oldData;
        }

        QuoteData latestQuote = oldData.get(oldData.size() - 1);

        DateTime quoteTime = quote.tradeDate;
        DateTime latestQuoteTime = latestQuote.tradeDate;

        // The comparator looks at time of day only and ignores the date; it accepts quotes
        // strictly between one minute before the last bar and the last bar, e.g. with a last bar
        // at 10:31:00, 10:30:20 is merged while 10:31:00 or 10:30:00 returns the list unchanged.
        if (!(DateTimeComparator.getTimeOnlyInstance().compare(quoteTime, latestQuoteTime.minusMinutes(1)) > 0 &&
                DateTimeComparator.getTimeOnlyInstance().compare(quoteTime, latestQuoteTime) < 0)) {
            return oldData;
        }

        // Copies the list so only the new list's last slot gets the merged bar.
        List<QuoteData> jsonKDatas = new ArrayList<>(oldData);

        int index = jsonKDatas.size() - 1;

        jsonKDatas.set(index, mergeBar(latestQuote, quote));
        return jsonKDatas;
    }

    /**
     * 分钟线追加报价，如果时间已经存在，则合并至当前分钟线
     */
    public static List<QuoteData> appendMinute(List<QuoteData> oldData, QuoteData quote, LineType lineType) {
        if (quote == null) {
            return oldData;
        }

        if (oldData == null || oldData.isEmpty()) {
            oldData = new ArrayList<>();
            // The quote is copied before its volume is set to its cumulative total, so the
            // caller's object keeps its values.
            quote = quote.copy();
            quote.volume = quote.totalVolume;
            oldData.add(quote);
            return oldData;
        }

        QuoteData latestQuote = oldData.get(oldData.size() - 1);

        // A quote later in the day than the last bar is not added as a new bar; the list is
        // returned unchanged.
        if (DateTimeComparator.getTimeOnlyInstance().compare(quote.tradeDate, latestQuote.tradeDate) > 0) {
            return oldData;
        }

        // 接受期间的K线
        // 最新的K线：(结束时间 - 周期, 结束时间]
        int quoteMinute = quote.tradeDate.getMinuteOfDay();
        // The window is (end minus period, end], where end is the last bar's own minute of day;
        // e.g. a last bar at minute 635 with a 5-minute period accepts minutes 631 to 635.
        int latestMinuteBegin = latestQuote.tradeDate.getMinuteOfDay() - lineType.minutesOfAdjacentData;
        int latestMinuteEnd = latestMinuteBegin + lineType.minutesOfAdjacentData;


        if (!(quoteMinute > latestMinuteBegin && quoteMinute <= latestMinuteEnd)) {
            return oldData;
        }

        List<QuoteData> jsonKDatas = new ArrayList<>(oldData);

        int index = jsonKDatas.size() - 1;

        // mergeMinuteBar updates close, high and low only, so the bar's volume and avg are kept.
        jsonKDatas.set(index, mergeMinuteBar(latestQuote, quote));
        return jsonKDatas;
    }


    /**
     * 将新的更新到交易日的数据
     *
     * @param base    原数据
     * @param newData 新数据
     * @return 合并后的数据
     */
    public static QuoteData mergeDay(QuoteData base, QuoteData newData) {
        // Unlike mergeBar, volume is replaced by newData's cumulative total, not increased by a
        // difference, and totalVolume is left as base had it.
        QuoteData q = base.copy();
        q.close = newData.close;
        q.avg = newData.avg;
        if (newData.high > q.high) {
            q.high = newData.high;
        }
        if (newData.low < q.low) {
            q.low = newData.low;
        }
        q.volume = newData.totalVolume;
        if (q.volume < 0) {
            q.volume = 0;
        }
        return q;
    }

    /**
     * 日K 上追加一条数据，需要判断当前交易时间
     *
     * @param oldData 日k
     * @param quote   实时数据
     */
    public static List<QuoteData> appendDaily(List<QuoteData> oldData, QuoteData quote) {
        if (quote == null) {
            return oldData;
        }

        // A first bar takes its cumulative total as its volume, on a copy of the quote.
        if (oldData == null || oldData.isEmpty()) {
            oldData = new ArrayList<>();
            QuoteData q = quote.copy();
            q.volume = q.totalVolume;
            oldData.add(q);
            return oldData;
        }

        List<QuoteData> jsonKDatas;
        QuoteData latest = oldData.get(oldData.size() - 1);
        DateTime latestQuoteTime = latest.tradeDate;

        DateTime nowDate = quote.tradeDate;

        // Date-only comparison: the same calendar day merges into the last bar, a later day adds a
        // new bar whose preClose is the last close, and an earlier day returns the list as given.
        if (DateTimeComparator.getDateOnlyInstance().compare(latestQuoteTime, nowDate) == 0) {
            jsonKDatas = new ArrayList<>(oldData);
            jsonKDatas.set(jsonKDatas.size() - 1, mergeDay(latest, quote));
        } else if (DateTimeComparator.getDateOnlyInstance().compare(nowDate, latestQuoteTime) > 0) {
            jsonKDatas = new ArrayList<>(oldData);

            // 上一个交易日的收盘
            QuoteData q = quote.copy();
            q.volume = q.totalVolume;
            q.preClose = latest.close;

            jsonKDatas.add(q);
        } else {
            jsonKDatas = oldData;
        }
        return jsonKDatas;
    }

    /**
     * 将新的更新到交易周的数据
     *
     * @param base    原数据
     * @param newData 新数据
     * @return 合并后的数据
     */
    public static QuoteData mergeWeek(QuoteData base, QuoteData newData) {
        // Only close, high and low change; volume and avg keep base's values, unlike mergeDay.
        QuoteData q = base.copy();
        q.close = newData.close;

        if (newData.high > q.high) {
            q.high = newData.high;
        }

        if (newData.low < q.low) {
            q.low = newData.low;
        }

        return q;
    }

    /**
     * 周K 上追加一条数据，需要判断当前交易时间
     *
     * @param oldData 周k
     * @param quote   实时数据
     */
    public static List<QuoteData> appendWeekly(List<QuoteData> oldData, QuoteData quote) {
        if (quote == null) {
            return oldData;
        }

        if (oldData == null || oldData.isEmpty()) {
            oldData = new ArrayList<>();
            QuoteData q = quote.copy();
            q.volume = q.totalVolume;
            oldData.add(q);
            return oldData;
        }

        List<QuoteData> jsonKDatas;

        QuoteData latest = oldData.get(oldData.size() - 1);

        DateTime nowDate = quote.tradeDate;
        // The last bar's week runs from Monday to Sunday; both ends are inclusive in the date-only
        // comparisons below.
        DateTime startWeek = latest.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY);
        DateTime endWeek = latest.tradeDate.withDayOfWeek(DateTimeConstants.SUNDAY);

        if (DateTimeComparator.getDateOnlyInstance().compare(nowDate, startWeek) >= 0
                && DateTimeComparator.getDateOnlyInstance().compare(nowDate, endWeek) <= 0) {
            jsonKDatas = new ArrayList<>(oldData);
            jsonKDatas.set(jsonKDatas.size() - 1, mergeWeek(latest, quote));
        } else if ((DateTimeComparator.getDateOnlyInstance().compare(nowDate, endWeek)) > 0) {
            jsonKDatas = new ArrayList<>(oldData);

            QuoteData q = quote.copy();
            q.volume = q.totalVolume;
            q.preClose = latest.close;

            jsonKDatas.add(q);
        } else {
            jsonKDatas = oldData;
        }
        return jsonKDatas;
    }

    /**
     * 将新的更新到交易月的数据
     *
     * @param base    原数据
     * @param newData 新数据
     * @return 合并后的数据
     */
    public static QuoteData mergeMonth(QuoteData base, QuoteData newData) {
        QuoteData q = base.copy();
        q.close = newData.close;
        if (newData.high > q.high) {
            q.high = newData.high;
        }
        if (newData.low < q.low) {
            q.low = newData.low;
        }
        return q;
    }

    /**
     * 月K 上追加一条数据，需要判断当前交易时间
     *
     * @param oldData 月k
     * @param quote   实时数据
     */
    public static List<QuoteData> appendMonthly(List<QuoteData> oldData, QuoteData quote) {
        if (quote == null) {
            return oldData;
        }

        if (oldData == null || oldData.isEmpty()) {
            oldData = new ArrayList<>();
            QuoteData q = quote.copy();
            q.volume = q.totalVolume;
            oldData.add(q);
            return oldData;
        }

        List<QuoteData> jsonKDatas;

        QuoteData latest = oldData.get(oldData.size() - 1);
        DateTime nowDate = quote.tradeDate;
        // The first and last day of the last bar's month bound the merge range; a later date opens
        // a new monthly bar and an earlier one leaves the list unchanged.
        DateTime startMonth = latest.tradeDate.dayOfMonth().withMinimumValue();
        DateTime endMonth = latest.tradeDate.dayOfMonth().withMaximumValue();

        if (DateTimeComparator.getDateOnlyInstance().compare(nowDate, startMonth) >= 0
                && DateTimeComparator.getDateOnlyInstance().compare(nowDate, endMonth) <= 0) {
            jsonKDatas = new ArrayList<>(oldData);
            jsonKDatas.set(jsonKDatas.size() - 1, mergeMonth(latest, quote));
        } else if (DateTimeComparator.getDateOnlyInstance().compare(nowDate, endMonth) > 0) {
            jsonKDatas = new ArrayList<>(oldData);

            QuoteData q = quote.copy();
            q.volume = q.totalVolume;
            q.preClose = latest.close;

            jsonKDatas.add(q);
        } else {
            jsonKDatas = oldData;
        }
        return jsonKDatas;
    }

    // 分钟线
    // <editor-fold>

    /**
     * 更新报价、最高、最低 各种线更新数据到分钟线中
     *
     * @param base    原数据
     * @param newData 新数据
     * @return 合并后的数据
     */
    public static QuoteData mergeMinuteBar(QuoteData base, QuoteData newData) {
        // High and low widen only against newData's close, not its own high and low, so intra-tick
        // extremes do not reach the bar.
        QuoteData q = base.copy();
        q.close = newData.close;
        if (q.close > q.high) {
            q.high = q.close;
        }
        if (q.close < q.low) {
            q.low = q.close;
        }
        return q;
    }
    // </editor-fold>
}
