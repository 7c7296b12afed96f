/*
 * Binds MainActivity's tab container, guide stub, gold stock views and six clickable views to its
 * fields, and routes each click to a MainActivity handler. Each clickable view is also kept in a
 * field here so unbind can remove its listener. unbind then nulls the target's fields and may run
 * only once.
 */
package com.nortevio.nugget;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.widget.RotateAnimationImageView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These hold the clicked views so unbind can clear their listeners after the target's fields are
   * nulled.
   */
  private View viewLive;

  private View viewHome;

  private View viewOptional;

  private View viewExamine;

  private View viewSelectStock;

  private View viewMe;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.ll_tab_container, "field 'tabContainer'", LinearLayout.class);
    target.guideStub = Utils.findRequiredViewAsType(source, R.id.vb_guide, "field 'guideStub'", ViewStub.class);
    target.goldStockContainer = Utils.findRequiredView(source, R.id.rl_niubi_stock, "field 'goldStockContainer'");
    // This view is both a field and a click target, so it is found as a plain View and then cast,
    // which throws if it is not a RotateAnimationImageView.
    view = Utils.findRequiredView(source, R.id.raiv_show_gold_stock, "field 'rotateAnimationImageView' and method 'onClickLive'");
    target.rotateAnimationImageView = Utils.castView(view, R.id.raiv_show_gold_stock, "field 'rotateAnimationImageView'", RotateAnimationImageView.class);
    viewLive = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one from any debounced
    // view is still being handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'homeTab' and method 'onClickHome'");
    target.homeTab = view;
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_optional, "field 'optionalTab' and method 'onClickOptional'");
    target.optionalTab = view;
    viewOptional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOptional();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_examine_stock, "field 'examineStockTab' and method 'onClickExamine'");
    target.examineStockTab = view;
    viewExamine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExamine();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_stock, "field 'selectStockTab' and method 'onClickSelectStock'");
    target.selectStockTab = view;
    viewSelectStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me, "field 'meTab' and method 'onClickMe'");
    target.meTab = view;
    viewMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMe();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabContainer = null;
    target.guideStub = null;
    target.goldStockContainer = null;
    target.rotateAnimationImageView = null;
    target.homeTab = null;
    target.optionalTab = null;
    target.examineStockTab = null;
    target.selectStockTab = null;
    target.meTab = null;

    // Listeners are removed so the views no longer hold references to the MainActivity handlers.
    viewLive.setOnClickListener(null);
    viewLive = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewOptional.setOnClickListener(null);
    viewOptional = null;
    viewExamine.setOnClickListener(null);
    viewExamine = null;
    viewSelectStock.setOnClickListener(null);
    viewSelectStock = null;
    viewMe.setOnClickListener(null);
    viewMe = null;
  }
}
