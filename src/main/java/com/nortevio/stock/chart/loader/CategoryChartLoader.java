/*
 * Decides which sub-loader fetches, saves and assembles chart series for one instrument, and keeps
 * one loader per category id in a small shared cache. Category types 1 and 2 go to the index
 * manager for index ids and to the chart data source otherwise. Every other type is split by line
 * type among the minute-line, daily, weekly, monthly and minute-K loaders. Each sub-loader gets
 * this loader at construction and calls back into it for caches, result wrapping and cache
 * clearing. The base-class hooks for saving, load gating and history paging are overridden with
 * the same type split.
 */
package com.nortevio.stock.chart.loader;

import com.nortevio.stock.chart.db.KLineDataHelper;
import com.nortevio.stock.chart.indicator.IndicatorFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.BoundedCache;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.QuoteConverter;
import com.nortevio.stock.chart.util.QuoteFormatter;

import java.util.List;

import org.joda.time.Days;

import rx.Observable;

/**
 * 按品种类型分派图表数据的加载与计算
 */
public class CategoryChartLoader extends BaseDataProvider {

    /**
     * Capacity 8, keyed by category id. When an id is no longer found, getInstance builds a new
     * loader with empty sub-loaders, so per-instrument state lasts only while its entry stays in
     * the cache.
     */
    private static BoundedCache<String, CategoryChartLoader> instanceCache = new BoundedCache<>(8);

    /**
     * Serves the avg and avg5d lines for type 0 categories. It also holds the quotation info and
     * latest quotation that getFirstSellMoney and getFiveOrder read.
     */
    private MinuteLineManager avgLoader;

    private DailyQuoteLoader dayLoader;
    private CategoryDataLoader minuteLoader;
    private MonthlyQuoteLoader monthLoader;
    private QuoteLoader weekLoader;

    /**
     * Handles the lines of non-index type 1 and 2 categories, and receives onResume and onPause
     * for every non-zero type, index ids included.
     */
    private ChartDataSource stockDataSource;
    private IndexQuoteManager indexDataSource;

    /**
     * Set only through setLineType and used for the info attached to built lists. It is separate
     * from the lineType arguments that the load methods receive.
     */
    protected LineType lineType;

    public CategoryChartLoader(CategoryInfo categoryInfo) {
        super(categoryInfo);
        avgLoader = new MinuteLineManager(this);
        dayLoader = new DailyQuoteLoader(this);
        minuteLoader = new CategoryDataLoader(this);
        monthLoader = new MonthlyQuoteLoader(this);
        weekLoader = new QuoteLoader(this);

        stockDataSource = new ChartDataSource(this);
        indexDataSource = new IndexQuoteManager(this);
    }

    /**
     * Double-checked lookup: the first unlocked get avoids taking the lock on a hit, and the
     * second get inside the lock stops two threads from each creating a loader for the same id. A
     * different CategoryInfo object with the same id replaces the stored one, so the loader uses
     * the caller's current fields.
     */
    public static CategoryChartLoader getInstance(CategoryInfo categoryInfo) {
        if (instanceCache.get(categoryInfo.id) == null) {
            synchronized (CategoryChartLoader.class) {
                if (instanceCache.get(categoryInfo.id) == null) {
                    CategoryChartLoader loader = new CategoryChartLoader(categoryInfo);
                    instanceCache.put(categoryInfo.id, loader);
                }
            }
        }
        CategoryChartLoader loader = instanceCache.get(categoryInfo.id);
        if (categoryInfo != loader.categoryInfo) {
            loader.categoryInfo = categoryInfo;
        }
        return loader;
    }

    /**
     * Drops every cached loader, the indicator cache and all stored K-line data together. Loaders
     * that callers still hold keep working, but getInstance will no longer return them.
     */
    public static void clearCaches() {
        instanceCache.clear();
        IndicatorFactory.clearCache();
        KLineDataHelper.getInstance().clearAllKLineData();
    }

    /**
     * Returns 0 until the minute-line manager has received quotation info.
     */
    public double getFirstSellMoney() {
        return avgLoader == null || avgLoader.quotationInfo == null ? 0 : avgLoader
                .quotationInfo.firstSellMoney;
    }

    /**
     * The attached info comes from the loader's lineType field, not from the line type of the
     * request that produced the data. Sub-loaders call this to wrap what they emit.
     */
    protected QuoteDataList buildQuoteDataList(List<QuoteData> dataList) {
        QuoteDataList quoteDataList = new QuoteDataList();
        quoteDataList.info = getCategoryInfo(lineType);
        quoteDataList.data = dataList;
        return quoteDataList;
    }

