/*
 * Loads hot-stock quotations from the shared quotation repository as an Observable, filtered by an
 * integer flag.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.support.cache.RepositoryManager;

import java.util.List;

import rx.Observable;

public class HotNuggetModel extends BaseModel {
    /**
     * Same as fetchHotStocks(0).
     */
    public Observable<List<Quotation>> fetchHotStocks(){
        return RepositoryManager.getInstance().getQuotationRepository().loadWithFilter(0);
    }

    public Observable<List<Quotation>> fetchHotStocks(int flag){
        return RepositoryManager.getInstance().getQuotationRepository().loadWithFilter(flag);
    }
}
