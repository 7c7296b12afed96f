/*
 * Turns raw quotation records into QuoteData bars, reshapes those bar lists and builds
 * MPAndroidChart candle, bar and line data from them. Reshaping covers weekly and monthly
 * aggregation, merging a live quote into the last bar, price adjustment by a ratio, and rechaining
 * preClose. A typical path is: fromQuotations converts and chains preClose, an aggregate or append
 * method folds in a live quote, an adjust method rescales prices, then a create method slices a
 * [start, end) window into entries whose x restarts at 0. Several methods change the QuoteData
 * objects they receive in place, so lists handed in share state with the caller.
 */
package com.nortevio.stock.chart.util;

import android.graphics.Paint;
import android.util.Log;

import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.theme.ChartTheme.IndexStyle;
import com.lorneza.data.FdzqQuotation;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Has only static methods and no fields, so nothing is remembered between calls; shared state
 * lives in the QuoteData objects passed in and in ChartTheme.defaultTheme, which every dataset
 * builder here reads for its colors.
 */
public class ChartDataHelper {

    /**
     * Copies one record field by field, narrowing the double prices to float. The record's time is
     * read as seconds since the epoch and multiplied by 1000 as a long, so a time of 60 becomes
     * 60000 ms. preClose is not set here; fromQuotations chains it.
     */
    public static QuoteData fromQuotation(FdzqQuotation quotation) {
        QuoteData data = new QuoteData();
        data.high = (float) quotation.high;
        data.open = (float) quotation.open;
        data.low = (float) quotation.low;
        data.close = (float) quotation.close;
        data.volume = quotation.volumn;
        data.totalVolume = quotation.totalVolumn;
        data.avg = (float) quotation.avg;
        data.tradeDate = new DateTime(quotation.time * 1000L);
        return data;
    }

