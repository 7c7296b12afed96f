/*
 * Callbacks the presenter uses to push rows, empty and error states, and tab enabling.
 */
package com.nortevio.nugget.quote.detail.finance.detail.profit;

import com.nortevio.httpprovider.data.Proinc;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface ProfitDetailView extends MvpView {

    void showProfitData(List<Proinc.ProincData> data);

    void showEmpty();

    void showError();

    void enableTabs();
}
