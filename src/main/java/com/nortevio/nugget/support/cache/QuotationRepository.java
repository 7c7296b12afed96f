/*
 * Caches hot-stock quotation lists keyed by filterFlags, with a second LruCache holding when each
 * list was stored. loadWithFilter sets the current flags and runs the base loadIfExpired, whose
 * getCachedData and isExpired are overridden here to look only at the entry for those flags. Flags
 * 0 fetch the Sina hot-stock list; other values ask the stock API with their filter bits.
 */
package com.nortevio.nugget.support.cache;

import android.util.LruCache;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.HotStock;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ApiException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Keeps one list per filterFlags value. The flags field is read when the request is built, and
 * the result is stored under those flags even if other flags were chosen while it was on its way.
 */
public class QuotationRepository extends CacheRepository<List<Quotation>> {
    private int filterFlags;
    /**
     * LruCache counts each entry as one since sizeOf is not overridden, so the bound is 1048576
     * entries, not bytes.
     */
    private LruCache<Integer, List<Quotation>> quotationCache = new LruCache<>(1024 * 1024);
    private LruCache<Integer, Long> fetchTimeCache = new LruCache<>(1024 * 1024);

    @Override
    protected Observable<List<Quotation>> fetchRemote() {
        final int flags = filterFlags;
        Action1<List<Quotation>> store = new Action1<List<Quotation>>() {
            @Override
            public void call(List<Quotation> quotations) {
                putCache(flags, quotations);
            }
        };
        if (filterFlags == 0) {
            return fetchSina().doOnNext(store);
        } else {
            return fetchFiltered().doOnNext(store);
        }
    }

    private Observable<List<Quotation>> fetchFiltered() {
        // each bit of filterFlags switches on one filter of the request
        boolean onlyStartUp = (filterFlags | 4) == filterFlags;
        boolean onlyComplete = (filterFlags | 2) == filterFlags;
        boolean onlyProfit = (filterFlags | 1) == filterFlags;
        return ApiClient.getXltgStockApi()
                .getHotStocks(onlyStartUp ? 1 : 0, onlyComplete ? 1 : 0, onlyProfit ? 1 : 0)
                .flatMap(new Func1<Result<List<HotStock>>, Observable<List<Quotation>>>() {
                    @Override
                    public Observable<List<Quotation>> call(Result<List<HotStock>> result) {
                        List<Quotation> quotations = new ArrayList<>();
                        Observable<List<Quotation>> observable;
                        if (result.isSuccess()) {
                            for (HotStock stock : result.data) {
                                Quotation q = new Quotation();
                                // The first two characters of marketCode become the market and the
                                // rest the code; a marketCode shorter than two characters throws
                                // inside flatMap and reaches the subscriber as an error.
                                q.market = stock.marketCode.substring(0, 2);
                                q.code = stock.marketCode.substring(2, stock.marketCode.length());
                                q.selectPrice = stock.selectPrice;
                                q.selectDate = stock.chooseDate;
                                quotations.add(q);
                            }
                            observable = Observable.just(quotations);
                        } else {
                            observable = Observable.error(new ApiException(new Throwable(), new Result<>()));
                        }
                        return observable;
                    }
                });
    }

    private Observable<List<Quotation>> fetchSina() {
        return ApiClient.getTouziApi().getSinaHotStocks()
                .flatMap(new Func1<SinaResult<List<HotStock>>, Observable<List<Quotation>>>() {
                    @Override
                    public Observable<List<Quotation>> call(SinaResult<List<HotStock>> sinaResult) {
                        Observable<List<Quotation>> observable;
                        if (sinaResult.isSuccess()) {
                            List<Quotation> quotations = new ArrayList<>();
                            for (HotStock stock : sinaResult.result.data) {
                                Quotation q = new Quotation();
                                q.market = stock.marketCode.substring(0, 2);
                                q.code = stock.marketCode.substring(2, stock.marketCode.length());
                                q.selectPrice = stock.selectPrice;
                                q.selectDate = stock.chooseDate;
                                quotations.add(q);
                            }
                            observable = Observable.just(quotations);
                        } else {
                            observable = Observable.error(new ApiException(new Throwable(), new Result<>()));
                        }
                        return observable;
                    }
                });
    }

    public Observable<List<Quotation>> loadWithFilter(int filterFlags) {
        // Must be set before loadIfExpired, since isExpired and getCachedData both key on this
        // field.
        this.filterFlags = filterFlags;
        return loadIfExpired();
    }

    @Override
    protected void setCachedData(List<Quotation> cache) {
        // Writes go to the per-flag LruCache from fetchRemote, not to the base field. hasCachedData
        // reads that field, so it stays false here.
    }

    protected void putCache(int flags, List<Quotation> value) {
        quotationCache.put(flags, value);
        fetchTimeCache.put(flags, System.currentTimeMillis());
    }

    @Override
    protected List<Quotation> getCachedData() {
        // Pointing the base class at the per-flag list lets load choose between cached list and
        // fetch for the current flags only.
        return getCachedQuotations();
    }

    // 如果30分钟都没有回来，那么我们认为缓存不可用了
    @Override
    protected boolean isExpired() {
        Long fetchTime = fetchTimeCache.get(filterFlags);
        // Without a stored time for these flags it falls back to the shared lastFetchTime, which
        // fetchAndCache stamps for whichever flags were fetched last.
        long time = fetchTime != null ? fetchTime : lastFetchTime;
        // Example: a list stored 31 minutes ago is 1860000 ms old, above 1800000, so load still
        // returns it but refreshes in the background.
        return Math.abs(System.currentTimeMillis() - time) > 30 * 60 * 1000;
    }

    protected List<Quotation> getCachedQuotations() {
        return quotationCache.get(filterFlags);
    }
}
