/*
 * Binds the fields of HotNuggetFragment to views in the given root and routes taps on the
 * filter-intro label to onClickFilterIntro. Each lookup fails with an error naming the field if
 * the view is missing or has the wrong type. unbind reverses this by clearing the target's fields
 * and detaching the click listener, and it may be called only once.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.RedCheckBox;
import com.nortevio.nugget.widget.ProgressContent;

/**
 * 热股淘金
 */
public class HotNuggetFragment_ViewBinding implements Unbinder {
  private HotNuggetFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View filterIntroView;

  public HotNuggetFragment_ViewBinding(final HotNuggetFragment target, View source) {
    this.target = target;

    View view;
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    target.whfl = Utils.findRequiredViewAsType(source, R.id.cb_whfl, "field 'whfl'", RedCheckBox.class);
    target.zjlr = Utils.findRequiredViewAsType(source, R.id.cb_zjlr, "field 'zjlr'", RedCheckBox.class);
    target.dtqs = Utils.findRequiredViewAsType(source, R.id.cb_dtqs, "field 'dtqs'", RedCheckBox.class);
    target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.ll_cb_container, "field 'checkboxContainer'", LinearLayout.class);
    // A single lookup serves both the tvFilter field and the click handler, so the error message
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_filter_intro, "field 'tvFilter' and method 'onClickFilterIntro'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter_intro, "field 'tvFilter'", TextView.class);
    filterIntroView = view;
    // The debouncing listener collapses rapid repeated taps into one onClickFilterIntro call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFilterIntro(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HotNuggetFragment target = this.target;
    // The target reference is cleared first, so a second unbind fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
    target.whfl = null;
    target.zjlr = null;
    target.dtqs = null;
    target.checkboxContainer = null;
    target.tvFilter = null;

    // Detaches the listener, so the view no longer holds a reference to the fragment through the
    // anonymous class.
    filterIntroView.setOnClickListener(null);
    filterIntroView = null;
  }
}