    /**
     * Walks backwards from the end and returns the first item whose tradeDate is strictly earlier
     * than dateTime. This is the latest such item only when the list is in ascending date order.
     * An item exactly at dateTime does not match. A null or empty list, or one with no earlier
     * item, gives null.
     */
    public static QuoteData findLastBefore(List<QuoteData> list, DateTime dateTime) {
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                QuoteData item = list.get(i);
                if (item.tradeDate.isBefore(dateTime)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Passes includePreClose false, so each bar is colored by comparing its own close with its own
     * open.
     */
    public static BarData createBarData(List<IndexLineData> indexLines, List<QuoteData> quoteDataList, int start, int end) {
       return createBarDataWithPreClose(indexLines, quoteDataList, false, 0f, start, end);
    }

    /**
     * Adds one BarDataSet per index line flagged barLine, in list order. Lines without that flag
     * are skipped here and picked up by createLineData instead. With includePreClose, bar colors
     * compare each close with the previous bar's close, using the preClose argument only for list
     * index 0. Otherwise colors compare close with open. Null or empty indexLines yield an empty
     * BarData, never null.
     */
    public static BarData createBarDataWithPreClose(List<IndexLineData> indexLines, List<QuoteData> quoteDataList, boolean includePreClose, float preClose, int start, int end) {
        BarData barData = new BarData();
        barData.setDrawValues(false);//不显示柱状图顶部数字
        if (indexLines != null && !indexLines.isEmpty()) {
            IndexStyle indexStyle = ChartTheme.defaultTheme.indexStyle;
            for (IndexLineData indexLine : indexLines) {
                if (indexLine.barLine) {
                    List<BarEntry> yVals = (!includePreClose) ?
                            (createBarEntries(indexLine, quoteDataList, start, end)) :
                            (createBarEntriesWithPrev(indexLine, quoteDataList, preClose, start, end));
                    BarDataSet barDataSet = new BarDataSet(yVals, indexLine.name);
                    barDataSet.setColor(indexLine.color);
                    barDataSet.setIncreaseColor(indexStyle.upLabelColor);
                    barDataSet.setDecreaseColor(indexStyle.downLabelColor);
                    barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barDataSet.setHighLightColor(ChartTheme.defaultTheme.indexStyle.markColor);
                    barDataSet.setHighlightLineWidth(1f);
                    barDataSet.setHighlightLabelBgColor(indexStyle.highlightColor);
                    barDataSet.setHighlightLabelColor(indexStyle.borderColor);
                    barDataSet.setCustomHighLight(true);
                    barDataSet.setYHighlightFollowMotionEvent(true);
                    barData.addDataSet(barDataSet);
                }
            }
        }
        return barData;
    }

    /**
     * Builds one LineDataSet per index line not flagged barLine, so a mixed indicator list splits
     * cleanly between this method and createBarDataWithPreClose. A null or empty list is logged
     * and still returns an empty LineData rather than null.
     */
    public static LineData createLineData(List<IndexLineData> indexLines, List<QuoteData> quoteDataList, int start, int end) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (indexLines != null && !indexLines.isEmpty()) {
            int size = indexLines.size();
            for (int i = 0; i < size; i++) {
                IndexLineData indexLineData = indexLines.get(i);
                if (!indexLineData.barLine) {
                    dataSets.add(createLineDataSetFor(indexLineData, quoteDataList,start, end));
                }
            }
            return new LineData(dataSets);
        }
        Log.i("TAG","LineData----newLineData: is null or empty");
        return new LineData(dataSets);
    }

    /**
     * Entries are numbered from x 0 at start, matching the candle and bar builders, so all layers
     * of one window line up on the same x axis.
     */
    public static LineDataSet createLineDataSetFor(IndexLineData indexLine, List<QuoteData> dataList, int start, int end) {
        List<Entry> entries = createEntries(indexLine, dataList, start, end);
        LineDataSet dataSet = createLineDataSet(entries, YAxis.AxisDependency.LEFT, indexLine.name, indexLine.color);
        dataSet.setHighlightEnabled(true);
        return dataSet;
    }

    /**
     * Applies the shared line style. Circles are turned off, so the circle size only matters if a
     * caller turns circles back on. Highlight colors come from the theme's general colors rather
     * than its indexStyle, unlike the bar and candle datasets.
     */
    public static LineDataSet createLineDataSet(List<Entry> entries, YAxis.AxisDependency dependency, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setAxisDependency(dependency);
        dataSet.setDrawCircles(false);
        dataSet.setCircleSize(2f);
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircleHole(false);
        dataSet.setColor(color);
        dataSet.setHighLightColor(ChartTheme.defaultTheme.colors.highlightColor);
        dataSet.setHighlightLineWidth(1f);
        dataSet.setYHighlightFollowMotionEvent(true);
        //设置高亮点手势滑动 背景框/文字颜色
        dataSet.setHighlightLabelBgColor(ChartTheme.defaultTheme.colors.borderColor);
        dataSet.setHighlightLabelColor(ChartTheme.defaultTheme.colors.markColor);
        return dataSet;
    }

    /**
     * subList needs 0 <= start <= end <= size, or an IndexOutOfBoundsException is thrown; unlike
     * the entry builders, end is not clamped here. Entries are numbered from 0 within the slice,
     * so x is a position in the window, not an index into quoteDataList.
     */
    public static CandleData createCandleData(List<QuoteData> quoteDataList, LineType lineType, int start, int end) {
        List<QuoteData> subList = quoteDataList.subList(start, end);
        ArrayList<CandleEntry> candleData = new ArrayList<>();
        for (int i = 0; i < subList.size(); i++) {
            CandleEntry entry = createCandleEntry(i, subList.get(i));
            candleData.add(entry);
        }
        CandleDataSet dataSet = createCandleDataSet(candleData);
        CandleData data = new CandleData(dataSet);
        return data;
    }

    /**
     * Up, down and flat candles take the theme's up, down and equal label colors. Shadows reuse
     * the candle's color at width 1. The high and low values of the visible range are drawn as
     * labels.
     */
    public static CandleDataSet createCandleDataSet(List<CandleEntry> entries) {
        IndexStyle indexStyle = ChartTheme.defaultTheme.indexStyle;
        CandleDataSet candleDataSet = new CandleDataSet(entries, "CandleData");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setDecreasingColor(indexStyle.downLabelColor);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(indexStyle.upLabelColor);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setHighLightColor(indexStyle.markColor);
        candleDataSet.setNeutralColor(indexStyle.equalLabelColor);
        candleDataSet.setHighlightLineWidth(1f);
        candleDataSet.setHighlightLabelBgColor(indexStyle.highlightColor);
        candleDataSet.setHighlightLabelColor(indexStyle.borderColor);
        candleDataSet.setYHighlightFollowMotionEvent(true);
        candleDataSet.setDrawHighAndLowValue(true);
        return candleDataSet;
    }

    /**
     * CandleEntry takes x, high, low, open, close in that order. The whole QuoteData is attached
     * as the entry's data object, so a highlighted candle can reach the full bar.
     */
    public static CandleEntry createCandleEntry(int x, QuoteData data) {
        float high = data.high;
        float low = data.low;
        float open = data.open;
        float close = data.close;
        double xInMills = data.tradeDate.getMillis();
        return new CandleEntry(x, high, low, open, close, data);
    }

    /**
     * end is clamped to the smallest of end, the indicator array length and the bar list size,
     * keeping values[i] and dataList.get(i) aligned by index. NaN values are skipped, but x still
     * advances, leaving a gap in the line. Example: start 10 with values[11] NaN gives entries at
     * x 0 and x 2 for indices 10 to 12.
     */
    public static List<Entry> createEntries(IndexLineData indexLine, List<QuoteData> dataList, int start, int end) {
        List<Entry> entries = new ArrayList<>();
        float[] values = indexLine.data;
        end = Math.min(Math.min(end, values.length), dataList.size());
        int x = 0;
        for (int i = start; i < end; i++) {
            float value = values[i];
            if (isValidValue(value)) {
                Entry entry = new Entry(x, value, dataList.get(i));
                entries.add(entry);
            }
            x++;
        }
        return entries;
    }

    /**
     * 以天为单位，把List<QuoteData>分割为List<List<Entry>>
     **/
    public static List<List<Entry>> splitEntriesByDay(IndexLineData indexLine, List<QuoteData> dataList, int start, int end, int startX) {
        // A new group starts at the first valid value and again whenever a bar's tradeDate falls
        // after 23:59:59.999 of the current group's day. x starts at startX and advances for every
        // index, NaN included, so x stays continuous across groups. Example: bars at 09:30 and
        // 15:00 on one day and 09:30 the next give groups [x0, x1] and [x2]. Grouping assumes
        // ascending dates; an earlier bar stays in the current group.
        List<List<Entry>> daysEntry = new ArrayList<>();
        float[] values = indexLine.data;
        end = Math.min(Math.min(end, values.length), dataList.size());
        int x = startX;
        List<Entry> curList = new ArrayList<>();
        DateTime dayStart = null;
        DateTime dayEnd = null;
        for (int i = start; i < end; i++) {
            float value = values[i];
            if (isValidValue(value)) {
                QuoteData quoteData = dataList.get(i);
                Entry entry = new Entry(x, value, quoteData);
                // dayEnd is only read after dayStart has been set, so the null check on dayStart
                // must come first in this condition.
                if (dayStart == null || quoteData.tradeDate.isAfter(dayEnd)) {
                    dayStart = quoteData.tradeDate.withTimeAtStartOfDay();
                    dayEnd = quoteData.tradeDate.withTime(23, 59, 59, 999);
                    curList = new ArrayList<>();
                    daysEntry.add(curList);
                }
                curList.add(entry);
            }
            x++;
        }
        return daysEntry;
    }

    /**
     * NaN is the only value treated as missing; infinities and zero count as valid points.
     */
    public static boolean isValidValue(float value) {
        return !Float.isNaN(value);
    }

    /**
     * Aggregates with no live quote, so every week bucket starts from its first daily bar.
     */
    public static List<QuoteData> weeklyOf(List<QuoteData> quoteDataList) {
        return aggregateWeekly(null, quoteDataList);
    }

    /**
     * Returns a new list holding the same QuoteData references, so flagging the last element also
     * changes the caller's object. The quote is appended only when the start of its day is after
     * the last bar's tradeDate. Example: last bar at midnight of day D and a quote at 10:00 on day
     * D gives a start of day equal to, not after, that bar. So nothing is appended and the last
     * bar is only flagged quotePrice.
     */
    public static List<QuoteData> appendDailyQuote(List<QuoteData> quoteDataList, QuoteData quote) {
        quote.quotePrice = true;
        List<QuoteData> result = new ArrayList<>();
        if (quoteDataList == null) {
            result = new ArrayList<>();
        } else {
            result.addAll(quoteDataList);
        }
        if (quote != null) {
            if (!result.isEmpty()) {
                QuoteData last = result.get(result.size() - 1);
                if (quote.tradeDate.withTimeAtStartOfDay().isAfter(last.tradeDate)) {
                    // Chains the new bar's preClose to the previous close, so its change is
                    // measured against the prior day.
                    quote.preClose = last.close;
                    result.add(quote);
                } else {
                    QuoteData lastData = result.get(result.size() - 1);
                    lastData.quotePrice = true;
                }
            } else {
                result.add(quote);
            }
        }
        return result;
    }

    /**
     * Works like appendDailyQuote but at week granularity, using Joda's ISO week-based year and
     * week number. This keeps a week that spans a year boundary together as one bar.
     */
    public static List<QuoteData> appendWeeklyQuote(List<QuoteData> quoteDataList, QuoteData quote) {
        quote.quotePrice = true;
        List<QuoteData> result = new ArrayList<>();
        if (quoteDataList == null) {
            result = new ArrayList<>();
        } else {
            result.addAll(quoteDataList);
        }

        if (quote != null) {
            if (!result.isEmpty()) {
                QuoteData lastQuote = result.get(result.size() - 1);
                // Same week-based year and same week of that year merge into the last bar. A
                // different week appends the quote with preClose chained from the last close.
                if (lastQuote.tradeDate.getWeekyear() == quote.tradeDate.getWeekyear() &&
                        lastQuote.tradeDate.getWeekOfWeekyear() == quote.tradeDate.getWeekOfWeekyear()) {
                    // Only a quote on a later weekday merges. Open is kept, high and low widen,
                    // close and tradeDate take the quote's, and volume adds. Example: a Wednesday
                    // bar with high 10, low 8, volume 500 and a Friday quote with high 11, low 9,
                    // close 10.5, volume 200 gives high 11, low 8, close 10.5, volume 700. A
                    // same-day or earlier quote only flags the last bar.
                    if (lastQuote.tradeDate.getDayOfWeek() < quote.tradeDate.getDayOfWeek()) {
                        QuoteData copy = lastQuote.copy();
                        copy.tradeDate = quote.tradeDate;
                        copy.high = Math.max(copy.high, quote.high);
                        copy.low = Math.min(copy.low, quote.low);
                        copy.close = quote.close;
                        copy.volume += quote.volume;
                        copy.quotePrice = true;
                        // Swapping in a modified copy, rather than editing lastQuote, leaves the
                        // caller's object, which the result list also references, unchanged.
                        result.remove(result.size() - 1);
                        result.add(copy);
                    } else {
                        QuoteData lastData = result.get(result.size() - 1);
                        lastData.quotePrice = true;
                    }
                } else {
                    quote.preClose = lastQuote.close;
                    result.add(quote);
                }
            } else {
                result.add(quote);
            }
        }
        return result;
    }

    /**
     * Walks the bars in order and opens a new bucket, Monday 00:00 to Sunday 23:59:59.999 of the
     * bar's week, whenever a bar falls after the current bucket's end. Later bars of that bucket
     * are passed to fixDataOfSum on the bucket bar. dataList must not be null, since the for-each
     * would throw a NullPointerException.
     */
    public static List<QuoteData> aggregateWeekly(QuoteData curQuote, List<QuoteData> dataList) {
        List<QuoteData> weeklyList = new ArrayList<>();
        DateTime weekStart = null;
        DateTime weekEnd = null;
        QuoteData weekData = null;
        for (QuoteData quoteData : dataList) {
            if (weekStart == null || quoteData.tradeDate.isAfter(weekEnd)) {
                weekStart = quoteData.tradeDate.withDayOfWeek(1).withTimeAtStartOfDay();
                weekEnd = quoteData.tradeDate.withDayOfWeek(7).withTime(23, 59, 59, 999);
                // curQuote is checked only when a bucket opens and must fall strictly inside it.
                // When it does, the bucket is built from a copy of curQuote with the first daily
                // bar folded in. Otherwise the bucket is a copy of that first bar, not the input
                // object itself.
                if (curQuote != null && curQuote.tradeDate.isAfter(weekStart) && curQuote.tradeDate.isBefore(weekEnd)) {
                    weekData = curQuote.copy();
                    weekData.fixDataOfSum(quoteData);
                } else {
                    weekData = quoteData.copy();
                }
                weeklyList.add(weekData);
            } else {
                weekData.fixDataOfSum(quoteData);
            }
        }
        return weeklyList;
    }

    /**
     * Aggregates with no live quote, so each month bucket starts from its first daily bar.
     */
    public static List<QuoteData> monthlyOf(List<QuoteData> quotes) {
        return aggregateMonthly(null, quotes);
    }

    /**
     * Same scheme as aggregateWeekly with calendar months as buckets. The range runs from day 1 at
     * 00:00 to the month's last day at 23:59:59.999, found through Joda's dayOfMonth minimum and
     * maximum, so month length and leap years are handled by Joda.
     */
    public static List<QuoteData> aggregateMonthly(QuoteData current, List<QuoteData> dataList) {
        QuoteData monthData = null;
        DateTime monthStart = null;
        DateTime monthEnd = null;
        List<QuoteData> monthlyList = new ArrayList<>();
        for (QuoteData quoteData : dataList) {
            if (monthStart == null || quoteData.tradeDate.isAfter(monthEnd)) {
                monthStart = quoteData.tradeDate.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
                monthEnd = quoteData.tradeDate.dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999);
                if (current != null && current.tradeDate.isAfter(monthStart) && current.tradeDate.isBefore(monthEnd)) {
                    monthData = current.copy();
                    monthData.fixDataOfSum(quoteData);
                } else {
                    monthData = quoteData.copy();
                }
                monthlyList.add(monthData);
                // Skips the fold below, so a bar that opened a bucket is not also summed into it a
                // second time.
                continue;
            }
            monthData.fixDataOfSum(quoteData);
        }
        return monthlyList;
    }

