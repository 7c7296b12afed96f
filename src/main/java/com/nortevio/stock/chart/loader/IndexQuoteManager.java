/*
 * Keeps an HK or US index chart current by pairing HTTP history loads with live pushes from the
 * quotation socket. start registers a dispatcher and a market subscription. Each pushed index that
 * matches the host's category code becomes latestQuote, is forwarded to the host, and triggers a
 * FUTURE reload of the intraday (avg) line. loadQuotes picks a loader per line type: intraday bars
 * come from QuoteFetcher, while daily, weekly and monthly bars all derive from the daily series,
 * which is reused from the host cache when recent enough and otherwise refetched and saved.
 * getLineData merges latestQuote into the cached bars so the chart shows the live value.
 */
package com.nortevio.stock.chart.loader;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.socket.QuotationDispatcher;
import com.nortevio.ngt.quotation.socket.QuotationSocketClient;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.stock.chart.api.QuoteFetcher;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.QuoteConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;

public class IndexQuoteManager {

    /**
     * The chart loader whose cache, category info, reference date and persistence the methods here
     * read or write.
     */
    private CategoryChartLoader host;
    /**
     * Set from the last intraday load after bars with a non-positive close are removed.
     */
    private List<QuoteData> cachedQuotes;
    /**
     * Most recent pushed index quote; while it is null, getLineData leaves the cached intraday
     * series untouched.
     */
    private QuoteData latestQuote;
    /**
     * Live market subscription, held from subscribe until unsubscribe clears it.
     */
    private Subscription quoteSubscription;

    private QuotationDispatcher quoteListener = new QuotationDispatcher() {

        @Override
        protected void onHKIndex(HKIndex hkIndex) {
            super.onHKIndex(hkIndex);
            // The dispatcher can receive indexes for other codes, so only pushes whose code
            // matches the category code (ignoring case) go on.
            if (!hkIndex.code.equalsIgnoreCase(host.categoryInfo.getCode())) {
                return;
            }
            QuoteData quoteData = QuoteConverter.convertHKIndex(hkIndex);
            applyLatestQuote(quoteData);
            // Reloads the intraday line as a FUTURE BFQ query so the host picks up the new quote.
            refreshFutureLine();
        }

        @Override
        protected void onUSIndex(USIndex usIndex) {
            super.onUSIndex(usIndex);
            if (!usIndex.code.equalsIgnoreCase(host.categoryInfo.getCode())) {
                return;
            }
            QuoteData quoteData = QuoteConverter.convertUSIndex(usIndex);
            applyLatestQuote(quoteData);
            refreshFutureLine();
        }
    };

    public IndexQuoteManager(CategoryChartLoader host) {
        this.cachedQuotes = new ArrayList<>();
        this.host = host;
    }

    public List<QuoteData> getLineData(LineType lineType, FQType fqType) {
        // Reads the BFQ cache whatever fqType is given, then adds latestQuote. The intraday line
        // goes through mergeLatestQuote, and each longer period goes through its own
        // ChartDataHelper append helper; other line types get null.
        List<QuoteData> quoteDataList = host.getCache(lineType, FQType.BFQ);
        if (lineType == LineType.avg) {
            return mergeLatestQuote(quoteDataList);
        } else if (lineType == LineType.k1d) {
            return ChartDataHelper.appendDailyQuote(quoteDataList, latestQuote);
        } else if (lineType == LineType.k1w) {
            return ChartDataHelper.appendWeeklyQuote(quoteDataList, latestQuote);
        } else if (lineType == LineType.k1M) {
            return ChartDataHelper.appendMonthlyQuote(quoteDataList, latestQuote);
        }
        return null;
    }

