/*
 * Fetches kline bars for a category over HTTP through ApiManager and turns them into a
 * QuoteDataList for CategoryChartLoader. A NORMAL query asks for a full series. A FUTURE query
 * asks only for the bars that fit between the host's last cached BFQ bar and its reference date,
 * and patches them against that cache. Both paths run non-empty data through
 * ChartDataHelper.fixVolumeAndPreClose, then a shared final step flags the newest bar and builds
 * the list through the host. Any other query type yields an empty list at once.
 */
package com.nortevio.stock.chart.loader;

import com.nortevio.stock.chart.api.ApiManager;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.util.ChartDataHelper;

import java.util.List;

import org.joda.time.Minutes;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用于加载http请求的数据
 */
public class CategoryDataLoader {

    /**
     * Supplies the cache, reference date and list builders that each query path reads.
     */
    private CategoryChartLoader host;

    public CategoryDataLoader(CategoryChartLoader host) {
        this.host = host;
    }

    protected Observable<QuoteDataList> loadCategoryData(final CategoryInfo category, final LineType lineType, final QueryType type) {
        Observable<Result<List<QuoteData>>> listObservable = null;
        if (type == QueryType.NORMAL) {
            // Full load: passes the bar interval in minutes and a fixed 1000 as the last argument,
            // with no cached series to patch against.
            listObservable = ApiManager.getAppService().queryKline(category.id, lineType.minutesOfAdjacentData, 1000)
                    .map(new Func1<Result<List<QuoteData>>, Result<List<QuoteData>>>() {
                        @Override
                        public Result<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                            if (listResult != null && listResult.data != null && !listResult.data.isEmpty()) {
                                ChartDataHelper.fixVolumeAndPreClose(listResult.data, null, QueryType.NORMAL);
                            }
                            return listResult;
                        }
                    });
        } else if (type == QueryType.FUTURE) {
            // Counts whole bars since the last cached bar. With the last bar at 10:00, a reference
            // of 10:17 and 5-minute bars, this gives 17 / 5 + 1 = 4. The +1 and the floor of 1
            // keep at least one bar requested even when the gap is under one interval or negative.
            int minutes = Minutes.minutesBetween(host.getLastDate(lineType, FQType.BFQ), host.getReferenceDate()).getMinutes();
            minutes = minutes / lineType.minutesOfAdjacentData + 1;
            minutes = Math.max(minutes, 1);
            listObservable = ApiManager.getAppService().queryKline(category.id, lineType.minutesOfAdjacentData, minutes)
                    .map(new Func1<Result<List<QuoteData>>, Result<List<QuoteData>>>() {
                        @Override
                        public Result<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                            if (listResult != null && listResult.data != null && !listResult.data.isEmpty()) {
                                // Receives the cached BFQ series so the new bars can be joined to
                                // the bars already held.
                                ChartDataHelper.fixVolumeAndPreClose(listResult.data, host.getCache(lineType, FQType.BFQ), QueryType.FUTURE);
                            }
                            return listResult;
                        }
                    });
        }
        if (listObservable != null) {
            return listObservable.map(new Func1<Result<List<QuoteData>>, QuoteDataList>() {
                @Override
                public QuoteDataList call(Result<List<QuoteData>> listResult) {
                    // A null result or null data yields an empty list; the earlier steps return
                    // them unchanged. The last bar is flagged quotePrice.
                    if (listResult == null || listResult.data == null) {
                        return host.buildEmptyQuoteDataList();
                    }
                    if (listResult.data.size() > 0) {
                        listResult.data.get(listResult.data.size() - 1).quotePrice = true;
                    }
                    return host.buildQuoteDataList(listResult.data);
                }
            });
        }
        // Reached for any query type other than NORMAL or FUTURE.
        return Observable.just(host.buildEmptyQuoteDataList());
    }
}
