/*
 * Reads and replaces the optional-stock list stored in OptionalStockCache, giving the read to the
 * presenter as an Observable built with BaseModel's toObservable.
 */
package com.nortevio.nugget.quote.optional;

import android.content.Context;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;

import java.util.List;

import rx.Observable;

public class OptionalStockModel extends BaseModel {

    public Observable<List<Quotation>> loadStocks() {
        return toObservable(OptionalStockCache.getStocks());
    }

    public void saveStocks(Context context, List<Quotation> stocks) {
        OptionalStockCache.replaceStocks(stocks);
    }

}