    @Override
    protected Observable<QuoteDataList> requestData(QueryType queryType, LineType lineType, FQType fqType) {
        Observable<QuoteDataList> observable = null;
        // The type 1 and type 2 branches are identical: index ids use the index manager and
        // everything else uses the chart data source.
        if (categoryInfo.type == 1) {
            if (QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
                observable = indexDataSource.loadQuotes(queryType, lineType, fqType);
            } else {
                observable = stockDataSource.loadLineData(queryType, lineType, fqType);
            }
        } else if (categoryInfo.type == 2) {
            if (QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
                observable = indexDataSource.loadQuotes(queryType, lineType, fqType);
            } else {
                observable = stockDataSource.loadLineData(queryType, lineType, fqType);
            }
        } else {
            // Other category types choose a loader by line type. A line type not listed here
            // leaves observable null, and that null is what gets returned.
            switch (lineType) {
                case avg:
                    observable = avgLoader.loadQuotes(queryType, LineType.avg, fqType);
                    break;
                case avg5d:
                    observable = avgLoader.loadQuotes(queryType, LineType.avg5d, fqType);
                    break;
                case k1d:
                    observable = dayLoader.loadQuoteDataList(categoryInfo, lineType, queryType, fqType);
                    break;
                case k1w:
                    observable = weekLoader.loadQuoteData(categoryInfo, lineType, queryType, fqType);
                    break;
                case k1M:
                    observable = monthLoader.loadQuoteDataList(categoryInfo, lineType, queryType, fqType);
                    break;
                case k5m:
                case k15m:
                case k30m:
                case k60m:
                    observable = minuteLoader.loadCategoryData(categoryInfo, lineType, queryType);
                    break;
                default:
                    break;
            }
        }
        return observable;
    }

    public void setLineType(LineType type) {
        this.lineType = type;
    }

    // Host calls of the sub-loaders: clearing the line caches.
    synchronized void clearCache(LineType lineType) {
        // The cache key combines line type and adjustment type, so one line type has one entry per
        // FQType and each of them must be removed.
        for (FQType fqType : FQType.values()) {
            dataCache.remove(buildCacheKey(lineType, fqType));
        }
    }

    synchronized void clearKLineData(LineType lineType, FQType fqType) {
        dataCache.remove(buildCacheKey(lineType, fqType));
    }

    @Override
    public void updateLatestQuote(QuoteData quoteData) {
        // For type 0, the daily loader sees the quote before the base class processes it, so its
        // handling runs first.
        if (categoryInfo.type == 0) {
            dayLoader.refreshQfqIfNewDay(quoteData);
        }
        super.updateLatestQuote(quoteData);
    }

    @Override
    protected void saveToDb(QuoteDataList quoteDataList, QueryType queryType, LineType lineType, FQType fqType) {
        // Type 0 persists only daily-type lines that are not QFQ. Index ids of other types persist
        // everything except avg, avg5d, week and month. Remaining non-index ids persist everything
        // except the two average lines.
        if (categoryInfo.type == 0) {
            if (ChartDataHelper.isDailyType(lineType) && fqType != FQType.QFQ) {
                super.saveToDb(quoteDataList, queryType, lineType, fqType);
            }
        } else if (QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
            if (lineType != LineType.avg && lineType != LineType.avg5d && lineType != LineType.k1w && lineType != LineType.k1M) {
                super.saveToDb(quoteDataList, queryType, lineType, fqType);
            }
        } else {
            if (lineType != LineType.avg && lineType != LineType.avg5d) {
                super.saveToDb(quoteDataList, queryType, lineType, fqType);
            }
        }
    }

    @Override
    protected void notifyReceiver(List<QuoteData> quotes, LineType lineType, QueryType queryType, FQType fqType) {
        super.notifyReceiver(quotes, lineType, queryType, fqType);
    }

    @Override
    protected boolean needsLoad(LineType lineType, FQType fqType) {
        // For index ids of type 1 or 2, week and month lines load only while their cached count is
        // non-zero.
        if ((categoryInfo.type == 1 || categoryInfo.type == 2) &&
                QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
            if (lineType == LineType.k1w || lineType == LineType.k1M) {
                return getCount(lineType, fqType) != 0;
            } else if (lineType == LineType.k1d) {
                // 指数日K：最近一根数据在60天以内才需要加载
                QuoteData data = getLastQuote(LineType.k1d, fqType);
                // Falls back to the newest stored daily K-line when the in-memory series has none.
                if (data == null) {
                    data = KLineDataHelper.getInstance().getLatestQuoteData(categoryInfo.id, LineType.k1d, fqType);
                }
                // gap is the number of days from the last daily bar to the reference date, and
                // missing data gives -1. Example: a bar 10 days back gives 10 and loads. A gap of
                // 60 or more, or a bar dated after the reference date, does not load.
                int gap = data == null ? -1 : Days.daysBetween(data.tradeDate, getReferenceDate()).getDays();
                return gap >= 0 && gap < 60;
            }
        }

        return super.needsLoad(lineType, fqType);
    }

