/*
 * Looks up each of CourseFragment's views in the inflated layout, stores them in the fragment's
 * fields and wires two views' taps to its onBackClick and onLikeClick. unbind later reverses all
 * of it. The constructor must run on the fragment's root view before any of those fields is read.
 * unbind may run once only, because the second call finds target null and throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds CourseFragment's @BindView fields and its two @OnClick methods (back in landscape, like), as
 * ButterKnife.bind finds it by name.
 */
public class CourseFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a second unbind throw.
   */
  private CourseFragment target;

  /**
   * The two click views are kept only so that unbind can take their listeners off again.
   */
  private View backClickView;
  private View likeClickView;

  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or belongs to a view of another type, and it names
    // the field in the message. A layout change therefore fails at bind time rather than as a
    // later null field.
    target.titleLandscape = Utils.findRequiredViewAsType(source, R.id.tv_title_landscape, "field 'titleLandscape'", TextView.class);
    // The back arrow is both a field and a click target, so it is found once as a plain View, then
    // cast for the field, and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_back_landscape, "field 'back' and method 'onBackClick'");
    target.back = Utils.castView(view, R.id.iv_back_landscape, "field 'back'", ImageView.class);
    backClickView = view;
    // Debounced: a rapid repeat tap is ignored, so one quick double tap does not run onBackClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'titleContainer'", RelativeLayout.class);
    target.titlePortrait = Utils.findRequiredViewAsType(source, R.id.tv_title_portrait, "field 'titlePortrait'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
    target.ytxPlayerView = Utils.findRequiredViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'circleImageView'", CircleImageView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'courseTitle'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'likeNum'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_whether_like, "field 'ivCheck'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'mask'", ImageView.class);
    // The like button has no field; it is looked up only to attach the listener and is remembered
    // in likeClickView.
    view = Utils.findRequiredView(source, R.id.iv_like, "method 'onLikeClick'");
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind fails at once instead of nulling the
    // fields a second time.
    this.target = null;

    target.titleLandscape = null;
    target.back = null;
    target.titleContainer = null;
    target.titlePortrait = null;
    target.titleBar = null;
    target.videoContainer = null;
    target.ytxPlayerView = null;
    target.circleImageView = null;
    target.courseTitle = null;
    target.comments = null;
    target.likeNum = null;
    target.ivCheck = null;
    target.mask = null;

    // The anonymous listeners capture the fragment, so removing them ends the views' hold on it
    // even if the views outlive the binding.
    backClickView.setOnClickListener(null);
    backClickView = null;
    likeClickView.setOnClickListener(null);
    likeClickView = null;
  }
}
