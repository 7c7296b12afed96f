/*
 * Builds an adaptive trend line from Kaufman adaptive moving averages of close, and marks buy and
 * sell signals directly on the QuoteData objects through kpBs. It recalculates over the whole list
 * on every call, whatever startIndex is. It then slices the trend line to the requested range,
 * while signals are written into every quote. The two averages use fixed parameters 7/5/9 and
 * 17/15/14 rather than params. Any exception, such as a list too short for either average, makes
 * calculate return null.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.KpConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 买入卖出信号 kp=0,卖点 kp=1,买点
 */
public class KpIndicator extends BaseIndicator {

    public KpIndicator() {
        super(new KpConfig());
    }

    private float[] extractValues(List<QuoteData> quoteDatas, int startIndex, int endIndex,
                                  Function<QuoteData, Float> getter) {
        // Null quotes contribute 0.
        float[] values = new float[endIndex - startIndex];
        for (int i = startIndex, j = 0; i < endIndex; i++, j++) {
            QuoteData data = quoteDatas.get(i);
            if (data != null) {
                values[j] = getter.apply(data);
            } else {
                values[j] = 0;
            }
        }
        return values;
    }


    /**
     * 自适应移动平均线
     *
     * @param N  计算的周期
     * @param M1 快速衰减期数
     * @param M2 慢速衰减期数
     */
    public static float[] kaufmanAdaptive(float[] closes, int N, float M1, float M2)
            throws Exception {

        // 快速平滑常数
        float fastEf = 2 / (M1 + 1);
        // 慢速平滑常数
        float slowEf = 2 / (M2 + 1);
        // The output has the same length as closes.
        float[] ama = new float[closes.length];
        // Needs more than N closes; N or fewer throws.
        if (closes.length <= N) {
            throw new Exception("data is to short to calculate");
        }
        // 前N个数据，用收盘价填充
        System.arraycopy(closes, 0, ama, 0, N);
        // The efficiency ratio er is net change over N bars divided by the sum of the N step
        // changes, from 0 for choppy moves to 1 for a straight run. sc squares a blend between the
        // slow and fast constants. With M1 5 and M2 9, fast is 0.333 and slow is 0.2. An er of 0.5
        // gives (0.0667 + 0.2)^2 ≈ 0.071, so the average moves about 7% of the gap toward the
        // close.
        for (int j = N; j < closes.length; j++) {
            // 变动值
            float vi = Math.abs(closes[j] - closes[j - N]);
            float vn = 0;
            // Sums steps from j-N+1 to j; the lowest closes index read is j-N, which is at least
            // 0.
            for (int m = j; m >= j - N + 1; m--) {
                vn += Math.abs(closes[m] - closes[m - 1]);
            }
            // 变动率
            float er;
            // A flat window gives er 0, so the slow constant applies.
            if (vn == 0) {
                er = 0;
            } else {
                er = vi / vn;
            }
            // 平滑常数
            float sc = (float) Math.pow(er * (fastEf - slowEf) + slowEf, 2);
            ama[j] = ama[j - 1] + sc * (closes[j] - ama[j - 1]);

        }
        return ama;
    }

