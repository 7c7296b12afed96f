/*
 * Presenter with no model work of its own: on each onShow, after the base handling, it asks the
 * view to unregisterFromParent, which in HotSelectFragment reloads the page.
 */
package com.nortevio.nugget.quote.select.hotselect;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.nugget.ResumablePresenter;

public class HotSelectPresenter extends ResumablePresenter<BaseModel, HotSelectView> {
    public HotSelectPresenter(BaseModel baseModel, HotSelectView view) {
        super(baseModel, view);
    }

    @Override
    public void onShow() {
        super.onShow();
        view.unregisterFromParent();
    }
}
