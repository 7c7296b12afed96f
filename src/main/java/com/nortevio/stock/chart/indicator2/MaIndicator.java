/*
 * Computes simple moving averages of close, one line per configured period. For an incremental
 * call, the running sum is rebuilt from the closes before startIndex, so no state is kept between
 * calls.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.MaConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class MaIndicator extends BaseIndicator {

    public MaIndicator() {
        super(new MaConfig());
    }

    private static float sumCloses(List<QuoteData> quoteDatas, int startIndex, int period) {
        float sumCloses;
        if (startIndex == 0) {
            sumCloses = quoteDatas.get(0).close;
        } else {
            sumCloses = 0;
            // Sums the closes in [startIndex - period, startIndex), clamped at 0.
            for (int index = Math.max(startIndex - period, 0);
                 index < startIndex; index++) {
                sumCloses += quoteDatas.get(index).close;
            }
        }
        return sumCloses;
    }

    /**
     * With period 5 and startIndex 10, the seed covers closes 5 to 9. At i = 10, close 10 is added
     * and close 5 removed, leaving exactly five closes.
     */
    public static float[] movingAverage(List<QuoteData> quoteDatas, int period, int startIndex, int endIndex) {
        float[] values = new float[endIndex - startIndex];
        float sumCloses = 0;
        if (startIndex > 0) {
            sumCloses = sumCloses(quoteDatas, startIndex, period);
        }
        for (int i = startIndex, index = 0; i < endIndex; i++, index++) {
            sumCloses += quoteDatas.get(i).close;
            // The first period - 1 bars have no full window and get NaN. With period 3 and closes
            // 1, 2, 3, 4 the result is NaN, NaN, 2, 3.
            if (i < period - 1) {
                values[index] = Float.NaN;
            } else {
                int removeIndex = i - period;
                // While the window is still filling (i below period), nothing is subtracted,
                // because the seed held fewer than period closes.
                if (removeIndex >= 0) {
                    sumCloses -= quoteDatas.get(removeIndex).close;
                }
                values[index] = sumCloses / period;
            }
        }
        return values;
    }

    @Override
    public String getName() {
        return "MA";
    }


    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> quoteDatas, int startIndex,
                                            int endIndex) {
        int[] periods = getParams().getPeriods();
        List<IndexLineData> results = new ArrayList<>(periods.length);
        for (int i = 0; i < periods.length; i++) {
            results.add(new IndexLineData(getParams().getLabels()[i],
                    movingAverage(quoteDatas, periods[i], startIndex, endIndex),
                    getParams().getColors()[i]));
        }
        return results;
    }
}
