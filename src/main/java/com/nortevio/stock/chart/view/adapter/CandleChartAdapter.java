/*
 * Supplies candlestick data and indicator-line data for a window of the loaded quotes, running
 * from startIndex up to but not including endIndex. setRange or loadRangeData move the window, and
 * an endIndex of -1 means "through the last quote". loadData and updateData keep the caller's
 * indicator name in mainIndex, which isBsEnabled and isKpBsEnabled test. getBaseValue picks the
 * reference price for a quote from its own preClose, from the supplied pre-close scaled by an
 * adjustment factor, or from the previous quote.
 */
package com.nortevio.stock.chart.view.adapter;

import com.nortevio.stock.chart.indicator.Indicator;
import com.nortevio.stock.chart.indicator.IndicatorFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.NumberUtil2;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

public class CandleChartAdapter extends BaseChartAdapter {
  private int startIndex;
  private com.github.mikephil.charting.formatter.DefaultValueFormatter valueFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(2);
  /**
   * Exclusive end of the window: getDateLabels passes it to subList.
   */
  private int endIndex = -1;
  /**
   * Used only for daily line types when the quote's own preClose is zero.
   */
  private double preCloseValue;
  /**
   * Used only for minute line types when it falls on the same calendar date as the current quote.
   */
  private QuoteData previousQuote;
  private boolean hasDefaultKey;
  private boolean useDefaultKey;
  private String mainIndex = "";

  // A non-zero base value is not used; the result then falls back to the quote's own pre-close or open
  public float getBaseValue(QuoteData current, float baseValue) {
    if (baseValue == 0) {
      if (ChartDataHelper.isDailyType(getLineType())) {
        if (NumberUtil2.isEqual(current.preClose, 0)) {
          if (getFqType() == FQType.QFQ) {
            float fq = 1;
            // The factor is close over hfqClose, and stays 1 when either is zero. Example: close
            // 10 and hfqClose 20 give 0.5, so a preCloseValue of 30 becomes 15.
            if (current.hfqClose != 0 && current.close != 0) {
              fq = current.close / current.hfqClose;
            }
            baseValue = (float) (preCloseValue * fq);
          } else {
            baseValue = (float) preCloseValue;
          }
        }
      } else {
        // Requires a non-zero preClose on the previous quote and matching yyyy-MM-dd dates.
        boolean matchLastQuote = previousQuote != null && previousQuote.preClose != 0
            && ChartDataHelper.isMinuteType(getLineType())
            && current.tradeDate.toString("yyyy-MM-dd").equals(previousQuote.tradeDate.toString("yyyy-MM-dd"));
        if (matchLastQuote) {
          baseValue = previousQuote.preClose;
        }
      }
    } else {
      baseValue = 0;
    }

    // The last fallback is the quote's own preClose when it is non-zero, otherwise its open.
    if (baseValue == 0) {
      baseValue = current.preClose != 0 ? current.preClose : current.open;
    }
    return baseValue;
  }

  public void setPreCloseValue(double preCloseFrom) {
    this.preCloseValue = preCloseFrom;
  }

  public void setRange(int startIndex, int endIndex) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public void setPreviousQuote(QuoteData previousQuote) {
    this.previousQuote = previousQuote;
  }

  /**
   * indicatorName must be non-null because equals is called on it. Both flags are true exactly
   * when the name equals "", and resolvedName ends up equal to indicatorName in both branches.
   */
  @Override
  public void loadData(List<QuoteData> quoteDatas, CategoryInfo info, LineType lineType, String indicatorName, FQType fqType) {
    String resolvedName = "";
    if (indicatorName.equals("")) {
      hasDefaultKey = true;
    } else {
      hasDefaultKey = false;
    }

    if (indicatorName.equals("")) {
      useDefaultKey = true;
      resolvedName = "";
    } else {
      useDefaultKey = false;
      resolvedName = indicatorName;
    }
    mainIndex = indicatorName;
    super.loadData(quoteDatas, info, lineType, resolvedName, fqType);
  }

