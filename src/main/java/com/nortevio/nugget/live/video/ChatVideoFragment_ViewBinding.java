/*
 * ButterKnife binding for ChatVideoFragment. The constructor finds the close button, player view
 * and control view in the inflated layout, stores them in the fragment's fields and wires the
 * close click. unbind undoes all of it. A missing view makes the constructor throw instead of
 * leaving a field null.
 */
package com.nortevio.nugget.live.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.R;

public class ChatVideoFragment_ViewBinding implements Unbinder {
  private ChatVideoFragment target;

  private View closeView;

  public ChatVideoFragment_ViewBinding(final ChatVideoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onCloseClick'");
    target.close = Utils.castView(view, R.id.iv_close, "field 'close'", ImageView.class);
    closeView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, then
    // forwards the rest to onCloseClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.ytxPlayerView = Utils.findRequiredViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.ytxControlView = Utils.findRequiredViewAsType(source, R.id.ytx_control_view, "field 'ytxControlView'", YtxControlView.class);
  }

  @Override
  public void unbind() {
    ChatVideoFragment target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.ytxPlayerView = null;
    target.ytxControlView = null;

    // The listener is removed from the kept view so it no longer refers to the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
