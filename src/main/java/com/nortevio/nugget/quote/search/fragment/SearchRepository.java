/*
 * Supplies the two data sources of the default search screen. Hot quotations are fetched from the
 * stock API on the IO scheduler and observed on the main thread. The search history comes from
 * local storage through SearchHistory.
 */
package com.nortevio.nugget.quote.search.fragment;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.util.SearchHistory;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchRepository extends BaseModel {
  public Observable<Result<List<Quotation>>> fetchHotQuotations() {
    return ApiClient.getXltgStockApi().getHotStocks()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<List<Quotation>> loadHistoryQuotations() {
    return Observable.create(new Observable.OnSubscribe<List<Quotation>>() {
      @Override
      public void call(Subscriber<? super List<Quotation>> o) {
        // No scheduler is applied, so the history is read on whichever thread subscribes. Each
        // subscription gets a single onNext with the list and no onCompleted call.
        o.onNext(SearchHistory.getHistory(NuggetApplication.getInstance()));
      }
    });
  }
}
