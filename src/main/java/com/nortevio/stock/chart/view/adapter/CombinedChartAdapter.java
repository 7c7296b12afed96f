/*
 * Builds the sub-chart for a quote window with the same start/end scheme as CandleChartAdapter. It
 * makes bars and lines from the indicator's stored data. For BOLL it adds a candle set drawn in
 * one border colour with the candle bars turned off. shouldRefresh uses the same trailing
 * quotePrice rule as the candle adapter, so updateData notifies only once the window reaches the
 * latest run of those quotes.
 */
package com.nortevio.stock.chart.view.adapter;

import com.nortevio.stock.chart.indicator.Indicator;
import com.nortevio.stock.chart.indicator.IndicatorFactory;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

public class CombinedChartAdapter extends BaseChartAdapter {
  private int startIndex;
  /**
   * -1 means the window runs through the last quote, as resolved by getEndIndex.
   */
  private int endIndex = -1;

  public void setRange(int startIndex, int endIndex) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }


  public int getStartIndex() {
    return startIndex;
  }

  public CombinedData loadRangeData(int startIndex, int endIndex) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    return buildChartData();
  }

  @Override
  public CombinedData buildChartData() {
    if (quoteDatas == null || quoteDatas.isEmpty()) {
      return null;
    }

    int startIndex = getStartIndex();
    int endIndex = getEndIndex();
    Indicator indicator = IndicatorFactory.getIndicator(getSymbolId(), getIndicatorName());

    BarData barData = ChartDataHelper.createBarData(indicator.getIndexLines(getSymbolId(), getLineType(), getFqType()),
        indicator.getQuotes(getSymbolId(), getLineType(), getFqType()), startIndex, endIndex);
    LineData lineData = ChartDataHelper.createLineData(indicator.getIndexLines(getSymbolId(), getLineType(), getFqType()),
        indicator.getQuotes(getSymbolId(), getLineType(), getFqType()), startIndex, endIndex);
    // When there are line entries, only the lines take the highlight. Otherwise the bars do, so
    // exactly one of the two layers responds to touches.
    if (lineData != null && lineData.getEntryCount() > 0) {
      barData.setHighlightEnabled(false);
      lineData.setHighlightEnabled(true);
    } else {
      barData.setHighlightEnabled(true);
      lineData.setHighlightEnabled(false);
    }

    CombinedData combinedData = new CombinedData();
    // getIndicatorName must be non-null here. Only the first candle data set is recoloured, and it
    // is added before the bars and lines.
    if (getIndicatorName().equals("BOLL")) {
      CandleData candleData = ChartDataHelper.createCandleData(quoteDatas, getLineType(), startIndex, endIndex);
      CandleDataSet candleDataSet = (CandleDataSet) candleData.getDataSets().get(0);
      candleDataSet.setDecreasingColor(ChartTheme.defaultTheme.barStyle.borderColor);
      candleDataSet.setIncreasingColor(ChartTheme.defaultTheme.barStyle.borderColor);
      candleDataSet.setNeutralColor(ChartTheme.defaultTheme.barStyle.borderColor);
      candleDataSet.setShowCandleBar(false);
      candleData.setHighlightEnabled(false);
      combinedData.setData(candleData);
    }

    combinedData.setData(barData);
    combinedData.setData(lineData);
    return combinedData;
  }

  public int getEndIndex() {
    return endIndex == -1 ? quoteDatas == null ? 0 : quoteDatas.size() : endIndex;
  }

  /**
   * An empty quote list gives a maxRealCount of 0, so no refresh happens.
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
}
