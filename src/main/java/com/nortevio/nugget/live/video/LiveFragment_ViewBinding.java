/*
 * Connects LiveFragment's fields and click handlers to the views in its layout, and disconnects
 * them in unbind. Views found with the optional lookups may be left null when the layout lacks
 * them. The required lookups need their ids to be present. The two clickable views are kept in
 * fields of their own so that unbind can remove their listeners.
 */
package com.nortevio.nugget.live.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TouchLocationLinearLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  /**
   * Kept only so that unbind can detach the listener set on this view.
   */
  private View backClickView;
  private View onlyExpertClickView;

  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    View view;
    target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.videoStateView = Utils.findOptionalViewAsType(source, R.id.tv_state, "field 'videoStateView'", ImageView.class);
    target.maskView = Utils.findOptionalViewAsType(source, R.id.iv_mask, "field 'maskView'", ImageView.class);
    target.videoContainer = Utils.findOptionalViewAsType(source, R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
    target.comments = Utils.findOptionalViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.title_container = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'title_container'", RelativeLayout.class);
    // The back button is both a field and a click target, so the view is looked up once as a plain
    // View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_back_landscape, "method 'onBackClick'");
    target.back = Utils.castView(view, R.id.iv_back_landscape, "field 'back'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so onBackClick
    // runs once for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.root = Utils.findOptionalViewAsType(source, R.id.rl_root, "field 'root'", TouchLocationLinearLayout.class);
    // Unlike the views above, these three are required, so the layout must contain refreshLayout,
    // the keyboard container and the bottom container.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.liveKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_keyboard_container, "field 'liveKeyboardContainer'", FrameLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.expert_live_container, "field 'bottomContainer'", RelativeLayout.class);
    // The description string names both the field and the method, so a lookup failure reports
    // every binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.iv_only_expert, "field 'ivOnlyExpert' and method 'onOnlyTeacherClick'");
    target.ivOnlyExpert = Utils.castView(view, R.id.iv_only_expert, "field 'ivOnlyExpert'", ImageView.class);
    onlyExpertClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOnlyTeacherClick();
      }
    });
  }

  @Override
  public void unbind() {
    LiveFragment target = this.target;
    // Unbinding twice is an error, and the null target is what marks that the bindings were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ytxPlayerView = null;
    target.videoStateView = null;
    target.maskView = null;
    target.videoContainer = null;
    target.comments = null;
    target.title_container = null;
    target.back = null;
    target.root = null;
    target.refreshLayout = null;
    target.liveKeyboardContainer = null;
    target.bottomContainer = null;
    target.ivOnlyExpert = null;

    // Removing the listeners stops a later click from calling into a fragment whose fields have
    // just been set to null.
    backClickView.setOnClickListener(null);
    backClickView = null;
    onlyExpertClickView.setOnClickListener(null);
    onlyExpertClickView = null;
  }
}
