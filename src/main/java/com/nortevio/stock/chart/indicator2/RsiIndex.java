/*
 * Computes two RSI lines with Wilder smoothing, one for each of the first two configured periods.
 * Gains and losses are derived for the whole list, then computeRsi fills RSI values only for bars
 * begin..end-1. Per-key running averages in stateByKey let a later call whose range starts past
 * the seed bar continue from the averages the previous call left, and each period keeps its own up
 * and down state.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.RsiConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RsiIndex extends BaseIndicator {

    public RsiIndex() {
        super(new RsiConfig());
    }

    @Override
    public String getName() {
        return "RSI";
    }

    /**
     * Keyed by the caller's key plus a suffix; entries are created lazily in calculate and never
     * removed.
     */
    private HashMap<String, RsiState> stateByKey = new HashMap<>();

    class RsiState {
        /**
         * NaN until computeRsi saves a value, so a partial range read before that yields NaN
         * averages and RSI.
         */
        public float lastAverage = Float.NaN;
    }

    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> data, int begin, int end) {
        int periodN = getParams().getPeriods()[0];
        int periodM = getParams().getPeriods()[1];

        if (stateByKey.get(key + "_lastUpAvgN") == null) {
            stateByKey.put(key + "_lastUpAvgN", new RsiState());
        }
        if (stateByKey.get(key + "_lastDownAvgN") == null) {
            stateByKey.put(key + "_lastDownAvgN", new RsiState());
        }
        if (stateByKey.get(key + "_lastUpAvgM") == null) {
            stateByKey.put(key + "_lastUpAvgM", new RsiState());
        }
        if (stateByKey.get(key + "_lastDownAvgM") == null) {
            stateByKey.put(key + "_lastDownAvgM", new RsiState());
        }

        RsiState lastUpAvgN = stateByKey.get(key + "_lastUpAvgN");
        RsiState lastDownAvgN = stateByKey.get(key + "_lastDownAvgN");
        RsiState lastUpAvgM = stateByKey.get(key + "_lastUpAvgM");
        RsiState lastDownAvgM = stateByKey.get(key + "_lastDownAvgM");

        // Sized to the full list and indexed by absolute bar position, since smoothing needs every
        // earlier bar and not just the output range.
        float[] gains = new float[data.size()];
        float[] losses = new float[data.size()];

        computeGainsAndLosses(gains, losses, data);

        float[] rsiNs = computeRsi(data, periodN, gains, losses, begin, end,
                lastUpAvgN, lastDownAvgN, true);

        float[] rsiMs = computeRsi(data, periodM, gains, losses, begin, end,
                lastUpAvgM, lastDownAvgM, true);

        List<IndexLineData> lineDatas = new ArrayList<>();

        // The first line pairs the second period's values with the first label and color; the
        // second line pairs the first period's values with the second label and color.
        lineDatas.add(new IndexLineData(getParams().getLabels()[0], rsiMs, getParams().getColors()[0]));
        lineDatas.add(new IndexLineData(getParams().getLabels()[1], rsiNs, getParams().getColors()[1]));

        return lineDatas;
    }

    private void computeGainsAndLosses(float[] gains, float[] losses,
                               List<QuoteData> data) {

        int len = data.size();
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                gains[i] = Float.NaN;
                losses[i] = Float.NaN;
                continue;
            }

            float currentClose = data.get(i).close;
            float previousClose = data.get(i - 1).close;
            // Example: close 10 then 12 gives gain 2 and loss 0; 12 then 11 gives gain 0 and loss
            // 1.
            gains[i] = Math.max(currentClose - previousClose, 0);
            losses[i] = Math.max(previousClose - currentClose, 0);
        }
    }

    private float[] computeRsi(List<QuoteData> data, int period, float[] gains, float[] losses,
                               int begin, int end, RsiState lastUpAvg, RsiState lastDownAvg,
                               boolean updateState) {
        int outSize = end - begin;
        float[] upAvg = new float[outSize];
        float[] downAvg = new float[outSize];
        float[] rsi = new float[outSize];
        // Output index of the last bar whose quotePrice flag is false; only that bar's averages
        // are saved as state.
        int lastNonNan = -1;

        int outIndex = 0;
        for (int i = begin; i < end; i++) {
            if (i < period) {
                upAvg[outIndex] = Float.NaN;
                downAvg[outIndex] = Float.NaN;
                rsi[outIndex] = Float.NaN;
            } else {
                if (i == period) {
                    // Seed is the plain mean of gains at indices 1..period, so index 0's NaN is
                    // skipped; this bar is seeded only when the range covers it.
                    upAvg[outIndex] = averageIgnoringNaN(gains, 1, period + 1, period);
                    downAvg[outIndex] = averageIgnoringNaN(losses, 1, period + 1, period);
                }
                if (i >= (period + 1)) {
                    float currentUpAvg, currentDownAvg;
                    // The first bar of a partial range continues from the stored averages
                    if (i == begin && begin > period) {
                        // upAvg has no entry before outIndex 0, so the first bar of the range uses
                        // the averages saved by an earlier call for this key.
                        currentUpAvg = lastUpAvg.lastAverage;
                        currentDownAvg = lastDownAvg.lastAverage;
                    } else {
                        currentUpAvg = upAvg[outIndex - 1];
                        currentDownAvg = downAvg[outIndex - 1];
                    }
                    // Wilder step: with period 6, previous average 1.2 and gain 0.6, (1.2*5+0.6)/6
                    // = 1.1.
                    upAvg[outIndex] = (currentUpAvg * (period - 1) + gains[i]) / period;
                    downAvg[outIndex] = (currentDownAvg * (period - 1) + losses[i]) / period;
                }
                if (i >= period) {
                    // Example: up average 2 and down average 1 give 66.7; if both are 0 the result
                    // is NaN from 0/0.
                    rsi[outIndex] = 100f * upAvg[outIndex] / (upAvg[outIndex] + downAvg[outIndex]);
                }
                if (!data.get(i).quotePrice) {
                    lastNonNan = outIndex;
                }
            }
            outIndex++;
        }
        if (updateState && lastNonNan >= 0) {
            lastUpAvg.lastAverage = upAvg[lastNonNan];
            lastDownAvg.lastAverage = downAvg[lastNonNan];
        }
        return rsi;
    }

    /**
     * Divides by optInTimePeriod rather than by the count of non-NaN values, so NaN entries pull
     * the mean down as zeros.
     */
    private float averageIgnoringNaN(float[] input, int beginIdx, int endIdx, int optInTimePeriod) {
        float total = 0f;
        for (int i = beginIdx; i < endIdx; i++) {
            total += Float.isNaN(input[i]) ? 0 : input[i];
        }
        return total / (float) optInTimePeriod;
    }
}
