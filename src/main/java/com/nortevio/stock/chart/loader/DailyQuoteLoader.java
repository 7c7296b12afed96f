/*
 * Loads daily (LineType.k1d) bars for one instrument as Rx streams and turns them into a
 * QuoteDataList through the shared CategoryChartLoader. loadQuoteDataList picks one of three paths
 * by query type. The first is a full load that may reuse the cached daily series. The second is a
 * history load that starts at the earliest cached bar. The third is a batch load sized by how old
 * the newest cached bar is. Each path zips a feed stored as BFQ with a feed stored as HFQ, writes
 * the fetched series it does not return into the store, and derives QFQ bars from the pair. The
 * batch path also fetches an extras map that applyExtraFields later copies onto the store's latest
 * quote.
 */
package com.nortevio.stock.chart.loader;

import android.text.TextUtils;

import com.nortevio.stock.chart.api.BillFetcher;
import com.nortevio.stock.chart.api.FqQuotes;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.QuoteFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class DailyQuoteLoader {
    /**
     * Owner of the cached series, the database writes, the reference date and latestQuote; all
     * three load paths read and write through it.
     */
    private CategoryChartLoader dataStore;
    /**
     * Set from the first element of the extras list fetched by the batch load, or through
     * setQuoteExtras, and read by applyExtraFields; null until one of those runs.
     */
    private HashMap<String, String> quoteExtras;

    public DailyQuoteLoader(CategoryChartLoader dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * Any query type other than NORMAL or FUTURE goes to the history path, and a null request
     * yields an Observable of an empty list.
     */
    protected Observable<QuoteDataList> loadQuoteDataList(final CategoryInfo category, LineType lineType, QueryType queryType, final FQType type) {
        Observable<List<QuoteData>> request;
        if (queryType == QueryType.NORMAL) {
            request = loadQfqQuotes(category.id, type);
        } else if (queryType == QueryType.FUTURE) {
            request = loadFutureQuotes(category.id, type);
        } else {
            request = loadHistory(category.id, type);
        }
        if (request != null) {
            return request.map(new Func1<List<QuoteData>, QuoteDataList>() {
                @Override
                public QuoteDataList call(List<QuoteData> quoteData) {
                    return dataStore.buildQuoteDataList(quoteData);
                }
            });
        }
        return Observable.just(dataStore.buildEmptyQuoteDataList());
    }

    /**
     * Rounds a day gap up to a fetch size of 10, 50 or 100. Zero, negative gaps and gaps over 100
     * give 0, which loadFutureQuotes raises to 1; for example, 37 days gives 50 and 150 days gives
     * 0.
     */
    private int toBatchSize(int days) {
        int batchSize = 0;
        if (days > 0) {
            if (days <= 10) {
                batchSize = 10;
            } else if (days <= 50) {
                batchSize = 50;
            } else if (days <= 100) {
                batchSize = 100;
            }
        }
        return batchSize;
    }

    /**
     * The feed stored as HFQ, starting from the store's reference date; loadNormalQuotes pairs it
     * with fetchQuotes.
     */
    private Observable<List<QuoteData>> fetchRecentQuotes(String instrumentId) {
        return FqQuotes.fetchForwardAdjustedDaily(instrumentId, dataStore.getReferenceDate().toString());
    }

    /**
     * Same HFQ-side feed, but starting at the given bar's trade date; loadHistory passes the
     * earliest cached bar.
     */
    private Observable<List<QuoteData>> fetchQuotesAfter(String instrumentId, QuoteData latestData) {
        return FqQuotes.fetchForwardAdjustedDaily(instrumentId, latestData.tradeDate.toString());
    }

    /**
     * The feed stored as BFQ, from the reference date.
     */
    private Observable<List<QuoteData>> fetchQuotes(String instrumentId) {
        return FqQuotes.fetchDailyQuotes(instrumentId, dataStore.getReferenceDate().toString());
    }

    /**
     * BFQ-side feed starting at the given bar's trade date.
     */
    private Observable<List<QuoteData>> fetchQuotesSince(String instrumentId, QuoteData latestData) {
        return FqQuotes.fetchDailyQuotes(instrumentId, latestData.tradeDate.toString());
    }

    private Observable<List<QuoteData>> loadQfqQuotes(final String instrumentId, final FQType type) {
        // For QFQ, tries first to derive bars from the cached BFQ and HFQ daily series without a
        // network call; other types always fetch.
        if (type == FQType.QFQ) {
            return Observable.zip(dataStore.loadCache(LineType.k1d, FQType.BFQ)
                    , dataStore.loadCache(LineType.k1d, FQType.HFQ), new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> quoteDatas, List<QuoteData> quoteDatas2) {
                            // The caches count only when both are non-empty and equally long;
                            // otherwise null is returned.
                            if (quoteDatas == null || quoteDatas.isEmpty() || quoteDatas2 == null ||
                                    quoteDatas2.isEmpty() || quoteDatas.size() != quoteDatas2.size()) return null;
                            QuoteData lastData = quoteDatas.get(quoteDatas.size() - 1);
                            // The newest cached bar must lie 0 to 60 days before the reference
                            // date: 45 days reuses the cache, while 61 days, or a bar dated after
                            // the reference date, returns null.
                            int days = Days.daysBetween(lastData.tradeDate, dataStore.getReferenceDate()).getDays();
                            if (days < 0 || days > 60) return null;
                            return ChartDataHelper.adjustWithQuote(quoteDatas, quoteDatas2, dataStore.latestQuote);
                        }
                    }).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    // A null from the zip marks the cache as unusable and switches to the network
                    // load.
                    if (quoteDatas == null) {
                        return loadNormalQuotes(instrumentId, type);
                    }
                    return Observable.just(quoteDatas);
                }
            });
        } else {
            return loadNormalQuotes(instrumentId, type);
        }
    }

    private Observable<List<QuoteData>> loadNormalQuotes(final String instrumentId, final FQType type) {
        // Zipping means the combiner runs only after both feeds have emitted.
        return Observable.zip(fetchQuotes(instrumentId), fetchRecentQuotes(instrumentId),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quotes, List<QuoteData> qfqQuotes) {
                        // For individual instruments, a BFQ list longer than the HFQ list has its
                        // trailing bar dropped before saving or adjusting.
                        if (QuoteFormatter.quotationTypeOf(instrumentId) == QuotationType.INDIVIDUAL) {
                            if (quotes != null && !quotes.isEmpty() && qfqQuotes != null && quotes.size() > qfqQuotes.size()) {
                                QuoteData removedQuote = quotes.remove(quotes.size() - 1);
                                quotes.remove(removedQuote);
                            }
                        }

                        // Both lists get a NORMAL preClose pass, with no reference cache, before
                        // anything is saved or derived.
                        ChartDataHelper.fixPreCloseByQuery(quotes, null, QueryType.NORMAL);
                        ChartDataHelper.fixPreCloseByQuery(qfqQuotes, null, QueryType.NORMAL);

                        // BFQ returns the BFQ list and stores the HFQ one. QFQ stores both and
                        // returns bars derived from them with latestQuote. HFQ stores the BFQ list
                        // and returns the HFQ one. Keeping both sides stored is what lets
                        // loadQfqQuotes reuse the caches later.
                        if (type == FQType.BFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(qfqQuotes), QueryType.NORMAL, LineType.k1d, FQType.HFQ);
                        } else if (type == FQType.QFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(qfqQuotes), QueryType.NORMAL, LineType.k1d, FQType.HFQ);
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quotes), QueryType.NORMAL, LineType.k1d, FQType.BFQ);
                            quotes = ChartDataHelper.adjustWithQuote(quotes, qfqQuotes, dataStore.latestQuote);
                            // The derived QFQ list gets its own preClose pass.
                            ChartDataHelper.fixPreCloseByQuery(quotes, null, QueryType.NORMAL);
                        } else {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quotes), QueryType.NORMAL, LineType.k1d, FQType.BFQ);
                            return qfqQuotes;
                        }
                        return quotes;
                    }
                });
    }

    private Observable<List<QuoteData>> loadHistory(final String instrumentId, final FQType type) {
        // History reaches back from the earliest bar cached for the requested type; with none, the
        // daily cache is cleared and an empty list is emitted.
        QuoteData earliestData = dataStore.getFirstQuote(LineType.k1d, type);
        if (earliestData == null) {
            dataStore.clearCache(LineType.k1d);
            return Observable.just(new ArrayList<QuoteData>());
        }
        return Observable.zip(fetchQuotesSince(instrumentId, earliestData),
                fetchQuotesAfter(instrumentId, earliestData),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quotes, List<QuoteData> qfqQuotes) {
                        // Both lists are corrected in HISTORY mode, again without a reference
                        // cache.
                        ChartDataHelper.fixPreCloseByQuery(quotes, null, QueryType.HISTORY);
                        ChartDataHelper.fixPreCloseByQuery(qfqQuotes, null, QueryType.HISTORY);

                        if (type == FQType.BFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(qfqQuotes), QueryType.HISTORY, LineType.k1d, FQType.HFQ);
                        } else if (type == FQType.HFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quotes), QueryType.HISTORY, LineType.k1d, FQType.BFQ);
                            quotes = qfqQuotes;
                        } else {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(qfqQuotes), QueryType.HISTORY, LineType.k1d, FQType.HFQ);
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quotes), QueryType.HISTORY, LineType.k1d, FQType.BFQ);
                            // Unlike the normal path, QFQ here computes a single ratio from the
                            // whole cached BFQ and HFQ series plus latestQuote, read after the two
                            // saves above, and applies it to the fetched pair with
                            // adjustWithFactor.
                            float ratio = ChartDataHelper.calcAdjustRatio(dataStore.getCache(LineType.k1d, FQType.BFQ),
                                    dataStore.getCache(LineType.k1d, FQType.HFQ), dataStore.latestQuote);
                            quotes = ChartDataHelper.adjustWithFactor(quotes, qfqQuotes, ratio);
                            ChartDataHelper.fixPreCloseByQuery(quotes, null, QueryType.HISTORY);
                        }
                        return quotes;
                    }
                });
    }

    private Observable<List<QuoteData>> loadFutureQuotes(final String instrumentId, final FQType type) {
        // The age of the data is measured from the newest cached BFQ daily bar, whatever type was
        // requested.
        final QuoteData latestData = dataStore.getLastQuote(LineType.k1d, FQType.BFQ);
        int days = 0;
        if (latestData != null) {
            // Moving the reference to 23:00 counts the reference day in full: a bar at 15:00 three
            // days earlier is 2 whole days from 09:00 but 3 from 23:00.
            days = Days.daysBetween(latestData.tradeDate, dataStore.getReferenceDate().withHourOfDay(23)).getDays();
        }
        // With no cached bar, days stays 0 and one bar is fetched; a 37-day gap fetches 50.
        int batchSize = Math.max(1, toBatchSize(days));

        // Three requests are zipped: BFQ-side and HFQ-side batches of batchSize bars up to the
        // reference date, plus the extras list.
        return Observable.zip(FqQuotes.fetchQuotes(instrumentId, batchSize, dataStore.getReferenceDate().toString()),
                FqQuotes.fetchForwardAdjustedQuotes(instrumentId, batchSize, dataStore.getReferenceDate().toString()),
                BillFetcher.fetchDkfzList(instrumentId),
                new Func3<List<QuoteData>, List<QuoteData>, List<HashMap>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quotes, List<QuoteData> qfqQuotes, List<HashMap> extras) {
                        // Only the first extras map is kept, for applyExtraFields.
                        if (extras != null && !extras.isEmpty()) {
                            DailyQuoteLoader.this.setQuoteExtras(extras.get(0));
                        }

                        if (QuoteFormatter.quotationTypeOf(instrumentId) == QuotationType.INDIVIDUAL) {
                            if (quotes != null && !quotes.isEmpty() && qfqQuotes != null && quotes.size() > qfqQuotes.size()) {
                                quotes.remove(quotes.size() - 1);
                            }
                        }

                        // FUTURE mode corrects preClose against the matching cached series: BFQ
                        // for the first list and HFQ for the second.
                        ChartDataHelper.fixPreCloseByQuery(quotes, dataStore.getCache(LineType.k1d, FQType.BFQ), QueryType.FUTURE);
                        ChartDataHelper.fixPreCloseByQuery(qfqQuotes, dataStore.getCache(LineType.k1d, FQType.HFQ), QueryType.FUTURE);

                        if (type == FQType.BFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(qfqQuotes), QueryType.FUTURE, LineType.k1d, FQType.HFQ);
                        } else if (type == FQType.HFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quotes), QueryType.FUTURE, LineType.k1d, FQType.BFQ);
                            quotes = qfqQuotes;
                        } else {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(qfqQuotes), QueryType.FUTURE, LineType.k1d, FQType.HFQ);
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quotes), QueryType.FUTURE, LineType.k1d, FQType.BFQ);

                            // An empty BFQ batch makes the QFQ case emit null instead of a list.
                            if (quotes.isEmpty()) return null;
                            // If the newest fetched bar is not after the newest cached one, QFQ is
                            // derived from the fetched batch; otherwise, or with no cached bar, it
                            // is rebuilt from the whole cached BFQ and HFQ series.
                            if (latestData != null && !quotes.get(quotes.size() - 1).tradeDate.isAfter(latestData.tradeDate)) {
                                quotes = ChartDataHelper.adjustWithQuote(quotes, qfqQuotes, dataStore.latestQuote);
                            } else {
                                quotes = ChartDataHelper.adjustWithQuote(dataStore.getCache(LineType.k1d, FQType.BFQ),
                                        dataStore.getCache(LineType.k1d, FQType.HFQ), dataStore.latestQuote);
                            }

                            // The reference cache for this last pass is the QFQ daily series.
                            ChartDataHelper.fixPreCloseByQuery(quotes, dataStore.getCache(LineType.k1d, FQType.QFQ), QueryType.FUTURE);
                            return quotes;
                        }
                        return quotes;
                    }
                });
    }

    /**
     * Copies the extras' bs value onto latestQuote only when the extras date and the quote's trade
     * date fall on the same calendar day; the pattern compares only year, month and day.
     * DateTime.parse throws on a date string it cannot read.
     */
    void applyExtraFields() {
        if (dataStore.latestQuote != null && quoteExtras != null
                && !quoteExtras.isEmpty()
                && !TextUtils.isEmpty(quoteExtras.get("date"))
                && DateTime.parse(quoteExtras.get("date")).toString("_yyyy_MM_dd").equals(dataStore.latestQuote.tradeDate.toString("_yyyy_MM_dd"))) {
            dataStore.latestQuote.bs = quoteExtras.get("bs");
        }
    }

    /**
     * Clears the cached QFQ daily, weekly and monthly series when data begins a new trading day.
     * It must run while dataStore.latestQuote still holds the previous quote; once latestQuote is
     * set to data, the days match and nothing is cleared.
     */
    void refreshQfqIfNewDay(QuoteData data) {
        if (isNewTradeDay(data)) {
            dataStore.clearKLineData(LineType.k1d, FQType.QFQ);
            dataStore.clearKLineData(LineType.k1w, FQType.QFQ);
            dataStore.clearKLineData(LineType.k1M, FQType.QFQ);
        }
    }

    public void setQuoteExtras(HashMap<String, String> quoteExtras) {
        this.quoteExtras = quoteExtras;
    }

    /**
     * True for a non-null quote with a nonzero close when there is no latest quote or its
     * yyyy-MM-dd day differs; a quote with close 0 never counts.
     */
    boolean isNewTradeDay(QuoteData quoteData) {
        return quoteData != null && quoteData.close != 0
                && (dataStore.latestQuote == null
                || !dataStore.latestQuote.tradeDate.toString("yyyy-MM-dd").equals(quoteData.tradeDate.toString("yyyy-MM-dd")));
    }
}
