/*
 * Connects VideoFragment's fields and its two click handlers to the views in its layout, and
 * disconnects them in unbind. Optional lookups may leave a field null when the layout lacks its
 * id. The back button, the title bar and the video list button are required. The two clickable
 * views are kept in fields of their own so that unbind can remove their listeners, and unbind may
 * run only once.
 */
package com.nortevio.nugget.live.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  private View backClickView;
  private View videoListClickView;

  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.mask = Utils.findOptionalViewAsType(source, R.id.iv_mask, "field 'mask'", ImageView.class);
    target.videoContainer = Utils.findOptionalViewAsType(source, R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
    target.titleContainer = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'titleContainer'", RelativeLayout.class);
    target.titlePortrait = Utils.findOptionalViewAsType(source, R.id.tv_title_portrait, "field 'titlePortrait'", TextView.class);
    // The back button is looked up once as a plain View because it serves both as a field and as
    // the target of onBackClick.
    view = Utils.findRequiredView(source, R.id.iv_back_landscape, "method 'onBackClick'");
    target.back = Utils.castView(view, R.id.iv_back_landscape, "field 'back'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops extra clicks that come in quick succession, so a double tap
    // does not both rotate and finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.titleLandscape = Utils.findOptionalViewAsType(source, R.id.tv_title_landscape, "field 'titleLandscape'", TextView.class);
    target.comments = Utils.findOptionalViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The video list button is bound as the paidProgram field, whose visibility refreshVideo
    // changes, and as the onShowVideoList click target.
    view = Utils.findRequiredView(source, R.id.iv_video_list, "field 'paidProgram' and method 'onShowVideoList'");
    target.paidProgram = Utils.castView(view, R.id.iv_video_list, "field 'paidProgram'", ImageView.class);
    videoListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowVideoList();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // The target set to null is what marks the bindings as cleared, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ytxPlayerView = null;
    target.mask = null;
    target.videoContainer = null;
    target.titleContainer = null;
    target.titlePortrait = null;
    target.back = null;
    target.titleLandscape = null;
    target.comments = null;
    target.titleBar = null;
    target.paidProgram = null;

    // The listeners are removed after the fields are cleared, so a click that comes later cannot
    // reach the fragment through these views.
    backClickView.setOnClickListener(null);
    backClickView = null;
    videoListClickView.setOnClickListener(null);
    videoListClickView = null;
  }
}
