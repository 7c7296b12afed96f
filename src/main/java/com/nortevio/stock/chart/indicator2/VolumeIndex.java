/*
 * Produces a single volume line for bars begin..end-1, copying each quote's volume into a float
 * array.
 */
package com.nortevio.stock.chart.indicator2;

import com.nortevio.stock.chart.indicator.config.VolumeConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public class VolumeIndex extends BaseIndicator {
    public VolumeIndex() {
        super(new VolumeConfig());
    }

    @Override
    public String getName() {
        return "VOLUME";
    }

    /**
     * Applies f to every item in order; the array matches the list size, so an empty list gives an
     * empty array.
     */
    public static float[] mapToFloats(List<QuoteData> items, Function<QuoteData, Float> f) {
        int volume = items.size();
        float[] result = new float[volume];
        for (int i = 0; i < volume; i++) {
            result[i] = f.apply(items.get(i));
        }
        return result;
    }

    @Override
    protected List<IndexLineData> calculate(String key, List<QuoteData> data, int begin, int end) {
        // subList keeps positions relative to begin, so index 0 of the result is bar begin.
        float[] volume = mapToFloats(data.subList(begin, end), input -> (float) input.volume);

        List<IndexLineData> lineDatas = new ArrayList<>(1);

        lineDatas.add(new IndexLineData(getParams().getLabels()[0],
                volume, getParams().getColors()[0], true));
        return lineDatas;
    }
}
