/*
 * Lets the presenter show a room's previous video and ask the screen to refresh it.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.mvp.framework.view.MvpView;

public interface PreviousVideoView extends MvpView {
    void showPreviousVideo(PreviousVideo video);
    void refreshVideo();
}
