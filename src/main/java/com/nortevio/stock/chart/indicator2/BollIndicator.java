/*
 * Produces Bollinger bands for quotes startIndex up to endIndex: a moving-average middle line,
 * with upper and lower lines a multiple of the standard deviation away. calculate reads the
 * average length and multiplier from the display periods, gets averages from
 * MaIndicator.movingAverage, passes them to computeStdDev, and returns the lines in mid, upper,
 * lower order to match BollConfig.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.BollConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class BollIndicator extends BaseIndicator {

  public BollIndicator() {
    super(new BollConfig());
  }

  @Override
  public String getName() {
    return "BOLL";
  }

  @Override
  protected List<IndexLineData> calculate(String symbol,
                                          List<QuoteData> recentQuotes,
                                          int startIndex,
                                          int endIndex) {
    int[] periods = getParams().getDisplayPeriods();
    int ma = periods[0];
    int p = periods[1];

    float[] mid = MaIndicator.movingAverage(recentQuotes, ma, startIndex, endIndex);
    float[] sd = computeStdDev(recentQuotes, mid, ma, startIndex, endIndex);
    float[] upperBand = new float[endIndex - startIndex];
    float[] middleBand = new float[endIndex - startIndex];
    float[] lowerBand = new float[endIndex - startIndex];

    for (int i = startIndex, j = 0; i < endIndex; i++, j++) {
      // Quotes before index ma get NaN on all three bands; with the default 26, index 26 is the
      // first with values.
      if(i < ma){
        upperBand[j] = Float.NaN;
        middleBand[j] = Float.NaN;
        lowerBand[j] = Float.NaN;
      }else{
        // Example: mid 10, sd 0.5 and p 2 give bands of 11, 10 and 9.
        upperBand[j] = mid[j] + (sd[j] * p);
        middleBand[j] = mid[j];
        lowerBand[j] = mid[j] - (sd[j] * p);
      }
    }

    List<IndexLineData> indexLineDatas = new ArrayList<>(3);
    IndexLineData midLineData = new IndexLineData(getParams().getLabels()[0], middleBand, getParams().getColors()[0]);
    IndexLineData upperLineData = new IndexLineData(getParams().getLabels()[1], upperBand, getParams().getColors()[1]);
    IndexLineData lowerLineData = new IndexLineData(getParams().getLabels()[2], lowerBand, getParams().getColors()[2]);
    indexLineDatas.add(midLineData);
    indexLineDatas.add(upperLineData);
    indexLineDatas.add(lowerLineData);
    return indexLineDatas;
  }

  /**
   * Population deviation: the squared gaps between mid[j] and the ma closes ending at i are summed
   * and divided by ma before the square root. Example: closes 9 and 11 with mid 10 and ma 2 give
   * sqrt((1 + 1) / 2) = 1.
   */
  private float[] computeStdDev(List<QuoteData> recentQuotes, float[] mid, int ma, int startIndex, int endIndex) {
    float[] sd = new float[endIndex - startIndex];
    for (int i = startIndex, j = 0; i < endIndex; i++, j++) {

      if (i < ma) {
        sd[j] = Float.NaN;
      } else {

        float sum = 0;
        for (int k = i - ma + 1; k <= i; k++) {
          sum += Math.pow(recentQuotes.get(k).close - mid[j], 2);
        }
        sd[j] = (float) Math.sqrt(sum / ma);
      }
    }
    return sd;
  }

}
