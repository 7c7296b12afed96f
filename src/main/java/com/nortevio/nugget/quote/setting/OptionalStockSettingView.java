/*
 * Marker view type for the settings screen; it adds no methods to MvpView.
 */
package com.nortevio.nugget.quote.setting;

import com.nortevio.mvp.framework.view.MvpView;

public interface OptionalStockSettingView extends MvpView {

}
