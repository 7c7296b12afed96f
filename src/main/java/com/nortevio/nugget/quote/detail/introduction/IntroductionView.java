/*
 * Contract for the company profile screen: it shows the profile, shareholders, main indicators and
 * dividend list, plus loading, empty and error states, each through its own callback.
 */
package com.nortevio.nugget.quote.detail.introduction;

import com.nortevio.httpprovider.data.ComDivident;
import com.nortevio.httpprovider.data.F10CompanyIntro;
import com.nortevio.httpprovider.data.F10StockHolder;
import com.nortevio.httpprovider.data.MainIndex;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

/**
 * @Description 公司简介视图
 */
public interface IntroductionView extends MvpView{

    void showCompanyIntro(F10CompanyIntro companyIntro);

    void showStockHolder(F10StockHolder stockHolder);

    void showMainIndex(MainIndex mainIndex);

    void showDividends(List<ComDivident> dividend);

    void showLoading();

    void showEmpty();

    void showError();

}