    /**
     * Weekly and monthly types count as daily too, so callers treat all three with day-based
     * logic.
     */
    public static boolean isDailyType(LineType type) {
        return type == LineType.k1d || type == LineType.k1w || type == LineType.k1M;
    }

    public static boolean isMinuteType(LineType type) {
        return type == LineType.k5m || type == LineType.k15m || type == LineType.k30m || type == LineType.k60m;
    }

    /**
     * True only when the type is daily, weekly or monthly and the code resolves to an INDIVIDUAL
     * quotation type.
     */
    public static boolean isDailyIndividual(LineType type, String code) {
        return isDailyType(type) && QuoteFormatter.quotationTypeOf(code) == QuotationType.INDIVIDUAL;
    }

    /**
     * Like createLineData, but each non-bar line becomes several datasets, one per day from
     * splitEntriesByDay. Each dataset is drawn as its own line, so no segment joins one day's last
     * point to the next day's first. All datasets of a line share its name and color.
     */
    public static LineData createMultiLineData(List<IndexLineData> indexLines, List<QuoteData> quoteDataList, int start, int end) {

        List<ILineDataSet> dataSets = new ArrayList<>();
        if (indexLines != null && !indexLines.isEmpty()) {
            int size = indexLines.size();
            for (int i = 0; i < size; i++) {
                IndexLineData indexLineData = indexLines.get(i);
                if (!indexLineData.barLine) {
                    dataSets.addAll(createLineDataSets(indexLineData, quoteDataList, start, end));
                }
            }
            return new LineData(dataSets);
        }
        Log.i("TAG","LineData----newLineData: is null or empty");
        return new LineData(dataSets);
    }

