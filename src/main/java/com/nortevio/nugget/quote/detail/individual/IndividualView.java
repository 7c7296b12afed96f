/*
 * Screen contract for IndividualPresenter: it receives the stock and operation types and reports
 * the page type, which controls whether they load.
 */
package com.nortevio.nugget.quote.detail.individual;

import com.nortevio.httpprovider.data.StockType;
import com.nortevio.httpprovider.data.e.OperationType;
import com.nortevio.mvp.framework.view.MvpView;

public interface IndividualView extends MvpView {
    void showStockType(StockType stockType);

    void showOperationType(OperationType operationType);

    int getPageType();
}
