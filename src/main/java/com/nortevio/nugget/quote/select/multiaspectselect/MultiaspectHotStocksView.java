/*
 * Marker view interface with no methods beyond those inherited from MvpView.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import com.nortevio.mvp.framework.view.MvpView;

public interface MultiaspectHotStocksView extends MvpView {
}
