/*
 * A lazily loaded fragment base for the media screens, with a text-to-number helper and a way to
 * show the login screen.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.me.login.LoginFragment;

public class MediaLazyFragment<T extends ResumablePresenter> extends LazyFragment<T> {

  protected int toInt(String val){
    // -1 when the text is not a number
    int id = -1;
    try {
      id = Integer.parseInt(val);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return id;
  }

  protected void showLogin() {
    // The child fragment manager ties the login screen to this fragment rather than to the
    // activity.
    LoginFragment.show(getChildFragmentManager());
  }
}
