/*
 * Computes K, D and J lines. Each bar's RSV is taken over a look-back window, then smoothed
 * against the previous K and D. An incremental call starts mid-series, so K and D at the last
 * quote not flagged quotePrice are stored per key. They serve as the previous values when the next
 * call starts past index 1. Periods are read as RSV window, K smoothing, D smoothing.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.KdjConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KdjIndicator extends BaseIndicator {
    /**
     * Entries are keyed by the cache key plus "_lastK" or "_lastD".
     */
    private HashMap<String, Float> lastValues = new HashMap<>();

    public KdjIndicator() {
        super(new KdjConfig());
    }

    private float smooth(float src, float lastValue, float ex) {
        // Weighted average giving the new value weight 1 and the old weight ex-1. With src 80,
        // last 50 and ex 3: (80 + 100) / 3 = 60.
        return (src + (ex - 1) * lastValue) / ex;
    }

    private float calcRsv(List<QuoteData> data, int startIndex, int llvex) {
        float hhv = 50;
        // An index below llvex returns 50. Otherwise the window covers llvex bars ending at and
        // including startIndex.
        if (startIndex > llvex - 1) {
            hhv = data.get(startIndex).high;
        } else {
            return hhv;
        }
        float llv = data.get(startIndex).low;
        for (int j = startIndex - llvex + 1; j < startIndex; j++) {
            hhv = Math.max(data.get(j).high, hhv);
            llv = Math.min(data.get(j).low, llv);
        }

        // A flat window would divide by zero, so it yields the neutral 50.
        if (hhv == llv) {
            return 50;
        }
        // Close 12, low 10, high 15 gives (2 / 5) * 100 = 40.
        return (data.get(startIndex).close - llv) / (hhv - llv) * 100f;
    }

    @Override
    public String getName() {
        return "KDJ";
    }

    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> quoteDatas, int startIndex,
                                            int endIndex) {
        int[] periods = getParams().getPeriods();
        int llvex = periods[0];
        int p1_ex = periods[1];
        int p2_ex = periods[2];
        int size = endIndex - startIndex;
        float[] rsv = new float[size];
        float[] k = new float[size];
        float[] d = new float[size];
        float[] j = new float[size];
        // These stay NaN when no carried-over value exists for this key.
        float lastK = Float.NaN;
        float lastD = Float.NaN;
        if (lastValues.get(key + "_lastK") != null) {
            lastK = lastValues.get(key + "_lastK");
        }
        if (lastValues.get(key + "_lastD") != null) {
            lastD = lastValues.get(key + "_lastD");
        }
        int lastValidIndex = -1;

        for (int i = startIndex, index = 0; i < endIndex; i++, index++) {
            // The first two bars seed all four series with 50.
            if (i < 2) {
                rsv[index] = 50;
                k[index] = 50;
                d[index] = 50;
                j[index] = 50;
            }

            // From index 1 the RSV is overwritten; calcRsv itself still returns 50 until the
            // window fills.
            if (i > 0) {
                rsv[index] = calcRsv(quoteDatas, i, llvex);
            }
            float lastCalcK = 50;
            float lastCalcD = 50;
            // The first index of an incremental range takes its previous K and D from the stored
            // values, because earlier bars are not in this call's arrays.
            if (i == startIndex && i >= 1) {
                lastCalcK = lastK;
                lastCalcD = lastD;
            } else if (i != 0) {
                lastCalcK = k[index - 1];
                lastCalcD = d[index - 1];
            }
            if (i > 1) {
                k[index] = smooth(rsv[index], lastCalcK, p1_ex);
            } else if (i == 1) {
                k[index] = smooth(rsv[index], 50, p1_ex);
            }
            // At index 2, D is seeded from the previous K rather than the previous D.
            if (i == 2) {
                d[index] = smooth(k[index], lastCalcK, p2_ex);
            } else if (i > 2) {
                d[index] = smooth(k[index], lastCalcD, p2_ex);
            }
            if (i >= 2) {
                // K 60 and D 55 give J = 180 - 110 = 70.
                j[index] = 3f * k[index] - 2f * d[index];
            }
            // Only settled bars are stored. The last unflagged index is the one just before where
            // updateQuotes restarts, so provisional bars get recomputed from a settled base.
            if (!quoteDatas.get(i).quotePrice) {
                lastValidIndex = index;
            }
        }
        // Exactly three lines are added, in K, D, J order, which updateQuotes relies on when
        // merging by position.
        List<IndexLineData> results = new ArrayList<>(periods.length);
        results.add(new IndexLineData(getParams().getLabels()[0], k, getParams().getColors()[0]));
        results.add(new IndexLineData(getParams().getLabels()[1], d, getParams().getColors()[1]));
        results.add(new IndexLineData(getParams().getLabels()[2], j, getParams().getColors()[2]));
        if (lastValidIndex >= 0) {
            lastValues.put(key + "_lastK", k[lastValidIndex]);
            lastValues.put(key + "_lastD", d[lastValidIndex]);
        }
        return results;
    }
}
