/*
 * Builds weekly (k1w) bar series for the source provider by fetching an unadjusted and an adjusted
 * series side by side with Observable.zip. Each zip recomputes preClose on both lists, stores the
 * series that was not requested into the source's k1w caches through onDataLoaded, and returns the
 * requested one. For any fqType other than BFQ and HFQ it stores both and derives the returned
 * list from them with ChartDataHelper. For QFQ, NORMAL first tries to derive the result from
 * cached data before fetching. loadQuoteData picks the path by query type and wraps the list with
 * buildQuoteDataList.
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

public class QuoteLoader {
    private CategoryChartLoader source;

    public QuoteLoader(CategoryChartLoader source) {
        this.source = source;
    }

    private int calcBarCount(int barCount) {
        // Turns a day gap into a weekly bar count plus three extra bars, e.g. 20 days gives 20/7+3
        // = 5. Zero or negative gaps give 0.
        if (barCount <= 0) {
            return 0;
        }

        // 按天数换算周数，另加3
        return barCount / 7 + 3;
    }

    private Observable<List<QuoteData>> fetchHistory(String code) {
        // Adjusted daily series ending at the reference date. loadNormal pairs it with
        // fetchNormal.
        return FqQuotes.fetchAdjustedDaily(code, source.getReferenceDate().toString());
    }

    private Observable<List<QuoteData>> loadHistory(final String code, final FQType fqType) {
        // The earliest cached bar for this fqType sets the end date for the older page. With
        // nothing cached, the line is marked loaded and an empty list is returned without any
        // request.
        QuoteData firstData = source.getFirstQuote(LineType.k1w, fqType);
        if (firstData == null) {
            source.setLoaded(LineType.k1w);
            return Observable.just(new ArrayList<QuoteData>());
        }

        String endDate = firstData.tradeDate.toString();
        Observable<List<QuoteData>> rawDaily = FqQuotes.fetchRawDaily(code, endDate);
        Observable<List<QuoteData>> adjustedHistory = FqQuotes.fetchAdjustedDaily(code, endDate);
        // The adjusted list is stored as HFQ and the raw list as BFQ.
        return Observable.zip(rawDaily, adjustedHistory, new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> raws, List<QuoteData> adjusts) {
                ChartDataHelper.fixPreCloseByQuery(raws, null, QueryType.HISTORY);
                ChartDataHelper.fixPreCloseByQuery(adjusts, null, QueryType.HISTORY);
                List<QuoteData> result;
                if (fqType == FQType.BFQ) {
                    source.onDataLoaded(source.buildQuoteDataList(adjusts), QueryType.HISTORY, LineType.k1w,FQType.HFQ);
                    result = raws;
                } else if (fqType == FQType.HFQ) {
                    source.onDataLoaded(source.buildQuoteDataList(raws), QueryType.HISTORY, LineType.k1w,FQType.BFQ);
                    result = adjusts;
                } else {
                    source.onDataLoaded(source.buildQuoteDataList(raws), QueryType.HISTORY,LineType.k1w, FQType.BFQ);
                    source.onDataLoaded(source.buildQuoteDataList(adjusts), QueryType.HISTORY,LineType.k1w, FQType.HFQ);
                    // By this point both fetched lists have been merged into the caches, so
                    // calcAdjustRatio sees the merged BFQ and HFQ lists together with the latest
                    // quote. preClose is then recomputed over the result.
                    result = ChartDataHelper.adjustWithFactor(raws, adjusts,
                            ChartDataHelper.calcAdjustRatio(
                                    source.getCache(LineType.k1w, FQType.BFQ),
                                    source.getCache(LineType.k1w, FQType.HFQ),
                                    source.latestQuote
                            ));
                    ChartDataHelper.fixPreCloseByQuery(result, null, QueryType.HISTORY);
                }
                return result;
            }
        });
    }

    private Observable<List<QuoteData>> fetchNormal(String code) {
        return FqQuotes.fetchRawDaily(code, source.getReferenceDate().toString());
    }

    private Observable<List<QuoteData>> loadAdjusted(final String code, final FQType fqType) {
        // For QFQ it first tries to derive the series from cached or stored BFQ and HFQ k1w bars,
        // with no request. loadCache reads the database synchronously here.
        if (fqType == FQType.QFQ) {
            Observable<List<QuoteData>> raw = source.loadCache(LineType.k1w, FQType.BFQ);
            Observable<List<QuoteData>> hxd = source.loadCache(LineType.k1w, FQType.HFQ);
            return Observable.zip(raw, hxd, new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> raws, List<QuoteData> adjusts) {
                    // Both lists must be present, non-empty and the same length so they can be
                    // paired bar by bar. Otherwise null triggers the network fallback below.
                    if (raws == null || raws.isEmpty() || adjusts == null || adjusts.isEmpty() || raws.size() != adjusts.size()) {
                        return null;
                    }

                    final QuoteData lastQuote = raws.get(raws.size() - 1);
                    int diffDays = Days.daysBetween(lastQuote.tradeDate, source.getReferenceDate()).getDays();
                    // The cached series is used only if its last bar lies 0 to 420 days before the
                    // reference date. E.g. 400 days passes, while 430 days, or a last bar after
                    // the reference date, falls back to loadNormal.
                    if (diffDays < 0 || diffDays > 420) {
                        return null;
                    }

                    return ChartDataHelper.adjustWithQuote(raws, adjusts, source.latestQuote);
                }
            }).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> datas) {
                    if (datas == null) {
                        return loadNormal(code, fqType);
                    }
                    return Observable.just(datas);
                }
            });
        } else {
            return loadNormal(code, fqType);
        }
    }

    /**
     * Fetches the full raw and adjusted series up to the reference date and stores them as NORMAL,
     * which replaces the k1w cache entries.
     */
    private Observable<List<QuoteData>> loadNormal(final String code, final FQType fqType) {
        Observable<List<QuoteData>> rawDailyObservable = fetchNormal(code);
        Observable<List<QuoteData>> qfqObservable = fetchHistory(code);

        return Observable.zip(rawDailyObservable, qfqObservable, new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> raws, List<QuoteData> adjusts) {

                // For INDIVIDUAL codes, a raw list longer than the adjusted one loses exactly one
                // trailing bar.
                if (QuoteFormatter.quotationTypeOf(code) == QuotationType.INDIVIDUAL) {
                    if (raws != null && !raws.isEmpty() && adjusts != null && raws.size() > adjusts.size()) {
                        raws.remove(raws.size() - 1);
                    }
                }

                ChartDataHelper.fixPreCloseByQuery(raws, null, QueryType.NORMAL);
                ChartDataHelper.fixPreCloseByQuery(adjusts, null, QueryType.NORMAL);

                List<QuoteData> result;
                if (fqType == FQType.BFQ) {
                    source.onDataLoaded(source.buildQuoteDataList(adjusts), QueryType.NORMAL,LineType.k1w, FQType.HFQ);
                    result = raws;
                } else if (fqType == FQType.HFQ) {
                    source.onDataLoaded(source.buildQuoteDataList(raws), QueryType.NORMAL,LineType.k1w, FQType.BFQ);
                    result = adjusts;
                } else {
                    source.onDataLoaded(source.buildQuoteDataList(raws), QueryType.NORMAL,LineType.k1w, FQType.BFQ);
                    source.onDataLoaded(source.buildQuoteDataList(adjusts), QueryType.NORMAL,LineType.k1w, FQType.HFQ);

                    // Derived from the two fetched lists and the latest quote, after both were
                    // stored, then preClose is recomputed.
                    result = ChartDataHelper.adjustWithQuote(raws, adjusts, source.latestQuote);
                    ChartDataHelper.fixPreCloseByQuery(result, null, QueryType.NORMAL);
                }
                return result;
            }
        });
    }

    private Observable<List<QuoteData>> loadFuture(final String code, final FQType fqType) {
        // firstData holds the last cached BFQ bar. Its date up to the reference date at 23:00 sets
        // how many weekly bars to request: e.g. 10 days gives 10/7+3 = 4, and with no cache the
        // count is max(1, 0) = 1.
        final QuoteData firstData = source.getLastQuote(LineType.k1w, FQType.BFQ);
        int diffDays = 0;
        if (firstData != null) {
            diffDays = Days.daysBetween(firstData.tradeDate, source.getReferenceDate().withHourOfDay(23)).getDays();
        }
        int count = Math.max(1, calcBarCount(diffDays));
        String endDate = source.getReferenceDate().toString();
        Observable<List<QuoteData>> rawDaily = FqQuotes.fetchQuotesByScale(code, endDate, count);
        Observable<List<QuoteData>> adjustedHistory = FqQuotes.fetchForwardAdjustedByScale(code, endDate, count);

        return Observable.zip(rawDaily, adjustedHistory, new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> raws, List<QuoteData> adjusts) {

                // Same single-bar trim as in loadNormal, applied before both lists are stored.
                if (QuoteFormatter.quotationTypeOf(code) == QuotationType.INDIVIDUAL) {
                    if (raws != null && !raws.isEmpty() && adjusts != null && raws.size() > adjusts.size()) {
                        raws.remove(raws.size() - 1);
                    }
                }

                ChartDataHelper.fixPreCloseByQuery(raws, source.getCache(LineType.k1w, FQType.BFQ), QueryType.FUTURE);
                ChartDataHelper.fixPreCloseByQuery(adjusts, source.getCache(LineType.k1w, FQType.HFQ), QueryType.FUTURE);

                List<QuoteData> result;
                if (fqType == FQType.BFQ) {
                    source.onDataLoaded(source.buildQuoteDataList(adjusts), QueryType.FUTURE,LineType.k1w, FQType.HFQ);
                    result = raws;
                } else if (fqType == FQType.HFQ) {
                    source.onDataLoaded(source.buildQuoteDataList(raws), QueryType.FUTURE,LineType.k1w, FQType.BFQ);
                    result = adjusts;
                } else {
                    source.onDataLoaded(source.buildQuoteDataList(raws), QueryType.FUTURE,LineType.k1w, FQType.BFQ);
                    source.onDataLoaded(source.buildQuoteDataList(adjusts), QueryType.FUTURE,LineType.k1w, FQType.HFQ);

                    if (raws != null && !raws.isEmpty()) {
                        QuoteData lastData = raws.get(raws.size() - 1);
                        // If the fetched bars end no later than the previous last cached bar, the
                        // result comes from the fetched lists alone. Otherwise, including when
                        // nothing was cached, it is rebuilt from the whole BFQ and HFQ caches,
                        // which already hold the bars merged above. A null or empty raw list
                        // yields null.
                        if (firstData != null && !lastData.tradeDate.isAfter(firstData.tradeDate)) {
                            result = ChartDataHelper.adjustWithQuote(raws, adjusts, source.latestQuote);
                        } else {
                            result = ChartDataHelper.adjustWithQuote(source.getCache(LineType.k1w, FQType.BFQ),
                                    source.getCache(LineType.k1w, FQType.HFQ), source.latestQuote);
                        }
                        ChartDataHelper.fixPreCloseByQuery(result, source.getCache(LineType.k1w, FQType.QFQ), QueryType.FUTURE);
                    } else {
                        result = null;
                    }
                }
                return result;
            }
        });
    }

    public Observable<QuoteDataList> loadQuoteData(CategoryInfo info, LineType lineType, QueryType queryType, FQType fqType) {
        Observable<List<QuoteData>> dataObservable;
        // NORMAL uses loadAdjusted, HISTORY uses loadHistory, and every other query type uses
        // loadFuture. Every path fetches by info.id.
        if (queryType == QueryType.NORMAL) {
            dataObservable =  loadAdjusted(info.id, fqType);
        } else if (queryType == QueryType.HISTORY) {
            dataObservable = loadHistory(info.id, fqType);
        } else {
            dataObservable = loadFuture(info.id, fqType);
        }
        return dataObservable
                .map(new Func1<List<QuoteData>, QuoteDataList>() {
                    @Override
                    public QuoteDataList call(List<QuoteData> quoteData) {
                        return source.buildQuoteDataList(quoteData);
                    }
                });
    }
}
