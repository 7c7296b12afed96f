/*
 * Screen contract the presenter drives: loading, empty and error states, and a list of quotations
 * to show.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface HotNuggetView extends MvpView {

    void showLoading();

    void showEmpty();

    void showQuotations(List<Quotation> quotations);

    void showError();
}
