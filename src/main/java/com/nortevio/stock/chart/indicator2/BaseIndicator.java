/*
 * Caches quote lists and computed indicator lines per category, line type and adjustment type, and
 * chooses between a full recalculation and an incremental one. putQuotes recalculates from index 0
 * when no lines are cached or when the new list's first element is not the same object as the
 * cached one. For the avg line type it also does so when the first cached line is empty or starts
 * with zero. Otherwise updateQuotes recalculates only the tail and merges it into the cached
 * lines. Subclasses supply calculate and may keep their own per-key carry-over state under the
 * same key string.
 */
package com.nortevio.stock.chart.indicator2;

import android.util.Log;

import com.nortevio.stock.chart.indicator.Indicator;
import com.nortevio.stock.chart.indicator.IndicatorParams;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.HashMap;
import java.util.List;

public abstract class BaseIndicator implements Indicator {
    /**
     * Holds the list reference passed in, not a copy. It is only written by a full calculation, or
     * by an incremental one that produced lines.
     */
    private HashMap<String, List<QuoteData>> quoteCache = new HashMap<>();
    /**
     * Each entry holds the lines exactly as calculate returned them; updateQuotes later changes
     * these same objects in place.
     */
    protected HashMap<String, List<IndexLineData>> lineCache = new HashMap<>();
    protected IndicatorParams params;

    public BaseIndicator(IndicatorParams params) {
        this.params = params;
    }

    private String buildKey(String categoryId, LineType lineType, FQType fqType) {
        // Joins the three parts with underscores. Subclasses receive this key in calculate and
        // build their carry-over entries from it.
        return String.format("%s_%s_%s", categoryId, lineType.value, fqType.name());
    }

    private void removeCache(String categoryId, LineType lineType, FQType fqType) {
        lineCache.remove(buildKey(categoryId, lineType, fqType));
    }

    @Override
    public List<IndexLineData> getIndexLines(String categoryId, LineType lineType, FQType fqType) {
        // Returns null when nothing has been cached for this key.
        return lineCache.get(buildKey(categoryId, lineType, fqType));
    }

    /**
     * calculate指标线
     *
     * @param key        缓存的key
     * @param quoteDatas K数据
     * @param startIndex 开始计算的index，包含startIndex
     * @param endIndex   结束计算的index，不包含endIndex
     */
    protected abstract List<IndexLineData> calculate(String key, List<QuoteData> quoteDatas, int startIndex,
                                                     int endIndex);

    @Override
    public void putQuotes(String categoryId, LineType lineType, List<QuoteData> quoteDatas, FQType fqType) {
        // Null or empty input leaves both caches untouched, so the previously shown lines stay.
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            return;
        }
        List<IndexLineData> oldIndexLines = getIndexLines(categoryId, lineType, fqType);
        List<QuoteData> oldQuoteDatas = getQuotes(categoryId, lineType, fqType);
        // Uses identity (==), not equals: the incremental path needs the caller to pass a list
        // whose first QuoteData is the very object cached before.
        boolean isOldQuotesExists = oldQuoteDatas != null && !oldQuoteDatas.isEmpty()
                && oldQuoteDatas.get(0) == quoteDatas.get(0);
        // For avg lines, a cached first line starting with 0 forces a full recalculation even when
        // the quotes match.
        if (lineType == LineType.avg) {
            isOldQuotesExists = isOldQuotesExists && oldIndexLines != null && !oldIndexLines.isEmpty()
                    && oldIndexLines.get(0).data.length > 0 && oldIndexLines.get(0).data[0] != 0;
        }
        if (oldIndexLines == null || oldIndexLines.isEmpty() || !isOldQuotesExists) {
            long start = System.currentTimeMillis();
            String key = buildKey(categoryId, lineType, fqType);
            quoteCache.put(key, quoteDatas);
            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                // A full calculation covers the whole range [0, size).
                lineCache.put(key, calculate(key, quoteDatas, 0, quoteDatas.size()));
            } else {
                removeCache(categoryId, lineType, fqType);
            }
            Log.d("IndexLine",
                    "=====set data use time: " + (System.currentTimeMillis() - start) + " for key: " + buildKey(categoryId, lineType, fqType)
                            + ", indexName: " + getName());
        } else {
            Log.d("IndexLine", String.format("=====set data of addOrUpdateLastedDatas for categoryId: %s, lineType: %s, indexName: %s, FQType: %s",
                    categoryId, lineType.name, getName(), fqType));
            // The cached lines are non-empty on this branch, so updateQuotes goes on to the
            // incremental path instead of calling back here.
            updateQuotes(categoryId, lineType, quoteDatas, fqType);
        }
    }

    public IndicatorParams getParams() {
        return params;
    }

    @Override
    public List<QuoteData> getQuotes(String categoryId, LineType lineType, FQType fqType) {
        return quoteCache.get(buildKey(categoryId, lineType, fqType));
    }

    @Override
    public void updateQuotes(String categoryId, LineType lineType, List<QuoteData> quoteDatas, FQType fqType) {
        List<IndexLineData> oldIndexLines = getIndexLines(categoryId, lineType, fqType);
        if (oldIndexLines == null || oldIndexLines.isEmpty()) {
            putQuotes(categoryId, lineType, quoteDatas, fqType);
            return;
        }
        long start = System.currentTimeMillis();

        List<QuoteData> oldQuoteDatas = getQuotes(categoryId, lineType, fqType);
        // Counts trailing cached quotes flagged quotePrice, since their values may still change.
        // For example, 10 old quotes with the last 2 flagged give invalidCount 2.
        int lastValidDataIndex = oldQuoteDatas.size() - 1;
        int invalidCount = 0;
        while (lastValidDataIndex >= 0 && oldQuoteDatas.get(lastValidDataIndex).quotePrice) {
            invalidCount++;
            lastValidDataIndex--;
        }

        // Recalculation restarts that many slots before the end of the cached first line. A line
        // of length 10 with invalidCount 2 gives startIndex 8, so indices 8 onward are recomputed.
        // The result is clamped at 0.
        int startIndex = Math.max(oldIndexLines.get(0).data.length - invalidCount, 0);
        // When the new list is no longer than startIndex, nothing is recomputed and neither cache
        // changes.
        if (startIndex < quoteDatas.size()) {
            List<IndexLineData> lastIndexLineDatas = calculate(buildKey(categoryId, lineType, fqType),
                    quoteDatas, startIndex, quoteDatas.size());
            // A null or empty result, such as MACD's for an empty range or KP's on failure, leaves
            // both caches as they were.
            if (lastIndexLineDatas != null && !lastIndexLineDatas.isEmpty()) {
                quoteCache.put(buildKey(categoryId, lineType, fqType), quoteDatas);
                for (int i = 0; i < lastIndexLineDatas.size(); i++) {
                    // Lines are matched by position, so calculate must return them in the same
                    // order and count as in the full calculation.
                    oldIndexLines.get(i).updateOrAddData(lastIndexLineDatas.get(i).data, startIndex);
                }
            }

            Log.d("IndexLine",
                    "=====addOrUpdateLastedDatas use time: " + (System.currentTimeMillis() - start) + " for key: "
                            + buildKey(categoryId, lineType, fqType) + ", indexName: " + getName());
        }
    }
}
