/*
 * Computes the commodity channel index for quotes startIndex up to endIndex with the period from
 * CciConfig. computeCci takes the first series SeriesBuilder returns for typicalPrice, then for
 * each position averages the last period typical prices and their mean absolute deviation, and
 * combines the three into CCI; calculate wraps the result in one labelled line.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.CciConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.SeriesBuilder;

import java.util.ArrayList;
import java.util.List;

public class CciIndicator extends BaseIndicator {

  public CciIndicator() {
    super(new CciConfig());
  }

  public static float[] computeCci(List<QuoteData> recentQuotes, int startIndex, int endIndex, int period) {
    // 典型价格 TP = (最高 + 最低 + 收盘) / 3
    float[] tp = SeriesBuilder.buildSeries(recentQuotes, startIndex, endIndex, CciIndicator::typicalPrice)[0];

    // 典型价格的移动平均 ma, 及典型价格相对移动平均的平均绝对偏差 md
    float[] ma = new float[endIndex - startIndex];
    float[] md = new float[endIndex - startIndex];
    for(int i = startIndex, j = 0; j < ma.length; i++, j++ ){
      // The window needs period quotes ending at i, so indices below period - 1 get NaN, and those
      // NaNs carry into cci; with 14, index 13 is the first filled.
      if (i < period - 1) {
        ma[j] = Float.NaN;
        md[j] = Float.NaN;
      } else {
        float s = 0;
        for (int k = i; k > i - period; k--) {
          s += typicalPrice(recentQuotes.get(k));
        }
        ma[j] = s / period;
        float sum = 0;
        // Sums over the period typical prices ending at i, each compared with the same ma[j].
        for (int k = i; k > i - period; k--) {
          sum += Math.abs(ma[j] - typicalPrice(recentQuotes.get(k)));
        }
        md[j] = sum / period;
      }
    }

    // CCI = (TP - MA) / MD / 0.015
    float[] cci = new float[endIndex - startIndex];
    for(int i = 0; i < cci.length; i++) {
      // Example: TP 103, MA 100 and MD 2 give (3 / 2) / 0.015 = 100. A zero deviation is float
      // division, which yields infinity or NaN rather than an exception.
      cci[i] = (tp[i]-ma[i])/md[i]/0.015f;
    }
    return cci;
  }

  private static float typicalPrice(QuoteData qd) {
    return (qd.high + qd.low + qd.close) / 3f;
  }


  @Override
  public String getName() {
    return "CCI";
  }

  @Override
  protected List<IndexLineData> calculate(String symbol, List<QuoteData> recentQuotes, int startIndex, int endIndex) {
    float[] cci = computeCci(recentQuotes, startIndex, endIndex, getParams().getPeriods()[0]);
    List<IndexLineData> indexLineDatas = new ArrayList<>();

    IndexLineData indexLineData = new IndexLineData(getParams().getLabels()[0], cci, getParams().getColors()[0]);
    indexLineDatas.add(indexLineData);
    return indexLineDatas;
  }
}
