/*
 * Fetches minute-line and day quote data through SinaQuoteService and unwraps it to a plain list.
 * Each public method picks an endpoint family by categoryInfo.type. Type 1 uses the GG endpoints
 * with the code as it is, and any other type uses the MG endpoints with a dot before the code.
 * Every private helper maps an unsuccessful Result to an empty list, while errors from the call
 * itself still reach subscribers.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QuoteFetcher {


    /**
     * categoryInfo must not be null, since its type field is read directly.
     */
    public static Observable<List<QuoteData>> fetchQuotes(CategoryInfo categoryInfo) {
        if (categoryInfo.type == 1) {
            return fetchGgMinuteLine(categoryInfo.getCode());
        }
        return fetchMgMinuteLine(categoryInfo.getCode());
    }

    private static Observable<List<QuoteData>> fetchGgMinuteLine(String code) {
        return ApiManager.getQuoteService().getGgMinLine(code).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()) {
                    return listResult.data;
                }
                return new ArrayList<>();
            }
        });
    }

    /**
     * Passes a null limit, which Retrofit leaves out of the query, so no limit parameter is sent.
     */
    public static Observable<List<QuoteData>> fetchQuotesByCode(String date, CategoryInfo categoryInfo) {
        if (categoryInfo.type == 1) {
            return fetchGgDayFinance(date, categoryInfo.getCode());
        }
        return fetchMgDayFinance(date, categoryInfo.getCode());
    }

    /**
     * Same routing as fetchQuotesByCode, but the given limit is sent with the request.
     */
    public static Observable<List<QuoteData>> fetchQuotesByCodeAndDay(String date, CategoryInfo categoryInfo, int limit) {
        if (categoryInfo.type == 1) {
            return fetchGgDayFinanceWithLimit(date, categoryInfo.getCode(), limit);
        }
        return fetchMgDayFinanceWithLimit(date, categoryInfo.getCode(), limit);
    }

    private static Observable<List<QuoteData>> fetchGgDayFinance(String date, String code) {
        return ApiManager.getQuoteService().getGgDayFinance(date, code, null).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()) {
                    return listResult.data;
                }
                return new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> fetchGgDayFinanceWithLimit(String date, String code, int limit) {
        return ApiManager.getQuoteService().getGgDayFinance(date, code, limit).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()) {
                    return listResult.data;
                }
                return new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> fetchMgMinuteLine(String code) {
        // Example: code XYZ is sent as symbol .XYZ, with day fixed at 1.
        return ApiManager.getQuoteService().getMgMinLine("." + code, 1).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()) {
                    return listResult.data;
                }
                return new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> fetchMgDayFinance(String date, String code) {
        // The MG day endpoint takes the dotted code under the symbol parameter, while the GG one
        // takes the plain code under stock.
        return ApiManager.getQuoteService().getMgDayFinance(date, "." + code, null).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()) {
                    return listResult.data;
                }
                return new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> fetchMgDayFinanceWithLimit(String date, String code, int limit) {
        return ApiManager.getQuoteService().getMgDayFinance(date, "." + code, limit).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()) {
                    return listResult.data;
                }
                return new ArrayList<>();
            }
        });
    }
}
