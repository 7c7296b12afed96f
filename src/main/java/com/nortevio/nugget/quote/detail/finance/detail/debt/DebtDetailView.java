/*
 * Callbacks the presenter uses to switch the screen between loading, data, empty and error states.
 */
package com.nortevio.nugget.quote.detail.finance.detail.debt;

import com.nortevio.httpprovider.data.Probal;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.ArrayList;

public interface DebtDetailView extends MvpView {
    void showData(ArrayList<Probal.Data> datas);

    void showError();

    void showEmpty();

    void showLoading();
}
