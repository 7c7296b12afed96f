/*
 * Binds IndividualFragment's layout into its fields and click handlers. It extends the base
 * quotation binding, and the constructor lets the parent bind first. The data views are looked up
 * as optional, so a layout without one of those ids leaves that field null instead of failing. The
 * three clickable views are required, and each gets a debounced listener that forwards the click
 * to a fragment method. unbind undoes all of this: it clears the fragment fields, detaches the
 * listeners and only then lets the parent unbind, and a second call throws.
 */
package com.nortevio.nugget.quote.detail.individual;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.BaseQuotationFragment_ViewBinding;
import com.nortevio.nugget.support.widget.FixedNestedScrollView;

public class IndividualFragment_ViewBinding extends BaseQuotationFragment_ViewBinding {
/**
 * Kept so unbind can reach the fragment; nulling it in unbind is also how a repeated unbind is
 * detected.
 */
private IndividualFragment target;

  /**
   * Kept, like the next two fields, only so unbind can detach its click listener.
   */
  private View viewMoreStock;

  private View viewAddOptional;

  private View viewExamine;

  @UiThread
  public IndividualFragment_ViewBinding(final IndividualFragment target, View source) {
    // The parent binding runs first, so fields declared in the base fragment are bound before this
    // class's own.
    super(target, source);

    this.target = target;

    // Optional lookups return null for an id the layout lacks, so fragment code must null-check
    // each of these fields before use.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", LinearLayout.class);
    target.nowPrice = Utils.findOptionalViewAsType(source, R.id.tv_current_price, "field 'nowPrice'", TextView.class);
    target.changed = Utils.findOptionalViewAsType(source, R.id.tv_change, "field 'changed'", TextView.class);
    target.changedPercent = Utils.findOptionalViewAsType(source, R.id.tv_change_percent, "field 'changedPercent'", TextView.class);
    target.open = Utils.findOptionalViewAsType(source, R.id.tv_jk, "field 'open'", TextView.class);
    target.close = Utils.findOptionalViewAsType(source, R.id.tv_zs, "field 'close'", TextView.class);
    target.commitNumber = Utils.findOptionalViewAsType(source, R.id.tv_cjl, "field 'commitNumber'", TextView.class);
    target.hsl = Utils.findOptionalViewAsType(source, R.id.tv_hsl, "field 'hsl'", TextView.class);
    target.max = Utils.findOptionalViewAsType(source, R.id.tv_zuigao, "field 'max'", TextView.class);
    target.min = Utils.findOptionalViewAsType(source, R.id.tv_zuidi, "field 'min'", TextView.class);
    target.commitMoney = Utils.findOptionalViewAsType(source, R.id.tv_cje, "field 'commitMoney'", TextView.class);
    target.neipan = Utils.findOptionalViewAsType(source, R.id.tv_neipan, "field 'neipan'", TextView.class);
    target.waipan = Utils.findOptionalViewAsType(source, R.id.tv_waipan, "field 'waipan'", TextView.class);
    target.shizhi = Utils.findOptionalViewAsType(source, R.id.tv_zsz, "field 'shizhi'", TextView.class);
    target.shiyinglv = Utils.findOptionalViewAsType(source, R.id.tv_shiyinglv, "field 'shiyinglv'", TextView.class);
    target.zhenfu = Utils.findOptionalViewAsType(source, R.id.tv_zhenfu, "field 'zhenfu'", TextView.class);
    target.liutongshizhi = Utils.findOptionalViewAsType(source, R.id.tv_ltsz, "field 'liutongshizhi'", TextView.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    target.addOptionalView = Utils.findOptionalViewAsType(source, R.id.tv_add_optional, "field 'addOptionalView'", TextView.class);
    target.removeOptionalView = Utils.findOptionalViewAsType(source, R.id.tv_remove_optional, "field 'removeOptionalView'", TextView.class);
    target.operationNameView = Utils.findOptionalViewAsType(source, R.id.tv_operation_name, "field 'operationNameView'", TextView.class);
    target.loginStub = Utils.findOptionalViewAsType(source, R.id.vb_login, "field 'loginStub'", ViewStub.class);
    // Required lookup: a missing id throws at bind time, and the message names the handler that
    // needed the view.
    viewMoreStock = Utils.findRequiredView(source, R.id.tv_more_stock, "method 'onMoreStock'");
    // The debouncing listener drops rapid repeat clicks and calls doClick, which forwards the view
    // to the fragment's handler.
    viewMoreStock
      .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onMoreStock(clickedView);
          }
        });
    viewAddOptional = Utils.findRequiredView(source, R.id.fl_add_optional, "method 'onAddOptional'");
    viewAddOptional
      .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onAddOptional(clickedView);
          }
        });
    viewExamine = Utils.findRequiredView(source, R.id.tv_examine, "method 'onExamineStock'");
    viewExamine
      .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onExamineStock(clickedView);
          }
        });
  }

  @Override
  public void unbind() {
    IndividualFragment target = this.target;
    // Guards against unbinding twice, since the fields below are already null after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.nowPrice = null;
    target.changed = null;
    target.changedPercent = null;
    target.open = null;
    target.close = null;
    target.commitNumber = null;
    target.hsl = null;
    target.max = null;
    target.min = null;
    target.commitMoney = null;
    target.neipan = null;
    target.waipan = null;
    target.shizhi = null;
    target.shiyinglv = null;
    target.zhenfu = null;
    target.liutongshizhi = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.addOptionalView = null;
    target.removeOptionalView = null;
    target.operationNameView = null;
    target.loginStub = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment through
    // this binding's anonymous listeners.
    viewMoreStock.setOnClickListener(null);
    viewMoreStock = null;
    viewAddOptional.setOnClickListener(null);
    viewAddOptional = null;
    viewExamine.setOnClickListener(null);
    viewExamine = null;

    // The parent is unbound last, mirroring the constructor where it was bound first.
    super.unbind();
  }
}