    public static List<LineDataSet> createLineDataSets(IndexLineData indexLine, List<QuoteData> dataList, int start, int end) {
        List<LineDataSet> lineDataSets = new ArrayList<>();
        List<List<Entry>> daysEntry = createEntryGroups(indexLine, dataList, start, end);
        for (List<Entry> entries : daysEntry) {
            LineDataSet dataSet = createLineDataSet(entries, YAxis.AxisDependency.LEFT, indexLine.name, indexLine.color);
            dataSet.setHighlightEnabled(true);
            lineDataSets.add(dataSet);
        }

        return lineDataSets;
    }

    /**
     * Starts x at 0, so day groups use window positions just as createEntries does.
     */
    public static List<List<Entry>> createEntryGroups(IndexLineData indexLine, List<QuoteData> dataList, int start, int end) {
        return splitEntriesByDay(indexLine, dataList, start, end, 0);
    }

    /**
     * quoteList must be at least as long as originList and aligned with it by index. Each bar is
     * rebuilt from quoteList's prices times one ratio computed from the lists' ends and curQuote.
     * preClose is then rechained from the rebuilt closes, so it stays consistent with the scaled
     * prices. The first bar has no predecessor and takes its own open.
     */
    public static List<QuoteData> adjustWithQuote(List<QuoteData> originList, List<QuoteData> quoteList, QuoteData curQuote) {
        List<QuoteData> result = new ArrayList<>();
        //1.正确复权
        float lastRatio = calcAdjustRatio(originList, quoteList, curQuote);
        for (int i = 0; i < originList.size(); i++) {
            QuoteData item = originList.get(i);
            QuoteData adjustQuote = quoteList.get(i);
            QuoteData fixedData = applyAdjustFactor(item, adjustQuote, lastRatio);
            if (i == 0) {
                fixedData.preClose = fixedData.open;
            } else {
                fixedData.preClose = result.get(i - 1).close;//复权
            }
            result.add(fixedData);
        }
        return result;
    }

