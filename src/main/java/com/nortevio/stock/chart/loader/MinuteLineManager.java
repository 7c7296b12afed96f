/*
 * Supplies the intraday (avg) and five-day (avg5d) minute lines from socket pushes, with five-day
 * history loaded over HTTP. subscribe registers a dispatcher and a subscription for the "ml_"
 * minute-line symbol, the quote symbol and the "_i" info symbol. Pushes store the latest minute
 * line, quotation and quotation info, and new minute lines go to the host while subscribed and
 * while the host shows a minute line. getLineData joins the stored minute points with the latest
 * quotation or with the cached five-day series, and loadQuotes wraps the current data for the
 * host.
 */
package com.nortevio.stock.chart.loader;

import android.util.Log;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.socket.QuotationDispatcher;
import com.nortevio.ngt.quotation.socket.QuotationSocketClient;
import com.nortevio.ngt.quotation.socket.SocketRequest;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.QuoteConverter;
import com.nortevio.stock.chart.util.QuoteUtil;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.result.CxResult;
import com.lorneza.httpprovider.ApiServices;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.functions.Func1;

public class MinuteLineManager {

    /**
     * Last pushed quotation for the category; merged into the tail of the intraday line and used
     * to fill its leading gaps.
     */
    protected LongQuotation latestQuotation;
    /**
     * Last quotation info for the category; status 3 makes the intraday line empty.
     */
    protected QuotationInfo quotationInfo;
    private CategoryChartLoader host;
    /**
     * Points converted from the last minute-line push; the whole list is replaced on each push.
     */
    private List<QuoteData> minuteQuotes;
    private Subscription minuteSubscription;
    /**
     * True between subscribe and unsubscribe; gates forwarding of minute lines to the host.
     */
    private boolean subscribed;
    /**
     * Kept for its totalVolume, which fillQuoteFields subtracts from the quotation volume. It is
     * set before minuteQuotes, so it is non-null whenever minuteQuotes is non-empty, and that is
     * the only case in which fillQuoteFields runs.
     */
    private MinLine minLine;

    public MinuteLineManager(CategoryChartLoader host) {
        this.host = host;
    }

    public void init() {

    }

