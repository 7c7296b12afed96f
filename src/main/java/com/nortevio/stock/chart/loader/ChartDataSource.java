/*
 * Loads and assembles K-line and time-share series for the instrument of its CategoryChartLoader,
 * which supplies the instrument, caches and result wrapping. loadLineData picks the path. avg
 * emits an empty list and may request minute ticks, and avg5d fetches minute data over HTTP. Other
 * lines fetch K-lines over HTTP and, for minute periods, append socket quotes after the last HTTP
 * bar. FUTURE queries fetch bars after the last cached one and then subscribe to K-line pushes
 * from there. computeLineData merges cached series, lineCache and the latest dynamic quotation
 * into the series to display.
 */
package com.nortevio.stock.chart.loader;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.QuoteUtil;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;
import com.lorneza.httpprovider.ApiServices;
import com.lorneza.proto.market.quote.data.kline.GetKlineResponse;
import com.lorneza.market.proto.KlineModels;
import com.lorneza.market.proto.Kline;
import com.lorneza.socketprovider.QuotationObservable;
import com.lorneza.socketprovider.QuotationResponses;
import com.lorneza.socketprovider.QuoteRequests;
import com.lorneza.socketprovider.RequestManager;
import com.lorneza.socketprovider.Subscription;
import com.lorneza.socketprovider.listener.DefaultResponseListener;
import com.lorneza.socketprovider.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;

/**
 * 图表数据处理类
 */
public class ChartDataSource {

    private CategoryChartLoader categoryLoader;

    private boolean running;

    /**
     * Read in computeLineData as the series that follows the loader's cached series for the same
     * line type.
     */
    private HashMap<LineType, List<QuoteData>> lineCache = new HashMap<>();
    // socket 订阅
    private Subscription klineSubscription;
    private Subscription tickSubscription;

    /**
     * Converted together with statistics into the latest QuoteData in computeLineData.
     */
    private DynaQuotation dynaQuotation;
    private Stock.Statistics statistics;
    /**
     * Registered with the request manager in subscribe and removed in unsubscribe.
     */
    private ResponseListener quoteListener = new DefaultResponseListener() {
    };

    public ChartDataSource(CategoryChartLoader categoryLoader) {
        this.categoryLoader = categoryLoader;
    }

    /**
     * Maps line types to the period names sent in the HTTP K-line request. avg, avg5d and any
     * other unmapped type give null.
     */
    private String toPeriodName(LineType lineType) {
        String type = null;
        switch (lineType) {
            case k5m:
                type = "Min5";
                break;
            case k15m:
                type = "Min15";
                break;
            case k30m:
                type = "Min30";
                break;
            case k60m:
                type = "Min60";
                break;
            case k1d:
                type = "Day";
                break;
            case k1w:
                type = "Week";
                break;
            case k1M:
                type = "Month";
                break;
        }
        return type;
    }

