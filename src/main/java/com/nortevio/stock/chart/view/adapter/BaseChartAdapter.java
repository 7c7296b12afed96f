/*
 * Holds the state that the chart adapters share: symbol info, line type, indicator name,
 * adjustment type and quotes. It pushes quotes into the indicator that IndicatorFactory returns
 * for the symbol id and indicator name. loadData always replaces that state and notifies
 * observers. updateData only accepts non-empty quotes for the current symbol, line type and
 * indicator name, and notifies observers only when the subclass's shouldRefresh agrees. Subclasses
 * read the stored lines back in buildChartData. categoryInfo must be set before getSymbolId or
 * getDecimalDigits is called.
 */
package com.nortevio.stock.chart.view.adapter;

import com.nortevio.stock.chart.indicator.Indicator;
import com.nortevio.stock.chart.indicator.IndicatorFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;

import java.util.List;

public abstract class BaseChartAdapter extends ChartAdapterSource {

  private TimerAxis timerAxis;
  private LineType lineType;
  private String indicatorName = "EMPTY";
  private FQType fqType = FQType.BFQ;
  /**
   * This value applies only to subclasses that do not override getMaxCount; AvgChartAdapter
   * computes its own.
   */
  private int maxCount = 66;
  protected CategoryInfo categoryInfo;
  protected List<QuoteData> quoteDatas;

  /**
   * A null symbol id or indicator name never matches. The line type is compared by identity.
   */
  private boolean matchesRequest(String symbolId, LineType lineType, String indicatorName) {
    return symbolId != null && symbolId.equals(getSymbolId()) && getLineType() == lineType && indicatorName != null && indicatorName.equals(getIndicatorName());
  }

  public int getMaxCount() {
    return maxCount;
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

  public void setCategoryInfo(CategoryInfo categoryInfo) {
    this.categoryInfo = categoryInfo;
  }

  public void setFqType(FQType fqType) {
    this.fqType = fqType;
  }

  public void setLineType(LineType lineType) {
    this.lineType = lineType;
  }

  public void setTimerAxis(TimerAxis timerAxis) {
    this.timerAxis = timerAxis;
  }

  public void setIndicatorName(String indicatorName) {
    this.indicatorName = indicatorName;
  }

  public void loadData(List<QuoteData> quoteDatas, CategoryInfo info, LineType lineType, String indicatorName, FQType fqType) {
    this.quoteDatas = quoteDatas;
    setCategoryInfo(info);
    setLineType(lineType);
    setIndicatorName(indicatorName);
    setFqType(fqType);

    // The fields are set first because getSymbolId and getIndicatorName read them to choose the
    // indicator.
    Indicator indicator = IndicatorFactory.getIndicator(getSymbolId(), getIndicatorName());
    indicator.putQuotes(getSymbolId(), getLineType(), quoteDatas, fqType);
    this.notifyDataChanged();
  }

  public void updateData(List<QuoteData> quoteDatas, CategoryInfo info, LineType lineType, String indicatorName, FQType fqType) {
    if (quoteDatas == null || quoteDatas.isEmpty()) {
      return;
    }

    // Updates for another symbol, line type or indicator name leave every field unchanged. info
    // must be non-null here.
    if (!matchesRequest(info.id, lineType, indicatorName)) {
      return;
    }

    this.quoteDatas = quoteDatas;
    setCategoryInfo(info);
    setLineType(lineType);
    setIndicatorName(indicatorName);
    setFqType(fqType);

    Indicator indicator = IndicatorFactory.getIndicator(getSymbolId(), getIndicatorName());
    indicator.updateQuotes(getSymbolId(), getLineType(), quoteDatas, fqType);
    if (shouldRefresh()) {
      this.notifyDataChanged();
    }
  }

  public List<QuoteData> getQuoteDatas() {
    return quoteDatas;
  }

  protected boolean shouldRefresh() {
    return true;
  }

  public TimerAxis getTimerAxis() {
    return timerAxis;
  }

  public String getSymbolId() {
    return categoryInfo.id;
  }

  public LineType getLineType() {
    return lineType;
  }

  public String getIndicatorName() {
    return indicatorName;
  }

  public int getDecimalDigits() {
    return categoryInfo.getDecimalDigits();
  }

  public CategoryInfo getCategoryInfo() {
    return categoryInfo;
  }

  public FQType getFqType() {
    return fqType;
  }

  /**
   * 检验adapter是否有效
   */
  public boolean isValid() {
    if (categoryInfo == null || categoryInfo.id == null || lineType == null || indicatorName == null) {
      return false;
    }
    return true;
  }
}
