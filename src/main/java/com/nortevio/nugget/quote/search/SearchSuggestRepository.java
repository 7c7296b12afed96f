/*
 * Builds the suggestion request for a query. The network call runs on the IO scheduler, and the
 * response is delivered on the Android main thread, where the presenter touches the view.
 */
package com.nortevio.nugget.quote.search;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.mvp.framework.model.BaseModel;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchSuggestRepository extends BaseModel {

  public Observable<ResponseBody> fetchSuggestions(String query) {
    return ApiClient.getSuggestApi().querySuggest(11, "suggestdata", query)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
