/*
 * Builds the line data and the x-axis label positions for a time-share chart that shows either one
 * session (LineType.avg) or several days. getTotalCount sets the width of the x range. For avg it
 * is the trading minutes of the timer axis, cached until setTimerAxis clears the cache. For other
 * line types it is the sum of the per-day quote counts in dayCounts, which computeDayCounts
 * rebuilds from quoteDatas. getXAxisValues uses the same split: avg places each time at minutes
 * elapsed over total minutes across the RectF width, and the other types give each day a slice
 * sized by its share of the counts. buildChartData reads the lines that loadData stored in the
 * indicator for the current symbol, line type and indicator name.
 */
package com.nortevio.stock.chart.view.adapter;

import android.graphics.RectF;
import android.util.Log;

import com.nortevio.stock.chart.format.TimeFormatter;
import com.nortevio.stock.chart.indicator.Indicator;
import com.nortevio.stock.chart.indicator.IndicatorFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.model.XAxisValue;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.TradingTimeCalculator;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Minutes;

public class AvgChartAdapter extends BaseChartAdapter {

  protected TimeFormatter timeFormatter = new TimeFormatter("");
  protected com.github.mikephil.charting.formatter.DefaultValueFormatter valueFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(2);
  /**
   * Minutes between the intermediate time labels. buildAxisLabels skips them entirely when this is
   * 0. With 180, a label falls three hours after each segment start, then every three hours after
   * that.
   */
  protected int stepMinutes = 180;
  /**
   * Maps each trading date to its number of quotes, in quote order. getDayAxisValues lays the days
   * out left to right in this order, and getDayTotalCount treats the first key as the oldest
   * cached date.
   */
  private LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();
  /**
   * 0 means "not yet computed", so getAvgTotalCount recomputes on its next call. A trading-minutes
   * result of 0 is therefore recomputed on every call.
   */
  private int cachedTotalCount = 0;

  /**
   * Turns a fraction of the x range into pixels, capped at the full width. For example, width 300
   * with scale 0.25 gives 75, and scale 1.2 is capped at 300.
   */
  private float scaleWidth(RectF rectF, float scale) {
    float availableWidth = rectF.width();
    return Math.min(availableWidth * scale, availableWidth);
  }

  /**
   * Walks the trading segments between breaks. offsetMinutes adds up trading minutes only, so
   * break time takes no width. Each break gets one "start/end" label where trading paused.
   * Example: open 9:30, break 11:30–13:00, totalCount 240. The break label sits at 120/240, the
   * middle of the width, and afternoon labels continue from minute 120.
   */
  private List<XAxisValue> buildRestTimeLabels(RectF rectF, DateTime openTime, List<TimerAxis.RestTime> restTimeList, int totalCount) {
    List<XAxisValue> timeList = new ArrayList<>();
    int offsetMinutes = 0;
    DateTime lastValueTime = openTime;
    for (TimerAxis.RestTime restTime : restTimeList) {
      timeList.addAll(buildTimeLabels(rectF, lastValueTime, restTime.getStartTime(), totalCount, offsetMinutes));
      // This is added after the segment's labels are built, because those labels measure from the
      // segment start using the offset from before this segment.
      offsetMinutes += Minutes.minutesBetween(lastValueTime, restTime.getStartTime()).getMinutes();
      float offset = scaleWidth(rectF, offsetMinutes / (float) totalCount) + rectF.left;
      timeList.add(new XAxisValue(timeFormatter.formatTime(restTime.getStartTime()) + "/" + timeFormatter.formatTime(restTime.getEndTime()), offset));
      lastValueTime = restTime.getEndTime();
    }
    // The final segment runs from the last break's end to the axis end time.
    timeList.addAll(buildTimeLabels(rectF, lastValueTime, getTimerAxis().getEndTime(), totalCount, offsetMinutes));
    return timeList;
  }

  /**
   * The first label is one step after startTime, because the start itself is labelled by the
   * caller or by a break label. Labels stop once they would fall within half a step of endTime,
   * which keeps them clear of the end label. Example: start 9:30, end 15:00, step 180. The loop
   * stops before 13:30, so 12:30 is added and 15:30 is not.
   */
  private List<XAxisValue> buildTimeLabels(RectF rectF, DateTime startTime,
                                           DateTime endTime, int totalCount, int offsetMinutes) {
    List<XAxisValue> list = new ArrayList<>();
    DateTime time = startTime.plusMinutes(stepMinutes);
    while (time.isBefore(endTime.minusMinutes(stepMinutes / 2))) {
      float offset = scaleWidth(rectF, (offsetMinutes + Minutes.minutesBetween(startTime, time).getMinutes()) / (float) totalCount) + rectF.left;
      list.add(new XAxisValue(timeFormatter.formatTime(time), offset));
      time = time.plusMinutes(stepMinutes);
    }
    return list;
  }

