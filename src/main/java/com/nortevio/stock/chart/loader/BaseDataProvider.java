/*
 * Keeps quote bars in memory per adjustment type and line type, fills them from the local K-line
 * database or from the subclass's requestData stream, and pushes the results to a
 * LineLoadCallback. load is the entry point: it throttles each query/line/adjustment key to one
 * start per 10 seconds, cancels that key's previous subscription, and runs loadData on the io
 * scheduler. Fetched lists pass through onDataLoaded, which merges them into dataCache via
 * cacheData and writes them to the database on a shared executor. A non-null NORMAL result chains
 * a FUTURE load for the same line. getReferenceDate comes from the latest pushed quote when there
 * is one, and needsLoad judges freshness against it.
 */
package com.nortevio.stock.chart.loader;

import android.util.Log;

import com.nortevio.stock.chart.db.KLineDataHelper;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseDataProvider implements ChartDataListeners {
    protected CategoryInfo categoryInfo;

    /**
     * Lists keyed by buildCacheKey ("fqType_lineType"). NORMAL replaces an entry outright, and
     * HISTORY and FUTURE replace it with the merged list. cacheData, getCache and clearCache guard
     * it by locking this.
     */
    protected HashMap<String, List<QuoteData>> dataCache = new HashMap<>();
    /**
     * Category info that came with the last NORMAL result for each line type, read by
     * getCategoryInfo.
     */
    protected HashMap<LineType, CategoryInfo> categoryCache = new HashMap<>();
    /**
     * Set by updateLatestQuote. Its tradeDate becomes the reference date for every freshness
     * check.
     */
    protected QuoteData latestQuote;

    private LineLoadCallback receiver;
    private QuoteDataCallback tickListener;

    /**
     * Active subscription per buildLoadKey, so a repeated load for the same key can unsubscribe
     * the earlier one.
     */
    private HashMap<String, Subscription> subscriptions = new HashMap<>();
    /**
     * Start time of the load per key. A value of 0 frees the key, so canLoad's 10-second window
     * only blocks loads that are still in flight or started recently.
     */
    private HashMap<String, Long> lastLoadTimes = new HashMap<>();
    /**
     * Keyed by lineType.value and set by markLoaded or setLoaded. isLoaded reports false for
     * absent keys.
     */
    private HashMap<String, Boolean> loadedFlags = new HashMap<>();
    /**
     * Static, so every provider shares this one cached pool for database writes.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public BaseDataProvider(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setReceiver(LineLoadCallback receiver) {
        this.receiver = receiver;
    }

    public void setTickListener(QuoteDataCallback tickListener) {
        this.tickListener = tickListener;
    }

    public void updateLatestQuote(QuoteData latestQuote) {
        // Sets the flag on the caller's own object, and that same instance then supplies the
        // reference date.
        latestQuote.quotePrice = true;
        this.latestQuote = latestQuote;
        notifyLatestQuote(latestQuote);
    }

    /**
     * The subclass supplies the remote stream. Returning null makes loadData emit a single null
     * list.
     */
    protected abstract Observable<QuoteDataList> requestData(QueryType queryType, LineType lineType, FQType fqType);

    /**
     * Database rows are treated as a NORMAL result: preClose is recomputed with no neighbouring
     * data, then cacheData replaces the cache entry and the category info for that line.
     */
    private void handleNormalData(QuoteDataList quoteDataList, LineType currentLine, FQType fqType) {
        if (quoteDataList != null) {
            ChartDataHelper.fixPreCloseByQuery(quoteDataList.data, null, QueryType.NORMAL);
            cacheData(quoteDataList, QueryType.NORMAL, currentLine, fqType);
        }
    }

    /**
     * Only for category type 0 weekly (k1w) and monthly (k1M) lines. It removes the last cached
     * bar in place before a FUTURE merge and leaves null or empty lists alone.
     */
    private void trimLastBar(List<QuoteData> historyDatas, LineType lineType) {
        if (categoryInfo.type == 0 && (lineType == LineType.k1w || lineType == LineType.k1M)) {
            if (historyDatas != null && !historyDatas.isEmpty()) {
                historyDatas.remove(historyDatas.size() - 1);
            }
        }
    }

    /**
     * 只关注日线
     */
    private void markLoaded(List<QuoteData> lineData, LineType lineType, FQType fqType) {
        // Runs before cacheData merges the history, so cache.get(0) is still the first bar from
        // before the merge. The line is flagged when the fetch returned nothing, when nothing is
        // cached, or when the fetch's first bar has the same trade date as the cached first bar,
        // meaning no older bar arrived.
        if (categoryInfo.type == 0
                && ChartDataHelper.isDailyType(lineType)
                && fqType == FQType.BFQ) {
            QuoteData firstData = null;
            if (lineData != null && !lineData.isEmpty()) {
                firstData = lineData.get(0);
            }

            QuoteData cacheFirstData = null;
            List<QuoteData> cache = getCache(lineType, FQType.BFQ);
            if (cache != null && !cache.isEmpty()) {
                cacheFirstData = cache.get(0);
            }

            if (firstData == null || cacheFirstData == null || firstData.tradeDate.equals(cacheFirstData.tradeDate)) {
                loadedFlags.put(lineType.value, true);
            }
        }
    }

    /**
     * With no cached info for this line, a copy of the base info gets the line type. In both cases
     * preClose is overwritten from the base info, which also changes a cached object in place.
     */
    public CategoryInfo getCategoryInfo(LineType lineType) {
        CategoryInfo categoryInfo = categoryCache.get(lineType);
        if (categoryInfo == null) {
            categoryInfo = this.categoryInfo.copy();
            categoryInfo.lineType = lineType;
        }
        categoryInfo.preClose = this.categoryInfo.preClose;
        return categoryInfo;
    }

    protected String buildLoadKey(QueryType queryType, LineType lineType, FQType fqType) {
        // Keys loads as "queryType_lineType_fqType", unlike buildCacheKey, so NORMAL, HISTORY and
        // FUTURE for one line throttle and cancel independently.
        return queryType + "_" + lineType + "_" + fqType;
    }

    protected synchronized void cancelLoad(QueryType queryType, LineType lineType, FQType fqType) {
        String loadDatakey = buildLoadKey(queryType, lineType, fqType);
        Subscription subscription = subscriptions.get(loadDatakey);
        if (subscription != null) {
            subscription.unsubscribe();
            // Resetting to 0 frees the key in canLoad. load overwrites it with the new start time
            // right afterwards.
            lastLoadTimes.put(loadDatakey, 0L);
        }
    }

    protected void notifyLoading(LineType lineType, QueryType queryType, FQType fqType) {
        if (receiver != null) {
            receiver.onLineLoadRequested(categoryInfo.id, lineType, queryType, fqType);
        }
    }

    protected void notifyReceiver(List<QuoteData> lineData, LineType lineType, QueryType queryType, FQType fqType) {
        if (receiver != null) {
            Log.i("DataProvider", "---notifyReceiverData: lineType： " + lineType + ", queryType: " + queryType + ", fqType: " + fqType);
            receiver.onQuotesLoaded(lineData, categoryInfo.id, lineType, queryType, fqType);
            // Only a non-null NORMAL result chains a FUTURE load for the same line and adjustment,
            // and only when a receiver is set.
            if (queryType == QueryType.NORMAL && lineData != null) {
                load(lineType, QueryType.FUTURE, fqType);
            }
        }
    }

    protected void notifyLatestQuote(QuoteData quoteData) {
        if (tickListener != null) {
            tickListener.onQuoteLoaded(quoteData);
        }
    }

    protected final void onDataLoaded(QuoteDataList quoteDataList, QueryType queryType, LineType currentLine, FQType fqType) {
        // A null list or null data is ignored entirely, with nothing cached and nothing saved.
        if (quoteDataList == null || quoteDataList.data == null) {
            return;
        }

        if (queryType == QueryType.HISTORY) {
            markLoaded(quoteDataList.data, currentLine, fqType);
        }

        // The copy is taken before cacheData, which adds cached bars into quoteDataList.data in
        // place for HISTORY and FUTURE.
        QuoteDataList copy = quoteDataList.copy();
        cacheData(quoteDataList, queryType, currentLine, fqType);
        saveToDb(copy, queryType, currentLine, fqType);
    }

    protected Observable<List<QuoteData>> loadCache(LineType lineType, FQType fqType) {
        // Reads the database synchronously when called, and only when the memory entry is null or
        // empty. For type 0 daily-type lines it loads both BFQ and HFQ rows, whatever fqType was
        // asked for. The emitted list can still be null or empty when the database holds nothing.
        if (getCache(lineType, fqType) == null || getCache(lineType, fqType).isEmpty()) {
            if (categoryInfo.type == 0 && ChartDataHelper.isDailyType(lineType)) {
                QuoteDataList bfqRst = KLineDataHelper.getInstance().getKLineData(
                        categoryInfo.id, lineType, FQType.BFQ
                );
                handleNormalData(bfqRst, lineType, FQType.BFQ);

                QuoteDataList hfqRst = KLineDataHelper.getInstance().getKLineData(
                        categoryInfo.id, lineType, FQType.HFQ
                );
                handleNormalData(hfqRst, lineType, FQType.HFQ);
            } else {
                QuoteDataList rs = KLineDataHelper.getInstance().getKLineData(
                        categoryInfo.id, lineType, fqType
                );
                handleNormalData(rs, lineType, fqType);
            }
        }
        return Observable.just(getCache(lineType, fqType));
    }

    protected final Observable<List<QuoteData>> loadData(QueryType queryType, final LineType lineType, final FQType fqType) {
        // A true needsLoad serves NORMAL from the cache or database without a request. HISTORY and
        // FUTURE always go to requestData.
        if (queryType == QueryType.NORMAL && needsLoad(lineType, fqType)) {
            Log.i("DataProvider", "loadData use cache, loadDatakey: " + buildLoadKey(queryType, lineType, fqType));
            return loadCache(lineType, fqType);
        } else {
            final QueryType finalQueryType = queryType;
            Observable<QuoteDataList> requested = requestData(queryType, lineType, fqType);
            if (requested != null) {
                return requested
                        .doOnNext(new Action1<QuoteDataList>() {
                            @Override
                            public void call(QuoteDataList quoteDataList) {
                                // Storing happens here, before the receiver sees the list.
                                // cacheData merges into data.data in place, so the list mapped out
                                // below is the whole merged cache for HISTORY and FUTURE, not just
                                // the fetched page.
                                if (shouldLoad(lineType, finalQueryType, fqType)) {
                                    onDataLoaded(quoteDataList, finalQueryType, lineType, fqType);
                                }
                            }
                        })
                        .map(new Func1<QuoteDataList, List<QuoteData>>() {
                            @Override
                            public List<QuoteData> call(QuoteDataList data) {
                                return data.data;
                            }
                        });
            } else {
                return Observable.just(null);
            }
        }
    }

    /**
     * Returns true when stored bars are fresh enough to skip a request. avg uses the first cached
     * BFQ bar: it is fresh while that bar's date plus one day is after the reference date. avg5d
     * does the same with the last bar moved to 23:00. For other lines, anything in memory counts
     * as fresh; otherwise the database's latest bar decides. Minute types allow one day, and the
     * rest allow max(1, minutesOfAdjacentData*60/k1d.minutesOfAdjacentData) days, so k1d itself
     * gets 60 days.
     */
    protected boolean needsLoad(LineType lineType, FQType fqType) {
        boolean rs = true;
        if (lineType == LineType.avg) {
            if (getCount(lineType, FQType.BFQ) == 0) {
                rs = false;
            } else if (!getFirstDate(lineType, FQType.BFQ).plusDays(1).isAfter(getReferenceDate())) {
                rs = false;
            }
        } else if (lineType == LineType.avg5d) {
            if (getCount(lineType, FQType.BFQ) == 0) {
                rs = false;
            } else if (!getLastDate(lineType, FQType.BFQ).withHourOfDay(23).plusDays(1).isAfter(getReferenceDate())) {
                rs = false;
            }
        } else {
            if (getCount(lineType, fqType) <= 0) {
                if (KLineDataHelper.getInstance().countKLineData(categoryInfo.id, lineType, fqType) == 0) {
                    rs = false;
                } else {
                    QuoteData quoteData = KLineDataHelper.getInstance().getLatestQuoteData(categoryInfo.id, lineType, fqType);
                    if (null == quoteData) {
                        rs = false;
                    } else if (ChartDataHelper.isMinuteType(lineType)) {
                        rs = quoteData.tradeDate.plusDays(1).isAfter(getReferenceDate());
                    } else {
                        rs = quoteData.tradeDate.plusDays(
                                Math.max(1,
                                        lineType.minutesOfAdjacentData * 60 / LineType.k1d.minutesOfAdjacentData)
                        ).isAfter(getReferenceDate());
                    }
                }
            }
        }
        return rs;
    }

    protected synchronized boolean canLoad(LineType lineType, QueryType queryType, FQType fqType) {
        long now = System.currentTimeMillis();
        String loadDatakey = buildLoadKey(queryType, lineType, fqType);
        Long lastLoadTime = lastLoadTimes.get(loadDatakey);
        // Math.abs also lets a key through if the clock moved back by more than 10 seconds.
        // HISTORY and FUTURE additionally need a cache entry to exist, even an empty one.
        boolean canLoading = (lastLoadTime == null || Math.abs(now - lastLoadTime) > 10000);
        if (queryType == QueryType.HISTORY || queryType == QueryType.FUTURE) {
            canLoading = canLoading && getCache(lineType, fqType) != null;
        }
        Log.i("DataProvider", "---canLoading: " + canLoading + ", loadDatakey: " + loadDatakey);
        return canLoading;
    }

    protected boolean shouldLoad(LineType lineType, QueryType queryType, FQType fqType) {
        return true;
    }

    /**
     * Synchronized with canLoad and cancelLoad, so the check, the cancel and the timestamp update
     * happen as one step per provider. loadData is deferred into flatMap, so it is invoked on the
     * io scheduler. Receiver callbacks run on a computation thread.
     */
    public final synchronized void load(final LineType lineType, final QueryType queryType, final FQType fqType) {
        if (!canLoad(lineType, queryType, fqType)) {
            return;
        }

        cancelLoad(queryType, lineType, fqType);
        long now = System.currentTimeMillis();
        final String loadDatakey = buildLoadKey(queryType, lineType, fqType);
        lastLoadTimes.put(loadDatakey, now);
        Subscription subscription = Observable
                .just((Object) null)
                .flatMap(new Func1<Object, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Object o) {
                        return loadData(queryType, lineType, fqType);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Subscriber<List<QuoteData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure frees the key for an immediate retry and reports it through
                        // onLineLoadRequested. Anything thrown inside this handler is caught and
                        // printed so it does not leave onError.
                        try {
                            e.printStackTrace();
                            synchronized (BaseDataProvider.this) {
                                lastLoadTimes.put(loadDatakey, 0L);
                            }
                            notifyLoading(lineType, queryType, fqType);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<QuoteData> lineData) {
                        synchronized (BaseDataProvider.this) {
                            // Frees the key before notifying, so the next load for it is not
                            // throttled.
                            lastLoadTimes.put(loadDatakey, 0L);
                        }
                        notifyReceiver(lineData, lineType, queryType, fqType);
                    }
                });
        subscriptions.put(loadDatakey, subscription);
    }

    protected synchronized void cacheData(QuoteDataList data, QueryType queryType, LineType lineType, FQType fqType) {
        List<QuoteData> newData = data.data;
        switch (queryType) {
            // NORMAL replaces both the list and the category info for the line.
            case NORMAL:
                dataCache.put(buildCacheKey(lineType, fqType), newData);
                categoryCache.put(lineType, data.info);
                break;
            // Fetched bars are older, ending at newData's last element. Cached bars on or before
            // that date are dropped, the first later cached bar takes that element's close as its
            // preClose, and the rest are appended. E.g. new [1,2,3] and old [3,4,5] give pos=1,
            // bar 4 takes bar 3's close, and the result is [1,2,3,4,5]. If no cached bar is later,
            // the history alone becomes the cache.
            case HISTORY:
                if (!newData.isEmpty()) {
                    List<QuoteData> oldData = dataCache.get(buildCacheKey(lineType, fqType));
                    if (oldData != null && oldData.size() > 0) {
                        QuoteData firstData = newData.get(newData.size() - 1);
                        int pos = 0;
                        for (int i = 0; i < oldData.size(); i++) {
                            QuoteData currentData = oldData.get(i);
                            if (currentData.tradeDate.isAfter(firstData.tradeDate)) {
                                break;
                            } else {
                                pos++;
                            }
                        }
                        if (pos < oldData.size()) {
                            oldData.get(pos).preClose = firstData.close;
                            newData.addAll(oldData.subList(pos, oldData.size()));
                        }
                    }
                    dataCache.put(buildCacheKey(lineType, fqType), newData);
                }
                break;
            // Fetched bars are newer, starting at newData[0]. Scanning from the end, cached bars
            // on or after that date are dropped and the rest are prepended. E.g. old [1,2,3,4] and
            // new starting at 3: n goes 4, 3, 2, stops at bar 2, and the result is [1,2] followed
            // by the new bars. An empty fetch leaves the cache unchanged.
            case FUTURE:
                if (!newData.isEmpty()) {
                    List<QuoteData> oldData = dataCache.get(buildCacheKey(lineType, fqType));
                    trimLastBar(oldData, lineType);

                    if (oldData != null) {
                        QuoteData lastData = newData.get(0);
                        int n = oldData.size();
                        for (int i = oldData.size() - 1; i >= 0; i--) {
                            if (oldData.get(i).tradeDate.isBefore(lastData.tradeDate)) {
                                break;
                            }
                            n--;
                        }
                        newData.addAll(0, oldData.subList(0, n));
                    }
                    dataCache.put(buildCacheKey(lineType, fqType), newData);
                }
                break;
        }
    }

    public boolean isLoaded(LineType lineType) {
        return loadedFlags.get(lineType.value) == null ? false : loadedFlags.get(lineType.value);
    }

    protected final String buildCacheKey(LineType lineType, FQType fqType) {
        // The order "fqType_lineType" does not include the query type, so every query type for one
        // line and adjustment shares one cached list.
        return fqType + "_" + lineType;
    }

    public final int getCount(LineType lineType, FQType fqType) {
        List<QuoteData> data = getCache(lineType, fqType);
        return data == null ? 0 : data.size();
    }

    /**
     * Returns the map's own list. trimLastBar and cacheData's preClose update change cached lists
     * and bars in place.
     */
    public final synchronized List<QuoteData> getCache(LineType lineType, FQType fqType) {
        return dataCache.get(buildCacheKey(lineType, fqType));
    }

    public final QuoteData getFirstQuote(LineType lineType, FQType fqType) {
        List<QuoteData> list = getCache(lineType, fqType);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    public final QuoteData getLastQuote(LineType lineType, FQType fqType) {
        List<QuoteData> list = getCache(lineType, fqType);
        return (list != null && !list.isEmpty()) ? list.get(list.size() - 1) : null;
    }

    protected DateTime getReferenceDate() {
        // Falls back to the device clock until a quote has been pushed.
        return latestQuote != null ? latestQuote.tradeDate : DateTime.now();
    }

    public final DateTime getLastDate(LineType lineType, FQType fqType) {
        QuoteData quoteData = getLastQuote(lineType, fqType);
        return quoteData == null ? null : quoteData.tradeDate;
    }

    public final DateTime getFirstDate(LineType lineType, FQType fqType) {
        QuoteData quoteData = getFirstQuote(lineType, fqType);
        return quoteData == null ? null : quoteData.tradeDate;
    }

    public void setLoaded(LineType lineType) {
        loadedFlags.put(lineType.value, true);
    }

    public void clearCache(LineType lineType, FQType fqType) {
        synchronized (this) {
            dataCache.remove(buildCacheKey(lineType, fqType));
        }
        // Called without a null check, so setReceiver must have run first. The notification is
        // sent outside the lock.
        receiver.onLineTypeChanged(lineType, fqType);
    }

    protected void saveToDb(final QuoteDataList quoteDataList, final QueryType queryType, final LineType lineType, final FQType fqType) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // NORMAL passes the whole list with its info, while HISTORY and FUTURE pass just
                // the bars plus the query type. The write runs on the shared executor, after the
                // caller has moved on.
                switch (queryType) {
                    case NORMAL:
                        KLineDataHelper.getInstance().saveKLineData(quoteDataList, categoryInfo.id, lineType, fqType);
                        break;
                    case HISTORY:
                        KLineDataHelper.getInstance().addKLineData(quoteDataList.data, categoryInfo.id, lineType, fqType, queryType);
                        break;
                    case FUTURE:
                        KLineDataHelper.getInstance().addKLineData(quoteDataList.data, categoryInfo.id, lineType, fqType, queryType);
                        break;
                }
            }
        });
    }
}
