/*
 * Computes DIF (short EMA minus long EMA of close), DEA (EMA of DIF) and bars of (DIF - DEA) * 2.
 * The short, long and signal EMA values at the last quote not flagged quotePrice are stored per
 * key. A later incremental call starting at the next index continues the recursion from them
 * without the earlier closes. Periods are read as short, signal, long.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.MacdConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MacdIndicator extends BaseIndicator {
    /**
     * Keys are the cache key plus "_lastAX", "_lastBX" or "_lastDEA".
     */
    private HashMap<String, Float> lastValues = new HashMap<>();

    public MacdIndicator() {
        super(new MacdConfig());
    }

    private float smoothingFactor(int period) {
        // Period 12 gives 2 / 13 ≈ 0.154.
        return 2f / (period + 1);
    }

    private float[] extractValues(List<QuoteData> quoteDatas, int startIndex, int endIndex,
                                  Function<QuoteData, Float> getter) {
        float[] values = new float[endIndex - startIndex];
        for (int i = startIndex, j = 0; i < endIndex; i++, j++) {
            values[j] = getter.apply(quoteDatas.get(i));
        }
        return values;
    }

    /**
     * values is indexed relative to the range, while i is absolute. Index 0 seeds with its own
     * value, the first index of a later range uses lastValue, and every other index uses the
     * previous element. With lastEma 10, value 13 and sf 0.154, the result is ≈ 10.46.
     */
    private float[] ema(float[] values, int period, int startIndex, int endIndex, float lastValue) {
        float[] emas = new float[endIndex - startIndex];
        float sf = smoothingFactor(period);
        for (int i = startIndex, j = 0; i < endIndex; i++, j++) {
            if (i == 0) {
                emas[j] = values[j];
            } else {
                float lastEma = lastValue;
                if (i > startIndex) {
                    lastEma = emas[j - 1];
                }
                emas[j] = lastEma + sf * (values[j] - lastEma);
            }
        }
        return emas;
    }

    private float[] combine(float[] a, float[] b, BinaryOp<Float, Float, Float> op) {
        int size = a.length;
        float[] results = new float[size];
        for (int i = 0; i < size; i++) {
            // Reads b at every index of a, so b must be at least as long as a.
            results[i] = op.apply(a[i], b[i]);
        }
        return results;
    }

    @Override
    public String getName() {
        return "MACD";
    }

    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> quoteDatas, int startIndex,
                                            int endIndex) {
        // An empty range returns null, which updateQuotes treats as nothing to merge.
        if (startIndex == endIndex) {
            return null;
        }

        // When nothing is stored for this key, the recursion starts from 0.
        float lastE1 = 0;
        float lastE2 = 0;
        float lastDEA = 0;
        if (lastValues.get(key + "_lastAX") != null) {
            lastE1 = lastValues.get(key + "_lastAX");
        }
        if (lastValues.get(key + "_lastBX") != null) {
            lastE2 = lastValues.get(key + "_lastBX");
        }
        if (lastValues.get(key + "_lastDEA") != null) {
            lastDEA = lastValues.get(key + "_lastDEA");
        }

        int[] periods = getParams().getPeriods();
        float[] values = extractValues(quoteDatas, startIndex, endIndex, (quoteData) -> quoteData.close);
        int shortPeriod = periods[0];
        int signalPeriod = periods[1];
        int longPeriod = periods[2];
        float[] emasShort = ema(values, shortPeriod, startIndex, endIndex, lastE1);
        float[] emasLong = ema(values, longPeriod, startIndex, endIndex, lastE2);
        float[] difValues = combine(emasShort, emasLong, (x, y) -> x - y);
        float[] deaValues = ema(difValues, signalPeriod, startIndex, endIndex, lastDEA);
        float[] macdValues = combine(difValues, deaValues, (x, y) -> (x - y) * 2);
        List<IndexLineData> rtnList = new ArrayList<>(3);
        rtnList.add(new IndexLineData(getParams().getLabels()[0], difValues, getParams().getColors()[0]));
        rtnList.add(new IndexLineData(getParams().getLabels()[1], deaValues, getParams().getColors()[1]));
        rtnList.add(new IndexLineData(getParams().getLabels()[2], macdValues, getParams().getColors()[2], true));

        //获取到最后一个有效的 Index 并将其对应的值缓存下来
        int lastValidIndex = emasShort.length - 1;
        int count = 0;
        // Counts trailing quotes in the range flagged quotePrice. In a range of 5 with the last
        // one flagged, index 3 is stored. If every quote is flagged the index goes negative and
        // the earlier stored state is kept.
        int lastEndIndex = endIndex - 1;
        while (lastEndIndex >= startIndex && quoteDatas.get(lastEndIndex).quotePrice) {
            count++;
            lastEndIndex--;
        }
        lastValidIndex = lastValidIndex - count;
        if (lastValidIndex >= 0) {
            lastValues.put(key + "_lastAX", emasShort[lastValidIndex]);
            lastValues.put(key + "_lastBX", emasLong[lastValidIndex]);
            lastValues.put(key + "_lastDEA", deaValues[lastValidIndex]);
        }
        return rtnList;
    }

    public interface BinaryOp<F1, F2, T> {
        T apply(F1 f1, F2 f2);
    }
}