    /**
     * Returns 1 when either list is null or empty. Without curQuote, the ratio is originList's
     * last close over quoteList's last close: 20 over 10 gives 2, doubling every price. When
     * curQuote falls on a later day than quoteList's last bar, that close is projected forward by
     * curQuote's change. Example: last close 10, curQuote preClose 20 and close 22 give a change
     * of 0.1, a projected close of 11, and ratio 22 / 11 = 2.
     */
    public static float calcAdjustRatio(List<QuoteData> originList,List<QuoteData> quoteList,QuoteData curQuote) {
        float lastRatio = 1f;
        if (originList != null && !originList.isEmpty() &&
                quoteList != null && !quoteList.isEmpty()) {
            if (curQuote == null) {
                QuoteData origin = originList.get(originList.size() - 1);
                QuoteData quote = quoteList.get(quoteList.size() - 1);
                lastRatio = calcRatio(origin, quote);
            } else {
                QuoteData origin = quoteList.get(quoteList.size() - 1);
                if (curQuote.tradeDate.withTimeAtStartOfDay().isAfter(origin.tradeDate)) {
                    float ratio = (curQuote.close - curQuote.preClose) / curQuote.preClose;
                    QuoteData fixedQuote = curQuote.copy();
                    fixedQuote.close = origin.close * (1 + ratio);
                    lastRatio = calcRatio(curQuote, fixedQuote);
                } else {
                    QuoteData quote = originList.get(originList.size() - 1);
                    lastRatio = calcRatio(quote, origin);
                }
            }
        }
        return lastRatio;
    }

    /**
     * A zero denominator close gives a ratio of 1, leaving prices unscaled instead of dividing by
     * zero.
     */
    private static float calcRatio(QuoteData origin, QuoteData quote) {
        return quote.close == 0 ? (float) 1 : origin.close / quote.close;
    }

    /**
     * Same rebuild and preClose chaining as adjustWithQuote, but with a factor supplied by the
     * caller instead of one derived from the lists.
     */
    public static List<QuoteData> adjustWithFactor(List<QuoteData> originList, List<QuoteData> quoteList, float factor) {
        List<QuoteData> result = new ArrayList<>();
        for (int i = 0; i < originList.size(); i++) {
            QuoteData item = originList.get(i);
            QuoteData adjustQuote = quoteList.get(i);
            QuoteData fixedData = applyAdjustFactor(item, adjustQuote, factor);
            if (i == 0) {
                fixedData.preClose = fixedData.open;
            } else {
                fixedData.preClose = result.get(i - 1).close;
            }
            result.add(fixedData);
        }
        return result;
    }