    @Override
    protected boolean canLoad(LineType lineType, QueryType queryType, FQType fqType) {
        // History paging is allowed only for type 0 daily-type lines, and even then the base check
        // still applies. Every other history request is refused, and non-history queries use the
        // base check unchanged.
        if (queryType == QueryType.HISTORY) {
            if (categoryInfo.type == 0 && ChartDataHelper.isDailyType(lineType)) {
                return super.canLoad(lineType, queryType, fqType);
            }
            return false;
        }
        return super.canLoad(lineType, queryType, fqType);
    }

    /**
     * Null until the minute-line manager has a latest quotation; otherwise it is built from that
     * quotation plus the quotation info.
     */
    public FiveOrder getFiveOrder() {
        return avgLoader == null || avgLoader.latestQuotation == null ? null
                : QuoteConverter.buildFiveOrder(avgLoader.latestQuotation, avgLoader.quotationInfo);
    }

    @Override
    protected String buildLoadKey(QueryType queryType, LineType lineType, FQType fqType) {
        // Joins query, line and adjustment types with underscores, e.g. NORMAL_k1d_QFQ with
        // default enum names. Requests that differ in any one of the three are therefore tracked
        // separately.
        return queryType + "_" + lineType + "_" + fqType;
    }

    /**
     * Synchronously assembles the series to display from the caches plus the latest quote. For
     * type 0 it returns null for line types outside the average, minute and daily groups.
     */
    public List<QuoteData> loadQuoteData(LineType lineType, FQType fqType) {
        List<QuoteData> dataList = null;

        if (categoryInfo.type == 1) {
            if (QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
                dataList = indexDataSource.getLineData(lineType, fqType);
            } else {
                dataList = stockDataSource.computeLineData(lineType, fqType);
            }
        } else if (categoryInfo.type == 2) {
            if (QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
                dataList = indexDataSource.getLineData(lineType, fqType);
            } else {
                dataList = stockDataSource.computeLineData(lineType, fqType);
            }
        } else {
            if (lineType == LineType.avg || lineType == LineType.avg5d) {
                dataList = avgLoader.getLineData(lineType, fqType);
            } else if (ChartDataHelper.isMinuteType(lineType)) {
                dataList = ChartDataHelper.appendMinuteQuote(getCache(lineType, fqType), latestQuote, lineType);
            } else if (ChartDataHelper.isDailyType(lineType)) {
                // The last daily bar is always read from the HFQ series and then adjusted against
                // latestQuote for the requested fqType.
                QuoteData quoteData = getLastQuote(lineType, FQType.HFQ);
                quoteData = ChartDataHelper.adjustQuote(quoteData, latestQuote, fqType);

                if (lineType == LineType.k1d) {
                    dayLoader.applyExtraFields();
                    dataList = ChartDataHelper.appendDailyQuote(getCache(lineType, fqType), quoteData);
                } else if (lineType == LineType.k1w) {
                    dataList = ChartDataHelper.appendWeeklyQuote(getCache(lineType, fqType), quoteData);
                } else if (lineType == LineType.k1M) {
                    dataList = ChartDataHelper.appendMonthlyQuote(getCache(lineType, fqType), quoteData);
                }
            }
        }
        return dataList;
    }

    @Override
    protected void notifyLoading(LineType lineType, QueryType queryType, FQType fqType) {
        super.notifyLoading(lineType, queryType, fqType);
    }

    public void onResume() {
        // Type 0 drives the minute-line manager; every other type drives the chart data source,
        // even for index ids.
        if (categoryInfo.type == 0) {
            avgLoader.init();
        } else {
            stockDataSource.init();
        }
    }

    public void onPause() {
        if (categoryInfo.type == 0) {
            avgLoader.release();
        } else {
            stockDataSource.release();
        }
    }

    /**
     * 订阅实时推送
     */
    public void subscribeRealtime() {
        // Unlike onResume, non-zero types split here: index ids start the index manager and the
        // rest subscribe the chart data source. unsubscribeRealtime mirrors the same split, so
        // each start has a matching stop.
        if (categoryInfo.type == 0) {
            avgLoader.subscribe();
        } else {
            if (QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
                indexDataSource.start();
            } else {
                stockDataSource.subscribe();
            }
        }
    }

    /**
     * 取消订阅实时推送
     */
    public void unsubscribeRealtime() {
        if (categoryInfo.type == 0) {
            avgLoader.unsubscribe();
        } else {
            if (QuoteFormatter.quotationTypeOf(categoryInfo.id) == QuotationType.INDEX) {
                indexDataSource.stop();
            } else {
                stockDataSource.unsubscribe();
            }
        }
    }

    /**
     * Same as buildQuoteDataList but with null data, emitted when a request has nothing to return.
     */
    protected QuoteDataList buildEmptyQuoteDataList() {
        QuoteDataList quoteDataList = new QuoteDataList();
        quoteDataList.info = getCategoryInfo(lineType);
        quoteDataList.data = null;
        return quoteDataList;
    }
}
