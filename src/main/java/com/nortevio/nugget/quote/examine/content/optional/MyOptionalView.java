/*
 * Callbacks the optional-stock presenter uses to show a quotation list or the empty state.
 */
package com.nortevio.nugget.quote.examine.content.optional;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.ArrayList;

/**
 * 我的自选view
 */
public interface MyOptionalView extends MvpView {

    void showQuotations(ArrayList<Quotation> quotations);

    void unregisterFromParent();
}