  /**
   * 局部刷新K线图
   */
  public CombinedData loadRangeData(int startIndex, int endIndex) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    return buildChartData();
  }

  @Override
  public void updateData(List<QuoteData> quoteDatas, CategoryInfo info, LineType lineType, String indicatorName, FQType fqType) {
    String resolvedName = "";
    if (indicatorName.equals("")) {
      hasDefaultKey = true;
    } else {
      hasDefaultKey = false;
    }

    if (indicatorName.equals("")) {
      useDefaultKey = true;
      resolvedName = "";
    } else {
      useDefaultKey = false;
      resolvedName = indicatorName;
    }
    mainIndex = indicatorName;
    super.updateData(quoteDatas, info, lineType, resolvedName, fqType);
  }

  public boolean isDefaultKey() {
    return hasDefaultKey;
  }

  /** Buy/sell markers are drawn when the main chart's index is "DK". */
  public boolean isBsEnabled() {
    return "DK".equals(mainIndex);
  }

  /** KP signal circles are drawn when the main chart's index is "KP". */
  public boolean isKpBsEnabled() {
    return "KP".equals(mainIndex);
  }

  /**
   * Returns null when there are no quotes, unlike AvgChartAdapter. Candles take the highlight and
   * the indicator lines do not, so a touch selects a candle.
   */
  @Override
  public CombinedData buildChartData() {
    if (quoteDatas == null || quoteDatas.isEmpty()) {
      return null;
    }

    int startIndex = getStartIndex();
    int endIndex = getEndIndex();

    Indicator indicator = IndicatorFactory.getIndicator(getSymbolId(), getIndicatorName());

    CandleData candleData = ChartDataHelper.createCandleData(quoteDatas, getLineType(), startIndex, endIndex);
    candleData.setValueFormatter(valueFormatter);
    candleData.setHighlightEnabled(true);

    LineData lineData = ChartDataHelper.createLineData(indicator.getIndexLines(getSymbolId(), getLineType(), getFqType()),
        indicator.getQuotes(getSymbolId(), getLineType(), getFqType()), startIndex, endIndex);
    lineData.setHighlightEnabled(false);

    CombinedData combinedData = new CombinedData();
    combinedData.setData(candleData);
    combinedData.setData(lineData);
    return combinedData;
  }

  public boolean isUseDefaultKey() {
    return useDefaultKey;
  }

  public int getStartIndex() {
    return startIndex;
  }

  /**
   * -1 resolves to the quote count, or to 0 when no list is loaded.
   */
  public int getEndIndex() {
    return endIndex == -1 ? quoteDatas == null ? 0 : quoteDatas.size() : endIndex;
  }

  /**
   * The scan moves back over the trailing run of quotes whose quotePrice is true and stops at the
   * first false one. Example: with 10 quotes where indices 7–9 are true and index 6 is false,
   * maxRealCount becomes 8. A refresh then needs the window end to be at least 8. An empty list
   * never refreshes.
   */
  @Override
  protected boolean shouldRefresh() {
    int maxRealCount = quoteDatas.size();
    for (int i = quoteDatas.size() - 1; i >= 0; i--) {
      QuoteData quoteData = quoteDatas.get(i);
      if (!quoteData.quotePrice) {
        break;
      }
      maxRealCount = i + 1;
    }

    return maxRealCount > 0 && getEndIndex() >= maxRealCount;
  }

  /**
   * Daily types use a full date for every quote. Intraday types use date and time for the first
   * and last quotes only, and pass the empty pattern for all the others.
   */
  public List<String> getDateLabels() {
    ArrayList<String> labels = new ArrayList<>();
    boolean isDaily = ChartDataHelper.isDailyType(getLineType());
    List<QuoteData> quotes = quoteDatas.subList(startIndex, getEndIndex());
    for (int i = 0; i < quotes.size(); i++) {
      String pattern = "";
      if (isDaily) {
        pattern = "yyyy-MM-dd";
      } else if (i == 0 || i == quotes.size() - 1) {
        pattern = "yyyy-MM-dd HH:mm";
      }
      labels.add(ChartDataHelper.formatTradeDate(quotes.get(i), pattern));
    }
    return labels;
  }
}