  /**
   * Returns an empty list when there are no trading minutes, which also keeps every offset
   * division off a zero total. Otherwise the open time is pinned at the left edge and the end time
   * at the right edge, with step labels between them.
   */
  private List<XAxisValue> buildAxisLabels(RectF rectF) {
    float allWidth = rectF.width();
    float left = rectF.left;
    TimerAxis timerAxis = getTimerAxis();
    int tradingMinutes = TradingTimeCalculator.tradingMinutes(timerAxis);
    List<XAxisValue> xAxisValues = new ArrayList<>();
    if (tradingMinutes != 0) {
      DateTime openTime = timerAxis.getOpenTime();
      DateTime endTime = timerAxis.getEndTime();
      XAxisValue value = new XAxisValue(timeFormatter.formatTime(openTime), left, true);
      xAxisValues.add(value);
      if (stepMinutes != 0) {
        List<TimerAxis.RestTime> restTimeList = timerAxis.getRestTimeList();
        if (restTimeList == null || restTimeList.isEmpty()) {
          xAxisValues.addAll(buildTimeLabels(rectF, openTime, endTime, tradingMinutes, 0));
        } else {
          xAxisValues.addAll(buildRestTimeLabels(rectF, openTime, restTimeList, tradingMinutes));
        }
      }
      xAxisValues.add(new XAxisValue(timeFormatter.formatTime(endTime), left + allWidth));
    }
    return xAxisValues;
  }

  /**
   * Resets the cached minute count so that the next getAvgTotalCount measures the new axis.
   */
  @Override
  public void setTimerAxis(TimerAxis timerAxis) {
    super.setTimerAxis(timerAxis);
    cachedTotalCount = 0;
  }

  private int getAvgTotalCount() {
    if (cachedTotalCount == 0) {
      cachedTotalCount = TradingTimeCalculator.tradingMinutes(getTimerAxis());
    }
    return cachedTotalCount;
  }


  /**
   * Rebuilds dayCounts when fewer than five days are cached, or when the first quote's date is
   * later than the oldest cached date. It then sums the counts. With no quotes it falls back to
   * five days of categoryInfo.getDaySize(), so categoryInfo must be set.
   */
  private synchronized int getDayTotalCount() {
    int totalCount = 0;
    if (quoteDatas != null && !quoteDatas.isEmpty()) {
      if (dayCounts == null || dayCounts.size() < 5) {
        computeDayCounts();
      } else if (dayCounts != null) {
        DateTimeComparator compare = DateTimeComparator.getDateOnlyInstance();
        DateTime oldDate = dayCounts.keySet().iterator().next();
        QuoteData newQuoteData = quoteDatas.get(0);
        // A negative result means the cached oldest day is earlier than the first loaded quote, so
        // the cached days no longer line up with the data.
        if (compare.compare(oldDate, newQuoteData.tradeDate) < 0) {
          computeDayCounts();
        }
      }
      for (int count : dayCounts.values()) {
        totalCount += count;
      }
      return totalCount;
    }

    //没有数据的时候，使用默认
    CategoryInfo info = categoryInfo;
    totalCount = info.getDaySize() * 5;
    return totalCount;
  }

  // Counts quotes per trading day; the last day is padded to a full day and the map to five days
  private void computeDayCounts() {
    List<QuoteData> quoteDatas = this.quoteDatas;
    LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();
    DateTime preDate = null;
    if (quoteDatas != null && !quoteDatas.isEmpty()) {
      DateTimeComparator comparator = DateTimeComparator.getDateOnlyInstance();
      for (QuoteData quoteData : quoteDatas) {
        if (preDate == null) {
          preDate = quoteData.tradeDate;
        }
        // Days are grouped by consecutive runs with a date-only comparison, so quotes must be in
        // date order. If a date reappears after another date, its entry is reset to 1 rather than
        // added to. The key is the first quote's DateTime of that day, including its time.
        if (preDate == quoteData.tradeDate || comparator.compare(preDate, quoteData.tradeDate) == 0) {
          Integer count = dayCounts.get(preDate);
          if (count == null) {
            count = 1;
          } else {
            count = count + 1;
          }
          dayCounts.put(preDate, count);
        } else {
          preDate = quoteData.tradeDate;
          dayCounts.put(preDate, 1);
        }
      }
    }

    // The map is published before padding, so the padding below writes into the same map that
    // other methods read.
    this.dayCounts = dayCounts;
    int count = categoryInfo.getDaySize();
    // The last (current) day is raised to a full session of getDaySize() quotes. With a day size
    // of 240 and 100 quotes so far, that day's entry becomes 240, reserving width for the rest of
    // the session.
    if (this.dayCounts.get(preDate) < count) {
      dayCounts.put(preDate, count);
    }

    // The map is filled up to five entries with the following calendar days, each at a full day
    // size. For example, three loaded days gain preDate+1 and preDate+2.
    int size = this.dayCounts.keySet().size();
    int dayLeft = 5 - size;
    for (int i = 0; i < dayLeft; i++) {
      this.dayCounts.put(preDate.plusDays(i + 1), count);
    }
  }

  /**
   * Replaces the base class's fixed maximum with the computed range plus one.
   */
  @Override
  public int getMaxCount() {
    return getTotalCount() + 1;
  }

