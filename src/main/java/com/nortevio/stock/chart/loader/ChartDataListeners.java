/*
 * Declares the callbacks through which chart loading reports progress. One group covers line
 * series: a load requested under a key, quotes loaded for that key with their line, query and
 * adjustment types, and a line-type change. The other group covers single quote updates.
 */
package com.nortevio.stock.chart.loader;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

/**
 * 图表数据加载相关回调接口
 */
public interface ChartDataListeners {

    interface LineLoadCallback {

        /**
         * 请求加载
         */
        void onLineLoadRequested(String key, LineType type, QueryType queryType, FQType fqType);

        /**
         * 数据已经加载
         */
        void onQuotesLoaded(List<QuoteData> data, String key, LineType type, QueryType queryType, FQType fqType);

        /**
         * 类型改变
         */
        void onLineTypeChanged(LineType type, FQType fqType);

    }

    interface QuoteDataCallback {

        /**
         * 行情更新
         */
        void onQuoteLoaded(QuoteData quoteData);
    }

}
