/*
 * View contract holding the single call the presenter makes on every show.
 */
package com.nortevio.nugget.quote.select.hotselect;

import com.nortevio.mvp.framework.view.MvpView;

public interface HotSelectView extends MvpView {
    void unregisterFromParent();
}
