package com.nortevio.nugget.quote.detail.finance;

import com.nortevio.httpprovider.data.Probal;
import com.nortevio.httpprovider.data.Procf;
import com.nortevio.httpprovider.data.Proinc;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * The financial summary tab: the latest income, balance-sheet and cash-flow figures, each section
 * shown or hidden on its own, and the loading states of the whole tab.
 */
public interface FinancialView extends MvpView {
    void showLoading();

    void showContent();

    void showEmpty();

    void showError();

    void showProinc(Proinc.ProincData data);

    void hideProinc();

    void showProbal(Probal.Data data);

    void hideProbal();

    void showProcf(Procf.Data data);

    void resetProbal();
}
