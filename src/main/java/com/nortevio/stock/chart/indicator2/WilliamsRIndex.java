/*
 * Computes Williams %R lines, one per configured period, for bars begin..end-1. Each bar's value
 * compares its close with the highest high and lowest low of the window of period bars ending at
 * that bar, as found by compute.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.WrConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WilliamsRIndex extends BaseIndicator {
    public WilliamsRIndex() {
        super(new WrConfig());
    }

    @Override
    public String getName() {
        return "WR";
    }

    // Returns {highest high, lowest low} of the given quotes
    private static float[] compute(List<QuoteData> input) {
        // A non-empty list is required, since the last and first sorted elements are read.
        if (input == null) return null;

        float[] inReal = new float[input.size()];
        float[] inReal1 = new float[input.size()];
        for (int i = 0; i < input.size(); i++) {
            inReal[i] = input.get(i).high;
            inReal1[i] = input.get(i).low;
        }
        Arrays.sort(inReal);
        Arrays.sort(inReal1);

        return new float[]{inReal[input.size() - 1], inReal1[0]};
    }

    public static float[] computeWilliamsR(List<QuoteData> input, int optInTimePeriod, int begin, int end) {
        float[] result = new float[end - begin];
        int outIndex = 0;
        // Stops at the end of the list; output slots past it stay 0.
        for (int i = begin; i < end && i < input.size(); i++) {
            // NaN until a full window of optInTimePeriod bars exists.
            if (i < (optInTimePeriod - 1)) {
                result[outIndex] = Float.NaN;
            } else {
                float[] range = compute(input.subList(i - optInTimePeriod + 1, i + 1));
                float tmp = range[0] - input.get(i).close;
                // Example: highest high 20, lowest low 10, close 12 gives (20-12)/(20-10)*100 =
                // 80; a close at the high gives 0, and a flat window gives 0/0, which is NaN.
                result[outIndex] = (tmp / (range[0] - range[1])) * 100.0F;
            }
            outIndex++;
        }
        return result;
    }

    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> data, int begin, int end) {
        int[] lines = getParams().getPeriods();
        List<IndexLineData> lineDatas = new ArrayList<>(lines.length);

        // Labels and colors are read at the same index as each period.
        for (int i = 0; i < lines.length; i++) {
            int line = lines[i];
            lineDatas.add(new IndexLineData(getParams().getLabels()[i],
                    computeWilliamsR(data, line, begin, end),
                    getParams().getColors()[i]));
        }
        return lineDatas;
    }
}
