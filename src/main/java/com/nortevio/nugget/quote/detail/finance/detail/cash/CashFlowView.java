/*
 * Callbacks the cash-flow presenter uses to push date titles, report rows with a comparison flag,
 * and loading, empty, content or error states.
 */
package com.nortevio.nugget.quote.detail.finance.detail.cash;

import com.nortevio.httpprovider.data.Procf;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface CashFlowView extends MvpView {
    void showDates(List<String> dates);

    void showProcfData(List<Procf.Data> reports, boolean compareFormerMode);

    void showEmpty();

    void showLoading();

    void showContent();

    void showError();
}
