/*
 * Reads the optional-stock cache each time the view is shown and shows either the list or the
 * empty state, with no network request.
 */
package com.nortevio.nugget.quote.examine.content.optional;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;

import java.util.ArrayList;
import java.util.List;

public class MyOptionalPresenter extends ResumablePresenter<BaseModel, MyOptionalView> {

    public MyOptionalPresenter(BaseModel model, MyOptionalView view) {
        super(model, view);
    }

    @Override
    public void onShow() {
        super.onShow();
        List<Quotation> quotations = OptionalStockCache.getStocks();
        // A null cache and an empty cache both lead to unregisterFromParent.
        if (quotations != null && !quotations.isEmpty()) {
            view.showQuotations((ArrayList<Quotation>) quotations);
        } else {
            view.unregisterFromParent();
        }
    }
}
