/*
 * Loads monthly (LineType.k1M) bars for one instrument as Rx streams and builds a QuoteDataList
 * through the shared CategoryChartLoader. NORMAL may reuse the cached BFQ and HFQ monthly series,
 * and otherwise fetches a full set from the reference date. HISTORY fetches from the earliest
 * cached bar. Any other query type fetches a batch sized in months from the newest cached bar.
 * Each path zips a feed stored as BFQ with one stored as HFQ, saves the fetched series it does not
 * return, and derives QFQ bars from the pair.
 */
package com.nortevio.stock.chart.loader;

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
import java.util.List;

import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class MonthlyQuoteLoader {
    /**
     * Shared store that supplies the caches, database writes, the reference date and latestQuote.
     */
    private CategoryChartLoader dataStore;

    public MonthlyQuoteLoader(CategoryChartLoader dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * lineType is handed to the load methods, but they read and write only LineType.k1M. Every
     * query type other than NORMAL and HISTORY takes the batch path.
     */
    public Observable<QuoteDataList> loadQuoteDataList(final CategoryInfo category, LineType lineType, QueryType queryType, final FQType fqType) {
        Observable<List<QuoteData>> request;
        if (queryType == QueryType.NORMAL) {
            request = loadQfqMonthly(category.id, lineType, fqType);
        } else if (queryType == QueryType.HISTORY) {
            request = loadHistoryQuotesMonthly(category.id, lineType, fqType);
        } else {
            request = loadFutureQuotesMonthly(category.id, lineType, fqType);
        }

        // A null request falls back to an Observable of an empty list.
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
     * Turns a day gap into a month count with three to spare: 10 days gives 3 and 95 days gives 6;
     * zero or negative gives 0, which the caller raises to 1.
     */
    private int toMonthCount(int days) {
        if (days <= 0) return 0;
        return days / 30 + 3;
    }

    private Observable<List<QuoteData>> loadQfqMonthly(final String instrumentId, final LineType lineType, final FQType fqType) {
        // For QFQ, the cached monthly BFQ and HFQ series are tried first; other types always
        // fetch.
        if (fqType == FQType.QFQ) {
            return Observable.zip(dataStore.loadCache(LineType.k1M, FQType.BFQ),
                    dataStore.loadCache(LineType.k1M, FQType.HFQ),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> quoteDatas, List<QuoteData> quoteDatas2) {
                            // Both caches must be non-empty and equally long, or null is returned.
                            if (quoteDatas == null || quoteDatas.isEmpty() || quoteDatas2 == null ||
                                    quoteDatas2.isEmpty() || quoteDatas.size() != quoteDatas2.size()) return null;
                            QuoteData lastData = quoteDatas.get(quoteDatas.size() - 1);
                            // The newest cached bar may be up to 1800 days old: 1000 days reuses
                            // the cache, while 1900 days or a date after the reference date
                            // returns null.
                            int days = Days.daysBetween(lastData.tradeDate, dataStore.getReferenceDate()).getDays();
                            if (days < 0 || days > 1800) return null;
                            return ChartDataHelper.adjustWithQuote(quoteDatas, quoteDatas2, dataStore.latestQuote);
                        }
                    }).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    // Null means the caches were unusable, so the network load runs instead.
                    if (quoteDatas == null) {
                        return loadHistoryMonthly(instrumentId, fqType);
                    }
                    return Observable.just(quoteDatas);
                }
            });
        } else {
            return loadHistoryMonthly(instrumentId, fqType);
        }
    }

    private Observable<List<QuoteData>> loadHistoryMonthly(final String instrumentId, final FQType fqType) {
        // Pairs two feeds from the reference date; the first is stored as k1M BFQ and the second
        // as k1M HFQ.
        return Observable.zip(FqQuotes.fetchWeeklyRaw(instrumentId, dataStore.getReferenceDate().toString()),
                FqQuotes.fetchMonthlyAdjusted(instrumentId, dataStore.getReferenceDate().toString()), new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quoteDatas, List<QuoteData> quoteDatas2) {
                        // For individual instruments, a BFQ list longer than the HFQ list loses
                        // its trailing bar.
                        if (QuoteFormatter.quotationTypeOf(instrumentId) == QuotationType.INDIVIDUAL) {
                            if (quoteDatas != null && !quoteDatas.isEmpty() && quoteDatas2 != null && quoteDatas.size() > quoteDatas2.size()) {
                                quoteDatas.remove(quoteDatas.size() - 1);
                            }
                        }

                        // Both lists get a NORMAL preClose pass with no reference cache.
                        ChartDataHelper.fixPreCloseByQuery(quoteDatas, null, QueryType.NORMAL);
                        ChartDataHelper.fixPreCloseByQuery(quoteDatas2, null, QueryType.NORMAL);

                        // BFQ returns the first list and stores the second as HFQ. HFQ stores the
                        // first as BFQ and returns the second. QFQ stores both and returns bars
                        // derived from them with latestQuote, which then get their own preClose
                        // pass.
                        if (fqType == FQType.BFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas2), QueryType.NORMAL, LineType.k1M, FQType.HFQ);
                        } else if (fqType == FQType.HFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1M, FQType.BFQ);
                            quoteDatas = quoteDatas2;
                        } else {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas2), QueryType.NORMAL, LineType.k1M, FQType.HFQ);
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1M, FQType.BFQ);
                            quoteDatas = ChartDataHelper.adjustWithQuote(quoteDatas, quoteDatas2, dataStore.latestQuote);
                            ChartDataHelper.fixPreCloseByQuery(quoteDatas, null, QueryType.NORMAL);
                        }

                        return quoteDatas;
                    }
                });
    }

    private Observable<List<QuoteData>> loadHistoryQuotesMonthly(final String instrumentId, LineType kLineType, final FQType fqType) {
        // With a cached earliest bar for fqType, both feeds are fetched from that bar's date;
        // without one, the monthly cache is cleared and an empty list is emitted.
        QuoteData earliestData = dataStore.getFirstQuote(LineType.k1M, fqType);
        if (earliestData != null) {
            return Observable.zip(FqQuotes.fetchWeeklyRaw(instrumentId, earliestData.tradeDate.toString()),
                    FqQuotes.fetchMonthlyAdjusted(instrumentId, earliestData.tradeDate.toString()),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> quoteDatas, List<QuoteData> quoteDatas2) {
                            // HISTORY-mode preClose correction on both lists, with no reference
                            // cache.
                            ChartDataHelper.fixPreCloseByQuery(quoteDatas, null, QueryType.HISTORY);
                            ChartDataHelper.fixPreCloseByQuery(quoteDatas2, null, QueryType.HISTORY);

                            if (fqType == FQType.BFQ) {
                                dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas2), QueryType.HISTORY, LineType.k1M, FQType.HFQ);
                            } else if (fqType == FQType.HFQ) {
                                dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas), QueryType.HISTORY, LineType.k1M, FQType.BFQ);
                                quoteDatas = quoteDatas2;
                            } else {
                                dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas), QueryType.HISTORY, LineType.k1M, FQType.BFQ);
                                dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas2), QueryType.HISTORY, LineType.k1M, FQType.HFQ);
                                // QFQ scales the fetched pair by one ratio computed from the whole
                                // cached BFQ and HFQ monthly series and latestQuote, read after
                                // both saves.
                                float ratio = ChartDataHelper.calcAdjustRatio(dataStore.getCache(LineType.k1M, FQType.BFQ),
                                        dataStore.getCache(LineType.k1M, FQType.HFQ), dataStore.latestQuote);
                                quoteDatas = ChartDataHelper.adjustWithFactor(quoteDatas, quoteDatas2, ratio);
                                ChartDataHelper.fixPreCloseByQuery(quoteDatas, null, QueryType.HISTORY);
                            }

                            return quoteDatas;
                        }
                    });
        }
        dataStore.clearCache(LineType.k1M);
        return Observable.just(new ArrayList<QuoteData>());
    }

    private Observable<List<QuoteData>> loadFutureQuotesMonthly(final String instrumentId, LineType kLineType, final FQType fqType) {
        // The age of the data comes from the newest cached BFQ monthly bar, whatever fqType is;
        // setting the reference to 23:00 counts the reference day as a whole day.
        final QuoteData latestData = dataStore.getLastQuote(LineType.k1M, FQType.BFQ);
        int days = 0;
        if (latestData != null) {
            days = Days.daysBetween(latestData.tradeDate, dataStore.getReferenceDate().withHourOfDay(23)).getDays();
        }
        // No cached bar gives 0 days and a batch of 1; a 95-day gap gives 6 bars.
        int batchSize = toMonthCount(days);
        batchSize = Math.max(1, batchSize);
        // Batches of batchSize bars up to the reference date from both feeds.
        return Observable.zip(FqQuotes.fetchRawQuotes(instrumentId, dataStore.getReferenceDate().toString(), batchSize),
                FqQuotes.fetchAdjustedQuotes(instrumentId, dataStore.getReferenceDate().toString(), batchSize),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quoteDatas, List<QuoteData> quoteDatas2) {
                        if (QuoteFormatter.quotationTypeOf(instrumentId) == QuotationType.INDIVIDUAL) {
                            if (quoteDatas != null && !quoteDatas.isEmpty() && quoteDatas2 != null && quoteDatas.size() > quoteDatas2.size()) {
                                quoteDatas.remove(quoteDatas.size() - 1);
                            }
                        }

                        // FUTURE-mode preClose uses the cached BFQ and HFQ monthly series as the
                        // reference for the matching list.
                        ChartDataHelper.fixPreCloseByQuery(quoteDatas, dataStore.getCache(LineType.k1M, FQType.BFQ), QueryType.FUTURE);
                        ChartDataHelper.fixPreCloseByQuery(quoteDatas2, dataStore.getCache(LineType.k1M, FQType.HFQ), QueryType.FUTURE);

                        if (fqType == FQType.BFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas2), QueryType.FUTURE, LineType.k1M, FQType.HFQ);
                        } else if (fqType == FQType.HFQ) {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas), QueryType.FUTURE, LineType.k1M, FQType.BFQ);
                            quoteDatas = quoteDatas2;
                        } else {
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas2), QueryType.FUTURE, LineType.k1M, FQType.HFQ);
                            dataStore.saveToDb(dataStore.buildQuoteDataList(quoteDatas), QueryType.FUTURE, LineType.k1M, FQType.BFQ);

                            // An empty BFQ batch makes the QFQ case emit null.
                            if (quoteDatas.isEmpty()) return null;
                            // If the newest fetched bar is not after the newest cached one, QFQ
                            // comes from the fetched batch; otherwise, or with no cached bar, it
                            // comes from the whole cached BFQ and HFQ series.
                            if (latestData != null && !quoteDatas.get(quoteDatas.size() - 1).tradeDate.isAfter(latestData.tradeDate)) {
                                quoteDatas = ChartDataHelper.adjustWithQuote(quoteDatas, quoteDatas2, dataStore.latestQuote);
                            } else {
                                quoteDatas = ChartDataHelper.adjustWithQuote(dataStore.getCache(LineType.k1M, FQType.BFQ),
                                        dataStore.getCache(LineType.k1M, FQType.HFQ), dataStore.latestQuote);
                            }

                            // The final preClose pass is checked against the cached QFQ monthly
                            // series.
                            ChartDataHelper.fixPreCloseByQuery(quoteDatas, dataStore.getCache(LineType.k1M, FQType.QFQ), QueryType.FUTURE);
                        }

                        return quoteDatas;
                    }
                });
    }
}
