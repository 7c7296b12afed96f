/*
 * The calls the optional-stock presenter makes on its screen: show the list or its detail, show
 * the sort state, update the banner and open settings.
 */
package com.nortevio.nugget.quote.optional;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.quote.PriceState;

import java.util.List;

public interface OptionalStockListView extends MvpView {

    public void showQuotationDetail(Quotation quotation);

    public void showQuotations(List<Quotation> quotations);

    public void showSortState(PriceState state);

    public void updateQuotations(List<Quotation> quotations);

    public void isEffectivelyVisible();

    public void updateLoginBanner();
}
