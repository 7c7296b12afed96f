/*
 * Callbacks that SearchFragmentPresenter uses to give the default search screen its hot quotations
 * and its search history.
 */
package com.nortevio.nugget.quote.search.fragment;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface SearchFragmentView extends MvpView {
    void showHotQuotations(List<Quotation> hotList);

    void showHistoryQuotations(List<Quotation> historyQuotations);
}
