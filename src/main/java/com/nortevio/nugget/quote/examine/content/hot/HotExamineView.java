/*
 * Callbacks the hot-quotation presenter uses to show a list, an error state or an empty state.
 */
package com.nortevio.nugget.quote.examine.content.hot;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.ArrayList;

/**
 * 热门诊股view
 */
public interface HotExamineView extends MvpView {

    void showQuotations(ArrayList<Quotation> quotations);

    void unregisterFromParent();

    void isEffectivelyVisible();
}