    /**
     * 计算自适应趋势线
     *
     * @return [0]:买点， [1]:卖点， [2]:自适应趋势线
     */
    public static float[][] computeBuySell(float[] closes, int n1, float short1, float long1, int n2, float short2,
                                           float long2) throws Exception {
        // 生成第一条自适应趋势线
        float AMA1[] = kaufmanAdaptive(closes, n1, short1, long1);
        // 生成第二条自适应趋势线
        float AMA2[] = kaufmanAdaptive(closes, n2, short2, long2);
        // 斜率
        float AMA2_slope[] = new float[AMA2.length];
        AMA2_slope[0] = 0;
        for (int i = 1; i < AMA2.length; i++) {
            // Ratio of consecutive values of the second average, where 1.0 means flat.
            AMA2_slope[i] = AMA2[i] / AMA2[i - 1];
        }

        // 默认n2 > n1，计算买入信号
        if (AMA1.length == 1) {
            AMA1 = new float[closes.length];
            for (int j = 0; j < AMA1.length; j++) {
                AMA1[j] = 1;
            }
        }
        if (closes.length == 1) {
            closes = new float[AMA1.length];
            for (int j = 0; j < closes.length; j++) {
                closes[j] = 1;
            }
        }
        // 股价与n1周期的自适应趋势线交叉
        float AMA1Cross[] = new float[AMA1.length];
        for (int i = 0; i < AMA1.length; i++) {
            AMA1Cross[i] = closes[i] - AMA1[i];
        }
        // 股价与n1自适应趋势线交叉点
        float AMA1CrossClose[] = new float[AMA1Cross.length];
        AMA1CrossClose[0] = 0;
        for (int i = 1; i < AMA1Cross.length; i++) {
            // Marks 1 where the close moves from at or below the first average to above it;
            // differences of -0.2 and then 0.1 give 1.
            int a = AMA1Cross[i - 1] <= 0 ? 1 : 0;
            int b = AMA1Cross[i] > 0 ? 1 : 0;
            AMA1CrossClose[i] = a * b;
        }
        // 满足上升趋势的买入信号出现
        float[] buy = new float[AMA1CrossClose.length];
        for (int i = 0; i < AMA1CrossClose.length; i++) {
            // A cross counts as a buy only while the second average rose by less than 0.3% on that
            // bar.
            buy[i] = AMA1CrossClose[i] * (AMA2_slope[i] < 1.003 ? 1 : 0);
        }

        // 默认n2 > n1，计算卖出信号
        // 股价与n1周期的自适应趋势线交叉
        float[] AMA1Cross2 = new float[AMA1.length];
        for (int i = 0; i < AMA1.length; i++) {
            // Mirror of the buy cross: marks where the close moves from at or above the first
            // average to below it.
            AMA1Cross2[i] = AMA1[i] - closes[i];
        }
        // 股价与n1自适应趋势线交叉点
        float[] AMA1CrossClose2 = new float[AMA1Cross2.length];
        AMA1CrossClose2[0] = 0;
        for (int i = 1; i < AMA1CrossClose2.length; i++) {
            int a = AMA1Cross2[i - 1] <= 0 ? 1 : 0;
            int b = AMA1Cross2[i] > 0 ? 1 : 0;
            AMA1CrossClose2[i] = a * b;
        }
        // 卖出信号出现
        float[] sell = AMA1CrossClose2;
        // All three arrays have the length of closes.
        return new float[][]{buy, sell, AMA1};
    }

    @Override
    public String getName() {
        return "KP";
    }

    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> quoteDatas, int startIndex,
                                            int endIndex) {
        List<IndexLineData> results = new ArrayList<>();
        // Closes are taken over the whole list, not only [startIndex, endIndex).
        float[] closes = extractValues(quoteDatas, 0, quoteDatas.size(), (quoteData) -> quoteData.close);
        try {
            List<QuoteData> kpQuotes = quoteDatas.subList(0, quoteDatas.size());
            float[][] bss = computeBuySell(closes, 7, 5, 9, 17, 15, 14);
            for (int i = 0; i < kpQuotes.size(); i++) {
                QuoteData kpData = kpQuotes.get(i);
                // Buy and sell cannot both be 1 at one index, since one needs the close above the
                // average and the other below. Quotes with neither keep their earlier kpBs.
                if (bss[0][i] == 1) {
                    kpData.kpBs = 1;
                }
                if (bss[1][i] == 1) {
                    kpData.kpBs = 0;
                }
            }
            // Only the requested range is returned, so updateOrAddData receives values aligned to
            // startIndex.
            float[] values = Arrays.copyOfRange(bss[2], startIndex, endIndex);
            results.add(new IndexLineData(getParams().getLabels()[0], values, getParams().getColors()[0]));
        } catch (Exception e) {
            e.printStackTrace();
            // putQuotes caches this null; updateQuotes skips the merge.
            results = null;
        }
        return results;
    }
}