    /**
     * A null adjustQuote gives null. A null originQuote, or a BFQ or QFQ type, gives an unscaled
     * copy of adjustQuote. A same-day pair returns a copy of originQuote. Otherwise adjustQuote's
     * prices are scaled so that its close equals origin close times (1 + adjust's own change).
     * Example: origin close 20, adjust preClose 10 and close 11 give a change of 0.1 and a ratio
     * of 1.1 × 20 / 11 = 2, so the close becomes 22 and preClose becomes 20.
     */
    public static QuoteData adjustQuote(QuoteData originQuote, QuoteData adjustQuote, FQType type) {
        if (adjustQuote == null) return null;
        if (originQuote == null) return adjustQuote.copy();
        if (type == FQType.BFQ || type == FQType.QFQ) {
            return adjustQuote.copy();
        } else {
            if (originQuote.tradeDate.withTimeAtStartOfDay().equals(adjustQuote.tradeDate.withTimeAtStartOfDay())) {//同一天的数据
                return originQuote.copy();
            }
            float tempRatio = (adjustQuote.close -
                    adjustQuote.preClose) / adjustQuote.preClose;
            float currentRatio = (tempRatio + 1) * originQuote.close / adjustQuote.close;
            QuoteData fixedQuote = adjustQuote.copy();
            fixedQuote.open *= currentRatio;
            fixedQuote.high *= currentRatio;
            fixedQuote.low *= currentRatio;
            fixedQuote.close *= currentRatio;
            fixedQuote.preClose = originQuote.close;
            return fixedQuote;
        }
    }

    /**
     * A cached flowMoney above 1e-6 is returned at once. Otherwise the flows are scanned from the
     * end for the first one dated at or before the quote's tradeDate. This is the latest such flow
     * when flows are ascending, and it is stored on baseQuote so later calls hit the cache. With
     * no match, 0 is returned and nothing is cached.
     */
    public static double resolveFlowMoney(List<Amount> flows, QuoteData baseQuote) {
        if (baseQuote.flowMoney > 1e-6) {
            return baseQuote.flowMoney;
        }
        if (flows == null || flows.isEmpty()) return 0;
        for (int i = flows.size() - 1; i >= 0; i--) {
            Amount item = flows.get(i);
            if (!baseQuote.tradeDate.isBefore(item.getDate())) {
                baseQuote.flowMoney = item.amount;
                return item.amount;
            }
        }
        return 0;
    }

    /**
     * Updates final_ in place. Only close, high and low change, and high and low only widen to
     * include the new close: high 10, low 9, new close 10.5 gives high 10.5. Open and volume are
     * left as they were.
     */
    public static void mergeLatestClose(QuoteData final_, QuoteData realTime) {
        final_.close = realTime.close;
        if (final_.close > final_.high) {
            final_.high = final_.close;
        }
        if (final_.close < final_.low) {
            final_.low = final_.close;
        }
    }

    /**
     * Works on a copy of the fixed bar and tags it QFQ, taking bs from the adjust quote. Each
     * price is the adjust quote's price times the ratio. A zero price in the adjust quote keeps
     * the fixed bar's own value instead of producing 0.
     */
    private static QuoteData applyAdjustFactor(QuoteData fixed, QuoteData adjustQuote, float lastRatio) {
        QuoteData result = fixed.copy();
        result.bs = adjustQuote.bs;
        result.fqType = FQType.QFQ.getValue();
        result.close = adjustQuote.close == 0 ? result.close : adjustQuote.close * lastRatio;
        result.open = adjustQuote.open == 0 ? result.open : adjustQuote.open * lastRatio;
        result.high = adjustQuote.high == 0 ? result.high : adjustQuote.high * lastRatio;
        result.low = adjustQuote.low == 0 ? result.low : adjustQuote.low * lastRatio;
        return result;
    }

    /**
     * Month counterpart of appendWeeklyQuote, matching on calendar year and month. A quote on a
     * later day of the same month replaces the last bar with a merged copy: open kept, high and
     * low widened, close and tradeDate taken from the quote, volume summed. An equal or earlier
     * day only flags the last bar, and a new month appends the quote with preClose chained.
     */
    public static List<QuoteData> appendMonthlyQuote(List<QuoteData> quoteDataList, QuoteData quote) {
        quote.quotePrice = true;

        List<QuoteData> result = new ArrayList<>();
        if (quoteDataList == null) {
            result = new ArrayList<>();
        } else {
            result.addAll(quoteDataList);
        }

        if (quote != null) {
            if (!result.isEmpty()) {
                QuoteData lastQuote = result.get(result.size() - 1);
                if (lastQuote.tradeDate.getYear() == quote.tradeDate.getYear() &&
                        lastQuote.tradeDate.getMonthOfYear() == quote.tradeDate.getMonthOfYear()) {
                    if (lastQuote.tradeDate.getDayOfMonth() < quote.tradeDate.getDayOfMonth()) {
                        QuoteData copy = lastQuote.copy();
                        copy.tradeDate = quote.tradeDate;
                        copy.high = Math.max(copy.high, quote.high);
                        copy.low = Math.min(copy.low, quote.low);
                        copy.close = quote.close;
                        copy.volume += quote.volume;
                        copy.quotePrice = true;

                        result.remove(result.size() - 1);
                        result.add(copy);
                    } else {
                        QuoteData lastData = result.get(result.size() - 1);
                        lastData.quotePrice = true;
                    }
                } else {
                    quote.preClose = lastQuote.close;
                    result.add(quote);
                }
            } else {
                result.add(quote);
            }
        }
        return result;
    }