    /**
     * Streams the instrument's quotations at the numeric period code starting from since, in epoch
     * seconds. After conversion, only the last element of each emitted list gets quotePrice set.
     */
    private Observable<List<QuoteData>> fetchSocketQuotes(final LineType lineType, long since) {
        int period = toPeriodCode(lineType);
        return QuotationObservable.observeQuotations(categoryLoader.categoryInfo.getStock(), period, since)
                .map(new rx.functions.Func1<List<FdzqQuotation>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<FdzqQuotation> fdzqQuotations) {
                        List<QuoteData> quoteDatas = ChartDataHelper.fromQuotations(fdzqQuotations);
                        if (quoteDatas != null && !quoteDatas.isEmpty()) {
                            quoteDatas.get(quoteDatas.size() - 1).quotePrice = true;
                        }
                        return quoteDatas;
                    }
                });
    }

    /**
     * Requests K-lines from since up to the current time, both in epoch seconds, with "-1500" as
     * the final argument.
     */
    private Observable<List<QuoteData>> fetchHttpQuotes(final LineType lineType, final FQType fqType, long since) {
        return ApiServices.getQuoteApi().getKline(getMarket(), getCode(), toPeriodName(lineType), since, System.currentTimeMillis() / 1000, "-1500")
                .map(new rx.functions.Func1<GetKlineResponse, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(GetKlineResponse getKlineRes) {
                        List<QuoteData> quoteDataList = new ArrayList<QuoteData>();
                        if (getKlineRes.getKlinesCount() > 0) {
                            QuoteData pre = null;
                            for (Kline kline : getKlineRes.getKlinesList()) {
                                QuoteData quoteData = new QuoteData();
                                quoteData.high = (float) kline.getHigh();
                                quoteData.open = (float) kline.getOpen();
                                quoteData.low = (float) kline.getLow();
                                quoteData.close = (float) kline.getClose();
                                quoteData.volume = kline.getVolume();
                                // Kline time is in seconds, so it is multiplied by 1000 for
                                // DateTime.
                                quoteData.tradeDate = new DateTime(kline.getTime() * 1000L);

                                // Each bar's preClose is the previous bar's close, and the first
                                // bar keeps its default. Example: closes 10 then 11 give the
                                // second bar preClose 10.
                                if (pre != null) {
                                    quoteData.preClose = pre.close;
                                }
                                pre = quoteData;
                                quoteDataList.add(quoteData);
                            }
                        }
                        return quoteDataList;
                    }
                });
    }

    private void subscribeKline(LineType lineType, long since, FQType fqType) {
        // The previous K-line subscription is always cancelled first, so at most one is live. With
        // since at 0 or below, nothing new is requested.
        if (klineSubscription != null) klineSubscription.unsubscribe();
        if (since > 0) {
            int period = toPeriodCode(lineType);

            Stock stock = categoryLoader.categoryInfo.getStock();
            // Codes 10 to 12 (day, week, month) ask only for the latest bar, while codes 3 to 6
            // (minute periods) ask from since. Code 0, for unmapped line types, subscribes
            // nothing.
            if (period >= 10) {  // 日K、周K、月K
                klineSubscription = QuoteRequests.requestKlineLatest(stock, period, true, null);
            } else if (period > 0) { // 分钟K
                klineSubscription = QuoteRequests.requestKline(stock, period, since, true, null);
            }
        }
    }

    /**
     * Returns 0 for line types without a K-line period, and subscribeKline treats 0 as "no
     * subscription".
     */
    private int toPeriodCode(LineType type) {
        int period = 0;
        switch (type) {
            case k5m:
                period = 3;
                break;
            case k15m:
                period = 4;
                break;
            case k30m:
                period = 5;
                break;
            case k60m:
                period = 6;
                break;
            case k1d:
                period = 10;
                break;
            case k1w:
                period = 11;
                break;
            case k1M:
                period = 12;
                break;
        }
        return period;
    }

    private Observable<QuoteDataList> loadAvgData(QueryType queryType, LineType lineType, FQType fqType) {
        QuoteDataList quoteDataList = null;
        // Both branches emit an empty series. Only non-NORMAL queries also replace the minute tick
        // subscription.
        if (queryType == QueryType.NORMAL) {
            quoteDataList = categoryLoader.buildQuoteDataList(new ArrayList<QuoteData>());
        } else {
            if (tickSubscription != null) tickSubscription.unsubscribe();
            tickSubscription = QuoteRequests.requestMinute(categoryLoader.categoryInfo.getStock(), true, null);
            quoteDataList = categoryLoader.buildQuoteDataList(new ArrayList<QuoteData>());
        }

        return Observable.just(quoteDataList);
    }

    private Observable<QuoteDataList> loadKlineData(final LineType lineType, final FQType fqType) {
        // Fetches the full HTTP history with since 0. For minute lines it then chains a socket
        // stream from the last history bar's time, so live data starts where history ends.
        Observable<List<QuoteData>> fetchHttpQuotesObservable = fetchHttpQuotes(lineType, fqType, 0);

        Observable<List<QuoteData>> observable = fetchHttpQuotesObservable;
        if (ChartDataHelper.isMinuteType(lineType)) {
            observable = fetchHttpQuotesObservable.flatMap(new rx.functions.Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(final List<QuoteData> history) {
                    long since = 0;
                    float preClose = 0;
                    // With empty or null history, since and preClose stay 0, so the socket stream
                    // starts at time 0 and the first socket bar gets preClose 0.
                    if (history != null && !history.isEmpty()) {
                        since = history.get(history.size() - 1).tradeDate.getMillis() / 1000;
                        preClose = history.get(history.size() - 1).close;
                    }
                    final float pPreClose = preClose;
                    return fetchSocketQuotes(lineType, since).map(new rx.functions.Func1<List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> socketQuotes) {
                            if (socketQuotes != null && !socketQuotes.isEmpty()) {
                                // Only the first socket bar is linked to the last history close;
                                // later bars keep their converted preClose.
                                socketQuotes.get(0).preClose = pPreClose;
                            }
                            return QuoteUtil.appendSeries(lineType, history, socketQuotes);
                        }
                    });
                }
            });
        }

        // Every emission, whether HTTP-only or merged with socket data, is wrapped with the
        // loader's category info.
        return observable.map(new rx.functions.Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteDatas) {
                return categoryLoader.buildQuoteDataList(quoteDatas);
            }
        });
    }

    private Observable<List<QuoteData>> fetchLatestKlines(final QueryType queryType, final LineType lineType, final FQType fqType) {
        long since = 0;
        // Requests minute K-lines from time 0 up to the loader's reference date in seconds. A
        // response with no data yields an empty list rather than null.
        long until = categoryLoader.getReferenceDate().getMillis() / 1000;
        return ApiServices.getQuoteApi().queryMinuteKline(getMarket(), getCode(), since, until)
                .map(new rx.functions.Func1<KlineModels.MinResponse, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(KlineModels.MinResponse modifiedQuotationsRsp) {

                        List<QuoteData> quoteDatas = new ArrayList<>();
                        if (modifiedQuotationsRsp.getDataCount() > 0) {
                            quoteDatas = ChartDataHelper.fromQuotations(QuotationResponses.toFdzqQuotations(modifiedQuotationsRsp));
                        }
                        return quoteDatas;
                    }
                });
    }

    private String getMarket() {
        return categoryLoader.categoryInfo.getMarket();
    }

    private String getCode() {
        return categoryLoader.categoryInfo.getCode();
    }

    public List<QuoteData> computeLineData(LineType lineType, FQType fqType) {
        List<QuoteData> dataList = null;
        // The latest quote takes preClose from the category info before any append.
        QuoteData quoteData = QuoteUtil.toQuoteData(dynaQuotation, statistics);
        if (quoteData != null) {
            quoteData.preClose = categoryLoader.categoryInfo.preClose;
        }

        if (lineType == LineType.avg) {
            // The time-share line is the cached avg series with the latest tick appended.
            dataList = QuoteUtil.appendTick(categoryLoader.getCache(lineType, fqType), quoteData);
        } else if (lineType == LineType.avg5d) {
            // 五日均线
            List<QuoteData> avgList = QuoteUtil.appendTick(categoryLoader.getCache(LineType.avg, fqType), quoteData);
            if (avgList == null || avgList.isEmpty()) {
                dataList = categoryLoader.getCache(lineType, fqType);
            } else {
                QuoteData lastQuote = categoryLoader.getLastQuote(lineType, fqType);
                QuoteData firstQuote = avgList.get(0);
                // If the last five-day point is on the same calendar day as today's first point,
                // the five-day cache already holds today and is returned unchanged.
                if (lastQuote != null && DateTimeComparator.getDateOnlyInstance().compare(lastQuote.tradeDate, firstQuote.tradeDate) == 0) {
                    // 时间相同，表示是刷新tick数据
                    dataList = categoryLoader.getCache(lineType, fqType);
                } else {
                    int count = categoryLoader.getCount(lineType, fqType);
                    // Trims the five-day cache to roughly its last four days before appending
                    // today. Example: daySize 240 and count 1300 give index (1300/240 − 4) × 240 =
                    // 240, keeping points 240 to 1299. With 960 points or fewer, the whole cache
                    // is used.
                    if (count > categoryLoader.categoryInfo.getDaySize() * 4) {
                        int index = (count / categoryLoader.categoryInfo.getDaySize() - 4) * categoryLoader.categoryInfo.getDaySize();
                        List<QuoteData> K5Ds = categoryLoader.getCache(lineType, fqType).subList(index, count);
                        dataList = QuoteUtil.appendSeries(LineType.avg5d, K5Ds, avgList);
                    } else {
                        dataList = QuoteUtil.appendSeries(LineType.avg5d, categoryLoader.getCache(lineType, fqType), avgList);
                    }
                }
            }
        } else {
            // Joins the cached series with lineCache's series for this line, then appends the
            // latest quote using the day, week, month or minute rule.
            List<QuoteData> socketQuotes = QuoteUtil.appendSeries(lineType, categoryLoader.getCache(lineType, fqType), lineCache.get(lineType));
            if (lineType == LineType.k1d) {
                dataList = QuoteUtil.appendDaily(socketQuotes, quoteData);
            } else if (lineType == LineType.k1w) {
                dataList = QuoteUtil.appendWeekly(socketQuotes, quoteData);
            } else if (lineType == LineType.k1M) {
                dataList = QuoteUtil.appendMonthly(socketQuotes, quoteData);
            } else {
                dataList = QuoteUtil.appendMinute(socketQuotes, quoteData, lineType);
            }
        }

        return dataList;
    }

    public Observable<QuoteDataList> loadLineData(QueryType queryType, LineType lineType, FQType fqType) {
        // avg5d with a non-NORMAL query, and other lines with a query that is neither NORMAL nor
        // FUTURE, emit an empty list.
        if (lineType == LineType.avg) {
            return loadAvgData(queryType, lineType, fqType);
        } else if (lineType == LineType.avg5d) {
            if (queryType == QueryType.NORMAL) {
                return fetchLatestKlines(queryType, lineType, fqType).map(new rx.functions.Func1<List<QuoteData>, QuoteDataList>() {
                    @Override
                    public QuoteDataList call(List<QuoteData> quoteDatas) {
                        return categoryLoader.buildQuoteDataList(quoteDatas);
                    }
                });
            }
            return Observable.just(categoryLoader.buildEmptyQuoteDataList());
        } else {
            if (queryType == QueryType.NORMAL) {
                return loadKlineData(lineType, fqType);
            }
            if (queryType == QueryType.FUTURE) {
                return loadLineSince(lineType, fqType);
            }
            return Observable.just(categoryLoader.buildEmptyQuoteDataList());
        }
    }

    public void init() {
    }

    public Observable<QuoteDataList> loadLineSince(final LineType lineType, final FQType fqType) {
        // Without a cached last bar, nothing is fetched and an empty list is emitted. Otherwise
        // bars from the last cached bar's time onward are fetched, and non-empty results get
        // preClose fixed against the cache.
        QuoteData cache = this.categoryLoader.getLastQuote(lineType, fqType);
        if (cache != null) {
            return fetchHttpQuotes(lineType, fqType, cache.tradeDate.getMillis() / 1000).map(new rx.functions.Func1<List<QuoteData>, QuoteDataList>() {
                @Override
                public QuoteDataList call(List<QuoteData> quoteDatas) {
                    QuoteDataList dataList;
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        ChartDataHelper.fixPreCloseByQuery(quoteDatas, ChartDataSource.this.categoryLoader.getCache(lineType, fqType), QueryType.FUTURE);
                        dataList = categoryLoader.buildQuoteDataList(quoteDatas);
                    } else {
                        dataList = categoryLoader.buildEmptyQuoteDataList();
                    }
                    return dataList;
                }
            }).doOnNext(new rx.functions.Action1() {
                public void onLoaded(QuoteDataList quoteDataList) {
                    long since = 0;
                    if (quoteDataList.data != null && !quoteDataList.data.isEmpty()) {
                        since = quoteDataList.data.get(quoteDataList.data.size() - 1).tradeDate.getMillis() / 1000;
                    } else {
                        QuoteData cache = categoryLoader.getLastQuote(lineType, fqType);
                        if (cache != null) {
                            since = cache.tradeDate.getMillis() / 1000;
                        }
                    }
                    subscribeKline(lineType, since, fqType);
                }

                // The raw Action1 receives an Object, so it casts it and delegates to onLoaded.
                @Override
                public void call(Object o) {
                    onLoaded((QuoteDataList) o);
                }
            });
        } else {
            return Observable.just(categoryLoader.buildEmptyQuoteDataList());
        }
    }


    public void subscribe() {
        running = true;
        RequestManager.getInstance().addResponseListener(quoteListener);
    }

    /**
     * Cancels both socket subscriptions as well as removing the listener. subscribe does not
     * recreate them; loadLineSince and loadAvgData do.
     */
    public void unsubscribe() {
        running = false;
        if (klineSubscription != null) klineSubscription.unsubscribe();
        if (tickSubscription != null) tickSubscription.unsubscribe();
        RequestManager.getInstance().removeResponseListener(quoteListener);
    }

    public void release() {

    }
}
