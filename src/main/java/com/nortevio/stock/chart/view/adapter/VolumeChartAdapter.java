/*
 * Builds the volume bars for the time-share chart. It reuses AvgChartAdapter's axis and
 * total-count logic but loads quotes under the "VOLUME" indicator. buildChartData makes one
 * BarData over every quote, passing true and volumeWidth to createBarDataWithPreClose.
 */
package com.nortevio.stock.chart.view.adapter;

import android.util.Log;

import com.nortevio.stock.chart.indicator.Indicator;
import com.nortevio.stock.chart.indicator.IndicatorFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

import java.util.List;

public class VolumeChartAdapter extends AvgChartAdapter {
  /**
   * Stays 0 until setVolumeWidth is called, so it should be set before buildChartData runs.
   */
  private float volumeWidth;

  public void setVolumeWidth(float volumeWidth) {
    this.volumeWidth = volumeWidth;
  }

  @Override
  public void loadAvgData(List<QuoteData> quoteDatas, CategoryInfo info, LineType lineType) {
    loadData(quoteDatas, info, lineType, "VOLUME", FQType.BFQ);
  }

  @Override
  public CombinedData buildChartData() {
    // An empty list gives an empty CombinedData, matching AvgChartAdapter rather than returning
    // null.
    if (quoteDatas == null || quoteDatas.isEmpty()) {
      return new CombinedData();
    }
    long l = System.currentTimeMillis();
    Indicator volumeIndicator = IndicatorFactory.getIndicator(getSymbolId(), getIndicatorName());
    int size = quoteDatas.size();
    BarData data = ChartDataHelper.createBarDataWithPreClose(volumeIndicator.getIndexLines(getSymbolId(), getLineType(), getFqType()),
        volumeIndicator.getQuotes(getSymbolId(), getLineType(), getFqType()), true, volumeWidth, 0, size);
    data.setHighlightEnabled(true);
    CombinedData combinedData = new CombinedData();
    combinedData.setData(data);
    Log.i("TAG", "AvgVolumnChartAdapter----buildChartData: " + (System.currentTimeMillis() - l));
    return combinedData;
  }
}
