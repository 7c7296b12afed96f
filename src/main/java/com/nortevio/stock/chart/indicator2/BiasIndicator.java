/*
 * Computes the BIAS line, the percent gap between each close and its moving average, for quotes
 * startIndex up to endIndex, using the first display period as the average length.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.BiasConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class BiasIndicator extends BaseIndicator {

  public BiasIndicator() {
    super(new BiasConfig());
  }

  @Override
  public String getName() {
    return "BIAS";
  }

  @Override
  protected List<IndexLineData> calculate(String symbol, List<QuoteData> recentQuotes, int startIndex, int endIndex) {

    List<IndexLineData> indexLineDatas = new ArrayList<>(1);
    float[] biasData = computeBias(recentQuotes, startIndex, endIndex);
    IndexLineData biasLineData = new IndexLineData(getParams().getLabels()[0], biasData, getParams().getColors()[0]);
    indexLineDatas.add(biasLineData);
    return indexLineDatas;
  }

  /**
   * Indices below the period get NaN. Example: a close of 10.5 against an average of 10 gives
   * (10.5 - 10) / 10 * 100 = 5. ma[j] is read as the average that belongs to quote i.
   */
  private float[] computeBias(List<QuoteData> recentQuotes, int startIndex, int endIndex) {

    int period = getParams().getDisplayPeriods()[0];
    float[] ma= MaIndicator.movingAverage(recentQuotes, period, startIndex, endIndex);
    float[] biasData = new float[endIndex - startIndex];

    for (int i = startIndex, j = 0; i < endIndex; i++, j++) {

      if (i < period) {
        biasData[j] = Float.NaN;
      } else {
        biasData[j] = (recentQuotes.get(i).close - ma[j]) / ma[j] * 100;
      }
    }

    return biasData;
  }

}