    /**
     * Never adds a bar. It returns the same list and at most updates the last bar in place through
     * mergeLatestClose. A null quote, a non-positive close, a null or empty list, or a quote later
     * than the last bar all return the list untouched.
     */
    public static List<QuoteData> appendMinuteQuote(List<QuoteData> quoteDataList, QuoteData quote, LineType lineType) {
        if (quote == null || quote.close <= 0) return quoteDataList;
        if (quoteDataList == null || quoteDataList.isEmpty()){ return quoteDataList;}
        QuoteData last = quoteDataList.get(quoteDataList.size() - 1);
        if (quote.tradeDate.isAfter(last.tradeDate)) return quoteDataList;
        int lastMinutesOfDay = last.tradeDate.getMinuteOfDay();
        int modMinutes = lastMinutesOfDay % lineType.minutesOfAdjacentData;
        int greater = lastMinutesOfDay - lineType.minutesOfAdjacentData;
        int less = greater + lineType.minutesOfAdjacentData;
        int minuteOfDay = quote.tradeDate.getMinuteOfDay();
        // The quote merges only when its minute of day lies in (last minute − step, last minute],
        // where step is lineType.minutesOfAdjacentData. Example: a 15-minute step and a last bar
        // at minute 630 give minutes 616 to 630. A quote at minute 620 merges; one at minute 610
        // does not.
        if (minuteOfDay > greater && minuteOfDay <= less) {
            mergeLatestClose(last, quote);
        }
        return quoteDataList;
    }

