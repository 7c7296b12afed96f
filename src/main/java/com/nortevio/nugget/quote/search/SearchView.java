/*
 * Callbacks that SearchPresenter uses to show a result list, the error state or the empty state
 * for the current keyword.
 */
package com.nortevio.nugget.quote.search;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface SearchView extends MvpView {
  void showSearchResults(List<Quotation> quotations);

  void showError();

  void showEmpty();
}