  public List<XAxisValue> getXAxisValues(RectF rectF) {
    long l = System.currentTimeMillis();
    List<XAxisValue> xAxisValues;
    if (getLineType() == LineType.avg) {
      xAxisValues = buildAxisLabels(rectF);
    } else {
      xAxisValues = getDayAxisValues(rectF);
    }
    Log.i("TAG", "AvgChartAdapter----getXAxisValues: " + (System.currentTimeMillis() - l));
    return xAxisValues;
  }

  /**
   * Fixes the adjustment type to FQType.BFQ. VolumeChartAdapter overrides this to load under its
   * own indicator name.
   */
  public void loadAvgData(List<QuoteData> quoteDataList, CategoryInfo info, LineType lineType) {
    loadData(quoteDataList, info, lineType, "", FQType.BFQ);
  }

  /**
   * Calls getDayTotalCount first so that dayCounts is refreshed before it is iterated. Boundary
   * markers (third argument true) go at the left edge and after each day, and each day label goes
   * at the centre of its slice. Example: five days of 240 with width 500 gives 100 px per day, a
   * label at left+50 and a boundary at left+100.
   */
  public List<XAxisValue> getDayAxisValues(RectF rectF) {
    List<XAxisValue> axisValues = new ArrayList<>();
    int total = getDayTotalCount();
    axisValues.add(new XAxisValue("", rectF.left, true));
    if (!dayCounts.isEmpty()) {
      float step = 0;
      for (Map.Entry<DateTime, Integer> element : dayCounts.entrySet()) {
        DateTime date = element.getKey();
        float perWidth = (float) element.getValue() / total;
        float scaleWidth = scaleWidth(rectF, perWidth);
        // The day label's pattern is blank: SimpleDateFormat formats it to a blank label (Joda refuses a blank
        // pattern).
        axisValues.add(new XAxisValue(new SimpleDateFormat("").format(date.toDate()), rectF.left + step + (scaleWidth / 2),false));
        axisValues.add(new XAxisValue("", rectF.left + step + scaleWidth, true));
        // The running offset places the days side by side with no gaps.
        step += scaleWidth;
      }
    }
    return axisValues;
  }

  /**
   * Only the quote list is replaced, and the indicator's stored lines are left as they are. The
   * next buildChartData returns an empty CombinedData.
   */
  public void clearData() {
    quoteDatas = new ArrayList<>();
    notifyDataChanged();
  }

  /**
   * With no quotes this returns an empty CombinedData rather than null. avg5d uses the multi-line
   * helper and other types use the single-line helper, both over the whole list from 0 to size.
   */
  @Override
  public CombinedData buildChartData() {
    CombinedData combinedData = null;
    if (quoteDatas == null || quoteDatas.isEmpty()) {
      Log.i("TAG", "AvgChartAdapter----buildChartData: quoteDatas is empty");
      combinedData = new CombinedData();
      return combinedData;
    }

    Indicator indicator = IndicatorFactory.getIndicator(getSymbolId(), getIndicatorName());

    long l = System.currentTimeMillis();
    LineData lineData;
    int size = quoteDatas.size();
    if (getLineType() == LineType.avg5d) {
      lineData = ChartDataHelper.createMultiLineData(indicator.getIndexLines(getSymbolId(), getLineType(), getFqType()),
          indicator.getQuotes(getSymbolId(), getLineType(), getFqType()), 0, size);
    } else {
      lineData = ChartDataHelper.createLineData(indicator.getIndexLines(getSymbolId(), getLineType(), getFqType()),
          indicator.getQuotes(getSymbolId(), getLineType(), getFqType()), 0, size);
    }

    // For these two markets, the data set found under that label is removed when it is present.
    if ("HKINDEX".equals(categoryInfo.getMarket()) || "USINDEX".equals(categoryInfo.getMarket())) {
      com.github.mikephil.charting.interfaces.datasets.ILineDataSet label = lineData.getDataSetByLabel("", true);
      if (label != null) {
        lineData.removeDataSet(label);
      }
    }

    lineData.setHighlightEnabled(true);
    valueFormatter.setup(getDecimalDigits());
    lineData.setValueFormatter(valueFormatter);

    combinedData = new CombinedData();
    combinedData.setData(lineData);
    long l1 = System.currentTimeMillis();
    Log.i("TAG", "AvgChartAdapter----buildChartData: " + "EntryCount" + lineData.getEntryCount() + ", use time" + (l1 - l));
    return combinedData;
  }

  /**
   * Uses the same LineType.avg split as getXAxisValues, so the axis labels and the data range are
   * scaled by the same total.
   */
  public int getTotalCount() {
    long l = System.currentTimeMillis();
    int totalCount;
    if (getLineType() == LineType.avg) {
      totalCount = getAvgTotalCount();
    } else {
      totalCount = getDayTotalCount();
    }

    Log.i("TAG", "AvgChartAdapter----getTotalCount: " + (System.currentTimeMillis() - l));
    return totalCount;
  }

  /**
   * Returns 0 when no category info has been set.
   */
  public float getPreClose() {
    return categoryInfo != null ? categoryInfo.preClose : 0;
  }

  /** Decimal places of the price axis: the instrument's own decimal digits. */
  public int getDecimalCount() {
    return getDecimalDigits();
  }
}
