package com.nortevio.stock.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of bars of one line together with the instrument info it was loaded for.
 */
public class QuoteDataList {
    public CategoryInfo info;
    public List<QuoteData> data;

    /**
     * A copy with its own list (the bars themselves are shared) and its own info, so growing the
     * original list leaves the copy unchanged.
     */
    public QuoteDataList copy() {
        QuoteDataList copy = new QuoteDataList();
        copy.info = info == null ? null : info.copy();
        copy.data = data == null ? null : new ArrayList<>(data);
        return copy;
    }
}