    /**
     * Chooses a loader by line type and converts its list through the host, mapping a null list to
     * an empty QuoteDataList.
     */
    public Observable<QuoteDataList> loadQuotes(final QueryType type, final LineType lineType, final FQType fqType) {
        Observable<List<QuoteData>> listObservable = null;
        if (lineType == LineType.avg) {
            listObservable = loadAvgData(type);
        } else if (lineType == LineType.k1d) {
            listObservable = loadDailyData(type, fqType);
        } else if (lineType == LineType.k1w) {
            listObservable = loadWeeklyData(type, fqType);
        } else if(lineType == LineType.k1M){
            listObservable = loadMonthlyData(type, fqType);
        }
        return listObservable.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteDatas) {
                if (quoteDatas != null) {
                    return host.buildQuoteDataList(quoteDatas);
                }
                return host.buildEmptyQuoteDataList();
            }
        });
    }

    public void start() {
        // Unsubscribes first, so calling start twice leaves one subscription and a freshly added
        // listener.
        unsubscribe();
        subscribe();
    }

    public void stop() {
        unsubscribe();
    }

    private List<QuoteData> mergeLatestQuote(List<QuoteData> srcData) {
        if (latestQuote == null) {
            return srcData;
        } else if (srcData == null || srcData.isEmpty()) {
            if (srcData == null) {
                srcData = new ArrayList<>();
            }
            srcData.add(latestQuote);
            return srcData;
        }

        QuoteData lastQuote = srcData.get(srcData.size() - 1);
        // Moves the last cached bar's time into the "EST" zone and back 11 hours so that its date
        // and minute can be compared with the live quote.
        DateTime newTradeDate = lastQuote.tradeDate.withZone(DateTimeZone.forID("EST"))
                .minusHours(11);

        // Merges only when the live quote falls on that same date and before hour 16 of its own
        // zone; otherwise the series is returned unchanged.
        if (latestQuote.tradeDate.toLocalDate().equals(newTradeDate.toLocalDate())
                && latestQuote.tradeDate.getHourOfDay() < 16) {
            // The bar's minute is padded to second 59, so a quote inside the same minute only
            // updates the last bar's close, while a later one is appended. With a shifted bar at
            // 09:45:00, a quote at 09:45:30 updates the bar and one at 09:46:10 is appended.
            if (DateTimeComparator.getInstance().compare(latestQuote.tradeDate, newTradeDate.withSecondOfMinute(59)) > 0) {
                srcData.add(latestQuote);
            } else {
                copyClose(lastQuote, latestQuote);
            }
        }
        return srcData;
    }

    private void applyLatestQuote(QuoteData quote) {
        // Hack, update preClose
        host.categoryInfo.preClose = quote.preClose;
        latestQuote = quote;
        host.updateLatestQuote(latestQuote);
    }

    private void copyClose(QuoteData target, QuoteData source) {
        target.close = source.close;
    }

    private Observable<List<QuoteData>> loadAvgData(QueryType queryType) {
        return QuoteFetcher.fetchQuotes(host.categoryInfo)
                .map(new Func1<List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quoteDate) {
                        // Walks with a ListIterator so bad bars can be removed in place; the
                        // fetched list is mutated and must support removal.
                        ListIterator<QuoteData> iterator = quoteDate.listIterator();
                        while (iterator.hasNext()) {
                            QuoteData quoteData = iterator.next();
                            if (quoteData.close <= 0) {
                                iterator.remove();
                            } else {
                                // Bars that are kept have their trade time moved back 8 hours.
                                quoteData.tradeDate = quoteData.tradeDate.minusHours(8);
                            }
                        }
                        cachedQuotes = quoteDate;
                        return quoteDate;
                    }
                });

    }

    private Observable<List<QuoteData>> loadMonthlyData(QueryType queryType, final FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            // Monthly bars are built from the daily series, not fetched directly.
            return host.loadCache(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        QuoteData lastQuoteData = quoteDatas.get(quoteDatas.size() - 1);
                        int gap = Days.daysBetween(lastQuoteData.tradeDate, host.getReferenceDate()).getDays();
                        // Reuses the cached daily bars when the last one is 0 to 1800 (30 * 60)
                        // days before the reference date. A bar dated after the reference date, or
                        // a longer gap, forces a fresh download.
                        if (gap >= 0 && gap <= 30 * 60) {
                            return Observable.just(ChartDataHelper.monthlyOf(quoteDatas));
                        }
                    }
                    return loadDailyData(QueryType.NORMAL , fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                // Persists the fresh daily series as k1d with this fqType before
                                // monthly bars are derived from it.
                                host.saveToDb(host.buildQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1d, fqType);
                                return Observable.just(ChartDataHelper.monthlyOf(quoteDatas));
                            }
                            // An empty download yields an empty list rather than null.
                            return Observable.just(new ArrayList<QuoteData>());
                        }
                    });
                }
            });
        } else if (queryType == QueryType.FUTURE) {
            // Incremental path: fetches only the missing daily bars, saves any it gets, then
            // rebuilds monthly bars from the host's whole daily cache for this fqType, read after
            // the save.
            return loadDailyData(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        host.saveToDb(host.buildQuoteDataList(quoteDatas), queryType, LineType.k1d, fqType);
                    }
                    return ChartDataHelper.monthlyOf(host.getCache(LineType.k1d, fqType));
                }
            });
        }
        return null;
    }

    private Observable<List<QuoteData>> loadWeeklyData(QueryType queryType, final FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            // Same flow as the monthly loader, with weekly aggregation and a shorter reuse window.
            return host.loadCache(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        QuoteData lastQuoteData = quoteDatas.get(quoteDatas.size() - 1);
                        // This gap is counted from the last bar's date to host.getReferenceDate().
                        // Cached bars are reused for values 0 to 420 (60 * 7).
                        int gap = Days.daysBetween(lastQuoteData.tradeDate, host.getReferenceDate()).getDays();
                        if (gap >= 0 && gap <= 60 * 7) {
                            return Observable.just(ChartDataHelper.weeklyOf(quoteDatas));
                        }
                    }
                    return loadDailyData(QueryType.NORMAL, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                // Persists the fresh daily series as k1d before weekly bars are
                                // derived from it.
                                host.saveToDb(host.buildQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1d, fqType);
                                return Observable.just(ChartDataHelper.weeklyOf(quoteDatas));
                            }
                            return Observable.just(new ArrayList<QuoteData>());
                        }
                    });
                }
            });
        } else if (queryType == QueryType.FUTURE) {
            // Incremental weekly path: saves the new daily bars, then aggregates the whole cached
            // daily series.
            return loadDailyData(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        host.saveToDb(host.buildQuoteDataList(quoteDatas), queryType, LineType.k1d, fqType);
                    }
                    return ChartDataHelper.weeklyOf(host.getCache(LineType.k1d, fqType));
                }
            });
        }
        return null;
    }

    private Observable<List<QuoteData>> loadDailyData(final QueryType queryType,
                                                        final FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            // Full daily download keyed by the reference date. Categories of type 1 chain previous
            // closes through the bars; others have their trade dates shifted. In both cases no
            // prior series is passed.
            return QuoteFetcher.fetchQuotesByCode(host.getReferenceDate().toString(), host.categoryInfo)
                    .map(new Func1<List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> quoteDatas) {
                            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                if (host.categoryInfo.type == 1) {
                                    ChartDataHelper.chainPreClose(quoteDatas, null, QueryType.NORMAL);
                                } else {
                                    ChartDataHelper.shiftTradeDates(quoteDatas, null, QueryType.NORMAL);
                                }
                            }
                            return quoteDatas;
                        }
                    });
        } else if (queryType == QueryType.FUTURE) {
            // Gap in days from the last cached daily bar to hour 23 of the reference date; with no
            // cached bar the gap stays 0 and nothing is fetched.
            QuoteData lastQuoteData = host.getLastQuote(LineType.k1d, fqType);

            int days = 0;
            if (lastQuoteData != null) {
                days = Days.daysBetween(lastQuoteData.tradeDate, host.getReferenceDate().withHourOfDay(23)).getDays();
            }
            // Rounds the gap up to a request size. A 3-day gap fetches 10 days and a 37-day gap
            // fetches 50; a gap over 100 rounds to 0, which returns an empty list without a
            // request.
            days = roundToBucket(days);
            days = Math.max(0, days);
            if (days > 0) {
                return QuoteFetcher.fetchQuotesByCodeAndDay(host.getReferenceDate().toString(), host.categoryInfo, days)
                        .map(new Func1<List<QuoteData>, List<QuoteData>>() {
                            @Override
                            public List<QuoteData> call(List<QuoteData> quoteDatas) {
                                if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                    if (host.categoryInfo.type == 1) {
                                        // The cached daily series is passed so the new bars can be
                                        // joined to it.
                                        ChartDataHelper.chainPreClose(quoteDatas, host.getCache(LineType.k1d, fqType), QueryType.NORMAL);
                                    } else {
                                        ChartDataHelper.shiftTradeDates(quoteDatas, host.getCache(LineType.k1d, fqType), QueryType.NORMAL);
                                    }
                                }
                                return quoteDatas;
                            }
                        });
            } else {
                return Observable.just(new ArrayList<QuoteData>());
            }
        }
        return null;
    }

    /**
     * Maps a day count to a request size: 1–10 to 10, 11–50 to 50, 51–100 to 100, and zero,
     * negatives or anything above 100 to 0.
     */
    private int roundToBucket(int n) {
        int size = 0;
        if (n > 0 && n <= 10) {
            size = 10;
        } else if (n > 10 && n <= 50) {
            size = 50;
        } else if (n > 50 && n <= 100) {
            size = 100;
        }
        return size;
    }

    private void refreshFutureLine() {
        // Reloads the intraday BFQ line whatever line the host is showing.
        host.load(LineType.avg, QueryType.FUTURE, FQType.BFQ);
    }

    private void subscribe() {
        // The dispatcher is added before the subscription is opened, so it is already listening
        // when pushes for the subscription arrive.
        QuotationSocketClient.getInstance().addListener(quoteListener);
        // Type 1 categories use the HK stock subscription; others use a user subscription keyed by
        // the lower-cased code.
        if (host.categoryInfo.type == 1) {
            quoteSubscription = SubscriptionFactory.forHkStock(host.categoryInfo.getCode());
        } else {
            quoteSubscription = SubscriptionFactory.forUser(new String[]{host.categoryInfo.getCode().toLowerCase()});
        }
    }

    private void unsubscribe() {
        QuotationSocketClient.getInstance().removeListener(quoteListener);
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
            // Cleared so that a second unsubscribe only removes the listener.
            quoteSubscription = null;
        }
    }

}
