/*
 * Builds a cumulative volume line. It starts from the first bar's volume. Each later bar adds its
 * volume, scaled by where the close sits within the bar's range and signed by whether the close
 * rose or fell against the previous close. Every call recomputes from index 0 and returns only the
 * [startIndex, endIndex) slice, so no state is kept.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.ObvConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class ObvIndicator extends BaseIndicator {

    public ObvIndicator() {
        super(new ObvConfig());
    }

    private static float returnOBV(float volume, float high, float low, float close,
                                   int direction) {
        if (high == low) {
            return volume * direction;
        }
        // The scale runs from -1 to 1. High 10, low 8 and close 9.5 give (1.5 - 0.5) / 2 = 0.5, so
        // a volume of 1000 contributes 500 times the direction. A bar with equal high and low uses
        // its full volume.
        return ((close - low) - (high - close)) / (high - low) * volume * direction;
    }


    private static int isRising_falling(float current, float last) {
        // An unchanged close counts as rising.
        if (current >= last) {
            return 1;
        }
        return -1;
    }

    public static float[] computeObv(List<QuoteData> quoteDatas, int startIndex, int endIndex) {
        // Sized to endIndex because the whole prefix is accumulated before slicing.
        float[] obvCache = new float[endIndex];
        float[] values = new float[endIndex - startIndex];

        // Null or empty input returns zeros of the range length.
        if (quoteDatas == null || quoteDatas.size() == 0) {
            return values;
        }

        int direction = 0;
        // i and j always move together here, so both index the same bar.
        for (int i = 0, j = 0; i < endIndex; i++, j++) {
            QuoteData data = quoteDatas.get(i);
            if (j == 0) {
                obvCache[j] = (float) data.volume;
            } else {
                QuoteData preData = quoteDatas.get(i - 1);
                direction = isRising_falling(data.close, preData.close);
                float lower = returnOBV((float) data.volume, data.high, data.low, data.close, direction);
                obvCache[j] = obvCache[j - 1] + lower;
            }
            // Bars before startIndex only feed the running total.
            if (i >= startIndex) {
                values[i - startIndex] = obvCache[j];
            }
        }
        return values;
    }

    @Override
    public String getName() {
        return "OBV";
    }

    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> quoteDatas, int startIndex,
                                            int endIndex) {
        float[] obvValues = computeObv(quoteDatas, startIndex, endIndex);
        List<IndexLineData> results = new ArrayList<>();
        results.add(new IndexLineData(getParams().getLabels()[0], obvValues, getParams().getColors()[0]));
        return results;
    }
}