    /**
     * Moves every bar's tradeDate 8 hours later and rechains preClose from the previous close. It
     * then repairs the join with originData according to queryType. The join lookups use the
     * already-shifted dates, so the shift must happen before them, as it does here.
     */
    public static void shiftTradeDates(List<QuoteData> dataList, List<QuoteData> originData, QueryType queryType) {
        if(dataList!=null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                QuoteData item = dataList.get(i);
                item.tradeDate = item.tradeDate.plusHours(8);
                if (i > 0) {
                    item.preClose = dataList.get(i - 1).close;
                }
            }
            if (queryType != null && originData != null && !originData.isEmpty() && dataList.size() > 0) {
                // For FUTURE, dataList's first bar takes its preClose from the latest originData
                // bar earlier than it. For HISTORY, it is originData's first bar that is changed,
                // taking its preClose from the latest dataList bar earlier than it.
                if (queryType == QueryType.FUTURE) {
                    QuoteData before = findLastBefore(originData, dataList.get(0).tradeDate);
                    if (before != null) {
                        dataList.get(0).preClose = before.close;
                    }
                } else if (queryType == QueryType.HISTORY) {
                    QuoteData first = (originData != null && originData.size() > 0) ? originData.get(0) : null;
                    if (first != null) {
                        QuoteData before = findLastBefore(dataList, first.tradeDate);
                        if (before != null) {
                            first.preClose = before.close;
                        }
                    }
                }
            }
        }
    }

    /**
     * A null input gives null, not an empty list. Each bar after the first gets its preClose from
     * the previous converted bar's close; the first bar's preClose is left as fromQuotation
     * produced it.
     */
    public static List<QuoteData> fromQuotations(List<FdzqQuotation> quotations) {
        List<QuoteData> result = null;
        if (quotations != null) {
            result = new ArrayList<>();
            QuoteData prev = null;
            for (FdzqQuotation quotation : quotations) {
                QuoteData qd = fromQuotation(quotation);
                //修正preClose
                if (prev != null) {
                    qd.preClose = prev.close;
                }
                result.add(qd);
                prev = qd;
            }
        }
        return result;
    }

    /**
     * Same preClose chaining and FUTURE or HISTORY join repair as shiftTradeDates, without moving
     * any tradeDate.
     */
    public static void chainPreClose(List<QuoteData> dataList, List<QuoteData> originList, QueryType queryType) {
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                if (i > 0) {
                    dataList.get(i).preClose = dataList.get(i - 1).close;
                }
            }
            if (queryType != null && originList != null && !originList.isEmpty() && dataList.size() > 0) {
                if (queryType == QueryType.FUTURE) {
                    QuoteData before = findLastBefore(originList, dataList.get(0).tradeDate);
                    if (before != null) {
                        dataList.get(0).preClose = before.close;
                    }
                } else if (queryType == QueryType.HISTORY) {
                    QuoteData first = (originList != null && originList.size() > 0) ? originList.get(0) : null;
                    if (first != null) {
                        QuoteData before = findLastBefore(dataList, first.tradeDate);
                        if (before != null) {
                            first.preClose = before.close;
                        }
                    }
                }
            }
        }
    }

    /**
     * Divides every volume by 100 in place, for example 12300 to 123, then chains preClose and
     * repairs the join like chainPreClose. Because the division is not guarded, running it twice
     * on one list divides by 10000.
     */
    public static void fixVolumeAndPreClose(List<QuoteData> dataList, List<QuoteData> originList, QueryType queryType) {
        if(dataList!=null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).volume = dataList.get(i).volume / 100.0;
                if(i > 0) {
                    dataList.get(i).preClose = dataList.get(i - 1).close;
                }
            }
            if (queryType != null && originList != null && !originList.isEmpty() && dataList.size()>0) {
                if (queryType == QueryType.FUTURE) {
                    QuoteData before = findLastBefore(originList, dataList.get(0).tradeDate);
                    if (before != null) {
                        dataList.get(0).preClose = before.close;
                    }
                } else if (queryType == QueryType.HISTORY) {
                    QuoteData first = (originList!=null && originList.size()>0) ? originList.get(0) : null;
                    if (first != null) {
                        QuoteData before = findLastBefore(dataList, first.tradeDate);
                        if (before != null) {
                            first.preClose = before.close;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same work as chainPreClose; the loop starts at index 1 instead of testing i > 0 on each
     * pass.
     */
    public static void fixPreCloseByQuery(List<QuoteData> dataList, List<QuoteData> originList, QueryType queryType) {
        if(dataList!=null && !dataList.isEmpty()) {
            for (int i = 1; i < dataList.size(); i++) {
                dataList.get(i).preClose = dataList.get(i - 1).close;
            }
            if (queryType != null && originList != null && !originList.isEmpty() && dataList.size() > 0) {
                if (queryType == QueryType.FUTURE) {
                    QuoteData before = findLastBefore(originList, dataList.get(0).tradeDate);
                    if (before != null) {
                        dataList.get(0).preClose = before.close;
                    }
                } else if (queryType == QueryType.HISTORY) {
                    QuoteData first = (originList != null && originList.size() > 0) ? originList.get(0) : null;
                    if (first != null) {
                        QuoteData before = findLastBefore(dataList, first.tradeDate);
                        if (before != null) {
                            first.preClose = before.close;
                        }
                    }
                }
            }
        }
    }

    public static boolean isAverageType(LineType lineType){
        return lineType == LineType.avg || lineType == LineType.avg5d;
    }

    /**
     * Formats with Joda's pattern syntax in the DateTime's own zone, which includes any hours
     * added by shiftTradeDates.
     */
    public static String formatTradeDate(QuoteData quoteData, String pattern) {
        return quoteData.tradeDate.toString(pattern);
    }

    /**
     * Unlike createEntries, NaN values are not skipped, so every index in the window gets a bar. A
     * line named exactly MACD is colored by the sign of its value, with zero counting as down.
     * Other lines are colored by the bar's close against its own open, and equal prices give the
     * flat color.
     */
    public static List<BarEntry> createBarEntries(IndexLineData indexLine, List<QuoteData> dataList, int start, int end) {
        List<BarEntry> entries = new ArrayList<>();
        float[] values = indexLine.data;
        end = Math.min(Math.min(end, values.length), dataList.size());
        int barWidth = 1;
        int x = 0;
        boolean isMACD = indexLine.name.equals("MACD");
        for (int i = start; i < end; i++) {
            BarEntry barEntry = new BarEntry(x, values[i], dataList.get(i));
            QuoteData quoteData = dataList.get(i);
                if (isMACD) {//MACD>0 显示红色,MACD<0 显示绿色
                    if (values[i] > 0) {
                        barEntry.setColor(ChartTheme.defaultTheme.indexStyle.upLabelColor);
                    } else {
                        barEntry.setColor(ChartTheme.defaultTheme.indexStyle.downLabelColor);
                    }
                } else {
                    if (quoteData.close > quoteData.open) {
                        barEntry.setColor(ChartTheme.defaultTheme.indexStyle.upLabelColor);//红色
                    } else if (quoteData.close < quoteData.open) {
                        barEntry.setColor(ChartTheme.defaultTheme.indexStyle.downLabelColor);//绿色
                    } else {
                        barEntry.setColor(ChartTheme.defaultTheme.indexStyle.equalLabelColor);
                    }
                }
            entries.add(barEntry);
            x += barWidth;
        }
        return entries;
    }

    /**
     * Colors each bar by its close against the previous bar's close, so a bar that opens low and
     * closes up on the prior day still shows as up.
     */
    public static List<BarEntry> createBarEntriesWithPrev(IndexLineData indexLine, List<QuoteData> dataList,float preClose, int start, int end) {
        List<BarEntry> entries = new ArrayList<>();
        float[] values = indexLine.data;
        end = Math.min(Math.min(end, values.length), dataList.size());
        int barWidth = 1;
        int x = 0;
        for (int i = start; i < end; i++) {
            BarEntry barEntry = new BarEntry(x, values[i], dataList.get(i));
            QuoteData quoteData = dataList.get(i);
            // With start above 0, the previous close comes from dataList at i − 1, which lies
            // outside the window. The first visible bar is therefore still compared with a real
            // neighbour; preClose is used only for index 0.
            float prevClose = (i==0)?preClose:dataList.get(i-1).close;
            if(quoteData.close > prevClose){
                barEntry.setColor(ChartTheme.defaultTheme.indexStyle.upLabelColor);//红色
            }else if(quoteData.close < prevClose){
                barEntry.setColor(ChartTheme.defaultTheme.indexStyle.downLabelColor);//绿色
            }else{
                barEntry.setColor(ChartTheme.defaultTheme.indexStyle.equalLabelColor);
            }
            entries.add(barEntry);
            x += barWidth;
        }
        return entries;
    }
}
