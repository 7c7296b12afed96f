/*
 * Callbacks the fund detail presenter uses to hand over loaded data and loading or error states.
 */
package com.nortevio.nugget.quote.detail.funddetail;

import com.nortevio.httpprovider.data.FundDetailInfo;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface FundDetailView extends MvpView {
    /**
     * Receives four flow amounts in the order very large, large, medium, small.
     */
    void showFlowSummary(ArrayList<Double> value);

    void showFundList(List<FundDetailInfo> value);

    void showFundDetail(FundDetailInfo data);

    void showLoading();

    void showError();
}
