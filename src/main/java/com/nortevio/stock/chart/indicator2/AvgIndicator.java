/*
 * Builds the intraday chart's two lines, close price and average price, by copying each quote's
 * close and avg fields for indices startIndex up to endIndex. calculate pulls both series through
 * extractValues and pairs each with its AvgConfig label and color.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.AvgConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图-分时均价
 * 分时价格 价格均线
 */
public class AvgIndicator extends BaseIndicator {

  public AvgIndicator() {
    super(new AvgConfig());
  }

  @Override
  public String getName() {
    return "AVG";
  }

  @Override
  protected List<IndexLineData> calculate(String symbol, List<QuoteData> recentQuotes, int startIndex, int endIndex) {
    List<IndexLineData> indexLineDatas = new ArrayList<>();

    float[] closeData = extractValues(recentQuotes, startIndex, endIndex, new Function<QuoteData, Float>() {
      @Override
      public Float apply(QuoteData q) {
        return q.close;
      }
    });
    float[] avgData = extractValues(recentQuotes, startIndex, endIndex, new Function<QuoteData, Float>() {
      @Override
      public Float apply(QuoteData q) {
        return q.avg;
      }
    });
    IndexLineData priceLineData = new IndexLineData(getParams().getLabels()[0], closeData, getParams().getColors()[0]);
    IndexLineData avgLineData = new IndexLineData(getParams().getLabels()[1], avgData, getParams().getColors()[1]);
    // The average line goes in before the price line, the reverse of the config order, so list
    // position 0 carries labels[1].
    indexLineDatas.add(avgLineData);
    indexLineDatas.add(priceLineData);
    return indexLineDatas;
  }

  /**
   * Copies one field per quote into an array of length end - start, and a null quote becomes NaN.
   * Example: start 2 and end 5 read indices 2 to 4 into slots 0 to 2.
   */
  private float[] extractValues(List<QuoteData> datas, int start, int end, Function<QuoteData, Float> getter) {
    float[] values = new float[end - start];
    for (int i = start, j = 0; i < end; i++, j++) {
      QuoteData data = datas.get(i);
      if (data != null) {
        values[j] = getter.apply(data).floatValue();
      } else {
        values[j] = Float.NaN;
      }
    }
    return values;
  }
}