    private QuotationDispatcher quoteListener = new QuotationDispatcher() {

        @Override
        protected void onLongQuotation(LongQuotation longQuotation) {
            super.onLongQuotation(longQuotation);
            // Market codes are lower-cased before being compared with the category id.
            if (longQuotation.getMarketCode().toLowerCase().equals(host.categoryInfo.id)) {
                // The quotation's close is stored as the category's preClose before the host is
                // told about the new quote.
                host.categoryInfo.preClose = longQuotation.close;
                latestQuotation = longQuotation;
                host.updateLatestQuote(QuoteConverter.convertQuotation(latestQuotation));
            }
        }

        @Override
        protected void onMinLine(MinLine minLine) {
            super.onMinLine(minLine);
            // No symbol check is made here; the accept filter below limits which minute lines
            // arrive.
            MinuteLineManager.this.minLine = minLine;
            minuteQuotes = convertMinLine(minLine);
            // Forwarded as a FUTURE BFQ update only while subscribed and only when the host shows
            // the intraday or five-day line.
            if (subscribed && (host.lineType == LineType.avg || host.lineType == LineType.avg5d)) {
                host.notifyReceiver(minuteQuotes, host.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

        @Override
        protected void onQuotationInfo(QuotationInfo quotationInfo) {
            super.onQuotationInfo(quotationInfo);
            if (quotationInfo.getMarketCode().toLowerCase().equals(host.categoryInfo.id)) {
                MinuteLineManager.this.quotationInfo = quotationInfo;
            }
        }

        @Override
        protected boolean accept(SocketRequest request, String symbol) {
            // Accepts exactly three symbols for the category id: "ml_" + id, the id itself and id
            // + "_i", which are the same three that subscribe requests.
            return (symbol.startsWith("ml_") && symbol.substring("ml_".length()).equals(host.categoryInfo.id))
                    || symbol.equals(host.categoryInfo.id) || symbol.equals(host.categoryInfo.id + "_i");
        }
    };

    private QuoteData toQuoteData(MinLine.Data item) {
        QuoteData quoteData = new QuoteData();
        quoteData.close = (float) item.price;
        quoteData.avg = (float) item.avgPrice;
        DateTime now = host.getReferenceDate();
        // Keeps the item's time of day but takes the date from host.getReferenceDate(), so every point
        // falls on today.
        quoteData.tradeDate = item.getDateTime().withDate(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        // A negative volume becomes 0.
        quoteData.volume = Math.max(item.volume, 0);
        return quoteData;
    }

    private QuoteData fromQuotation(Quotation quotation) {
        QuoteData quoteData = QuoteConverter.convertQuotation(quotation);
        // Relies on minLine being set, since fillQuoteFields reads its totalVolume.
        fillQuoteFields(quoteData, quotation);
        return quoteData;
    }

    private List<QuoteData> convertMinLine(MinLine minLine) {
        List<QuoteData> result = new ArrayList<>();
        // Leading points with no positive price are dropped. Once a positive price is seen, later
        // points are kept even at price 0, so prices 0, 0, 10.5, 0, 10.6 give three points.
        boolean begin = false;
        for (MinLine.Data item : minLine.datas) {
            if (item.price > 0) {
                begin = true;
            } else if (!begin) {
                continue;
            }

            result.add(toQuoteData(item));
        }

        // fillMissingClose changes only a leading run of non-positive closes.
        fillMissingClose(result);
        return result;
    }

    private Observable<QuoteDataList> loadFiveDayData(final QueryType type) {
        if (type == QueryType.NORMAL) {
            // Requests five days of history for the category's ei.
            HashMap<String, Object> params = new HashMap<>();
            params.put("Ei", host.categoryInfo.ei);
            params.put("DayNum", 5);
            return ApiServices.getHistoryKlineApi().queryKline(params).map(new Func1<CxResult<List<FdzqQuotation>>, QuoteDataList>() {
                @Override
                public QuoteDataList call(CxResult<List<FdzqQuotation>> result) {
                    if (result.data != null) {
                        List<QuoteData> quoteDataList = ChartDataHelper.fromQuotations(result.data);
                        // No cached series is passed, so the fetched five days are patched on
                        // their own.
                        ChartDataHelper.fixVolumeAndPreClose(quoteDataList, null, QueryType.NORMAL);
                        return host.buildQuoteDataList(quoteDataList);
                    } else {
                        return host.buildEmptyQuoteDataList();
                    }
                }
            });
        }
        // Non-NORMAL queries just rewrap the cached five-day series.
        return Observable.just(host.buildQuoteDataList(host.getCache(LineType.avg5d, FQType.BFQ)));
    }

    public List<QuoteData> getLineData(LineType type, FQType fqType) {
        List<QuoteData> datas = null;
        if (type == LineType.avg5d) {
            List<QuoteData> minuteDatas = minuteQuotes;
            if (minuteDatas == null || minuteDatas.isEmpty()) {
                datas = host.getCache(LineType.avg5d, fqType);
            } else {
                QuoteData lastQuote = host.getLastQuote(LineType.avg5d, fqType);

                QuoteData minuteStart = minuteDatas.get(0);
                DateTimeComparator dateComp = DateTimeComparator.getDateOnlyInstance();
                // If the cached five-day series already ends on the date of today's first minute
                // point, today is already in the cache and the cache is returned as is.
                boolean keepAll = lastQuote != null && dateComp.compare(lastQuote.tradeDate, minuteStart.tradeDate) == 0;
                if (keepAll) {
                    datas = host.getCache(type, fqType);
                } else {
                    int daySize = host.getCache(type, fqType).size();
                    // When the cache holds more than four days of points plus 10, the oldest
                    // getDaySize points are dropped before today's minutes are appended. With
                    // getDaySize 240 the limit is 970, so a 1200-point cache keeps its last 960
                    // points.
                    if (daySize > host.categoryInfo.getDaySize() * 4 + 10) {
                        datas = QuoteUtil.appendSeries(LineType.avg5d, host.getCache(type, fqType)
                                .subList(host.categoryInfo.getDaySize(), daySize), minuteDatas);
                    } else {
                        datas = QuoteUtil.appendSeries(LineType.avg5d, host.getCache(type, fqType), minuteDatas);
                    }
                }
            }
        } else if (type == LineType.avg) {
            // Status 3 in the quotation info yields an empty intraday line.
            if (quotationInfo != null && quotationInfo.status == 3) {
                datas = new ArrayList<>();
            } else {
                datas = minuteQuotes;
                // Fills leading gaps in the stored list in place.
                fillMissingClose(datas);
                if (datas != null && !datas.isEmpty()) {
                    if (latestQuotation == null) {
                        return datas;
                    }

                    QuoteData lastMinuteQuote = datas.get(datas.size() - 1);
                    DateTimeComparator timeComp = DateTimeComparator.getTimeOnlyInstance();
                    // Compares time of day only. If the last minute point, moved back 4 hours, is
                    // still later than the latest quotation, the line is treated as stale and only
                    // the quotation is shown, as a single point.
                    if (timeComp.compare(lastMinuteQuote.tradeDate.minusHours(4), latestQuotation.getDateTime()) > 0) {
                        datas = Lists.newArrayList(QuoteConverter.convertQuotation(latestQuotation));
                        return datas;
                    } else if (datas.size() < 241) {
                        // Each minute point covers up to second 59. With a last point at 10:30, a
                        // quotation at 10:31:05 adds a point for individual stocks, while one at
                        // 10:30:40 updates the last point in place.
                        if (timeComp.compare(latestQuotation.getDateTime(), lastMinuteQuote.tradeDate.withSecondOfMinute(59)) > 0) {
                            if (QuotationFormatter.marketTypeOf(host.categoryInfo.id) == QuotationType.INDIVIDUAL) {
                                // Copies before adding, so the stored minuteQuotes list is not
                                // extended.
                                datas = new ArrayList<>(datas);
                                datas.add(fromQuotation(latestQuotation));
                            }
                        } else {
                            // Mutates the last point, which is shared with minuteQuotes.
                            fillQuoteFields(lastMinuteQuote, latestQuotation);
                        }
                    }
                } else {
                    datas = new ArrayList<>();
                }
            }
        }
        return datas;
    }

    private void fillQuoteFields(QuoteData quoteData, Quotation quotation) {
        quoteData.quotePrice = true;
        // Quotation volume divided by 100, minus the minute line's total, floored at 0. A volumn
        // of 1,250,000 and a totalVolume of 12,000 give 12,500 − 12,000 = 500.
        double volume = Math.max(quotation.volumn / 100.0f - minLine.totalVolume, 0);
        // A zero current price falls back to close.
        quoteData.close = quotation.now != 0.0f ? quotation.now : quotation.close;

        if (QuotationFormatter.marketTypeOf(host.categoryInfo.id) == QuotationType.INDIVIDUAL) {
            // Average price and volume are set only for individual stocks; other market types keep
            // the point's own values.
            quoteData.avg = quotation.volumn != 0 ? quotation.money / quotation.volumn : 0;
            // Falls back to the current price when volumn or money / volumn is 0.
            quoteData.avg = quoteData.avg == 0 ? quotation.now : quoteData.avg;
            quoteData.volume = volume;
            Log.i("fixData", "volume: " + volume + ", avg" + quoteData.avg);
        }
    }

    /**
     * 用最新行情的收盘价填充开头收盘价缺失的数据
     */
    private void fillMissingClose(List<QuoteData> quotes) {
        if (latestQuotation == null || quotes == null || quotes.isEmpty()) {
            return;
        }

        // Stops at the first positive close, so only the leading gap is filled; both close and avg
        // take the quotation's close.
        for (QuoteData quoteData : quotes) {
            if (quoteData.close <= 0) {
                quoteData.close = latestQuotation.close;
                quoteData.avg = latestQuotation.close;
            } else {
                break;
            }
        }
    }

    public Observable<QuoteDataList> loadQuotes(final QueryType type, LineType lineType, FQType fqType) {
        if (lineType == LineType.avg) {
            // Intraday data comes straight from the last push; the query type is not used.
            return Observable.just(host.buildQuoteDataList(minuteQuotes));
        } else {
            return loadFiveDayData(type);
        }
    }

    public void subscribe() {
        subscribed = true;

        QuotationSocketClient.getInstance().addListener(quoteListener);
        // Cancels any earlier subscription, so repeated subscribe calls leave only the newest one
        // active.
        if (minuteSubscription != null) {
            minuteSubscription.unsubscribe();
        }
        minuteSubscription = SubscriptionFactory.create("ml_" + host.categoryInfo.id,
                host.categoryInfo.id, host.categoryInfo.id + "_i");
    }

    public void unsubscribe() {
        subscribed = false;

        if (minuteSubscription != null) {
            minuteSubscription.unsubscribe();
        }
        QuotationSocketClient.getInstance().removeListener(quoteListener);
    }

    public void release() {

    }
}
