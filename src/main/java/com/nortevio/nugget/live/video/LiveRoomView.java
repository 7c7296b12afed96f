/*
 * The view type for the live room screen, which declares no methods beyond those of MvpView.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.mvp.framework.view.MvpView;

public interface LiveRoomView extends MvpView {
}
