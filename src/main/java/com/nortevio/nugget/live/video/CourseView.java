/*
 * The view side of course following, which the presenter uses to set the check state shown.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.mvp.framework.view.MvpView;

public interface CourseView extends MvpView {
  void setChecked(boolean checked);
}
