/*
 * Computes the directional movement lines PDI, MDI, ADX and ADXR for quotes startIndex up to
 * endIndex. computeDmi makes one pass that fills per-bar plus move, minus move and true range,
 * sums the last n of them for PDI and MDI, averages m DX values for ADX, and averages ADX with its
 * value m slots back for ADXR. calculate reads n and m from the config periods and maps the four
 * arrays to labelled lines in that order.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.DmiConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class DmiIndicator extends BaseIndicator {

  public DmiIndicator() {
    super(new DmiConfig());
  }

  public static float[][] computeDmi(List<QuoteData> recentQuotes, int startIndex, int endIndex, int n, int m) {
    float[] pdi = new float[endIndex - startIndex];
    float[] mdi = new float[endIndex - startIndex];
    float[] adx = new float[endIndex - startIndex];
    float[] adxr = new float[endIndex - startIndex];

    // A null list returns a one-element outer array holding null instead of the four series.
    if(recentQuotes == null){
      return new float[1][];
    }else{
      float[] pdm = new float[endIndex - startIndex];
      float[] mdm = new float[endIndex - startIndex];
      float[] tr = new float[endIndex - startIndex];

      for(int i = startIndex, j = 0; i < endIndex; i++, j++){
        // The first slot has no previous bar to compare with, so every series starts with NaN;
        // each later slot reads quote i - 1.
        if (j == 0){
          pdm[j] = Float.NaN;
          mdm[j] = Float.NaN;
          tr[j] = Float.NaN;
          pdi[j] = Float.NaN;
          mdi[j] = Float.NaN;
          adx[j] = Float.NaN;
          adxr[j] = Float.NaN;
        }else{
          float pdm_diff = recentQuotes.get(i).high - recentQuotes.get(i - 1).high;
          float mdm_diff = recentQuotes.get(i - 1).low - recentQuotes.get(i).low;
          pdm[j] = pdm_diff;
          mdm[j] = mdm_diff;

          // Only the larger move counts. Example: high up 2 and low down 1 give pdm 2 and mdm 0;
          // equal moves give 0 to both.
          if (pdm_diff > 0 && pdm_diff > mdm_diff) {
            pdm[j] = pdm_diff;
          } else {
            pdm[j] = 0;
          }

          if (mdm_diff > 0 && mdm_diff > pdm_diff) {
            mdm[j] = mdm_diff;
          } else {
            mdm[j] = 0;
          }

          QuoteData curQuote = recentQuotes.get(i);
          QuoteData preQuote = recentQuotes.get(i - 1);
          float tr1 = Math.abs(curQuote.high - curQuote.low);
          float tr2 = Math.abs(curQuote.high - preQuote.close);
          float tr3 = Math.abs(curQuote.low - preQuote.close);
          // Example: high 12, low 11 and previous close 10 give max(1, 2, 1) = 2.
          tr[j] = Math.max(Math.max(tr1, tr2), tr3);

          // PDI and MDI start at slot n so the sums over slots j - n + 1 to j never reach slot 0's
          // NaN; with n 14 the first is slot 14.
          if (j >= n) {
            float sumMdm = 0, sumPdm = 0, sumTr = 0;
            for (int k = j - n + 1; k <= j; k++) {
              sumPdm += pdm[k];
              sumMdm += mdm[k];
              sumTr += tr[k];
            }
            // When the true-range sum is 0, PDI and MDI keep the array default of 0.
            if (sumTr != 0) {
              pdi[j] = 100 * sumPdm / sumTr;
              mdi[j] = 100 * sumMdm / sumTr;
            }

            // ADX needs m valid PDI and MDI slots ending at j, so the first is slot n - 1 + m,
            // which is 19 with 14 and 6. Slots where PDI + MDI is 0 add nothing but still count in
            // the division by m.
            if(j >= n - 1 + m){
              float sumDx = 0;
              for (int k = j - m + 1; k <= j; k++){
                if((mdi[k] + pdi[k]) != 0){
                  sumDx += (Math.abs(mdi[k] - pdi[k]) / (mdi[k] + pdi[k])) * 100;
                }
              }
              adx[j] = sumDx / m;
            }else{
              adx[j] = Float.NaN;
              adxr[j] = Float.NaN;
            }

            // ADXR also needs the ADX m slots earlier to be valid, so it starts at slot n - 1 +
            // 2m, which is 25 with the defaults.
            if(j >= n - 1 + 2*m){
              adxr[j] = (adx[j] + adx[j-m]) / 2;
            }else{
              adxr[j] = Float.NaN;
            }
          } else {
            pdi[j] = Float.NaN;
            mdi[j] = Float.NaN;
            adx[j] = Float.NaN;
            adxr[j] = Float.NaN;
          }
        }
      }
    }
    return new float[][] {
        pdi,
        mdi,
        adx,
        adxr
    };
  }

  @Override
  public String getName() {
    return "DMI";
  }

  @Override
  protected List<IndexLineData> calculate(String symbol, List<QuoteData> recentQuotes, int startIndex, int endIndex) {
    float[][] values = computeDmi(recentQuotes, startIndex, endIndex, getParams().getPeriods()[0], getParams().getPeriods()[1]);
    float[] pdi = values[0];
    float[] mdi = values[1];
    float[] adx = values[2];
    float[] adxr = values[3];

    List<IndexLineData> indexLineDatas = new ArrayList<>();

    IndexLineData pdiLineData = new IndexLineData(getParams().getLabels()[0], pdi, getParams().getColors()[0]);
    IndexLineData mdiLineData = new IndexLineData(getParams().getLabels()[1], mdi, getParams().getColors()[1]);
    IndexLineData adxLineData = new IndexLineData(getParams().getLabels()[2], adx, getParams().getColors()[2]);
    IndexLineData adxrLineData = new IndexLineData(getParams().getLabels()[3], adxr, getParams().getColors()[3]);

    indexLineDatas.add(pdiLineData);
    indexLineDatas.add(mdiLineData);
    indexLineDatas.add(adxLineData);
    indexLineDatas.add(adxrLineData);
    return indexLineDatas;
  }
}
