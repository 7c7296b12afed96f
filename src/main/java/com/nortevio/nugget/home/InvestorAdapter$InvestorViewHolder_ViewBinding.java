/*
 * Fills the seven view fields of InvestorAdapter.InvestorViewHolder from the item view by resource
 * id. The image and text views use typed lookups, and the divider cut uses an untyped one. unbind
 * nulls all seven fields and throws IllegalStateException if called again, because the first call
 * drops the target.
 */
package com.nortevio.nugget.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class InvestorAdapter$InvestorViewHolder_ViewBinding implements Unbinder {
  private InvestorAdapter.InvestorViewHolder target;

  public InvestorAdapter$InvestorViewHolder_ViewBinding(InvestorAdapter.InvestorViewHolder target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.iv_investor, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'secondTitle'", TextView.class);
    target.chargeState = Utils.findRequiredViewAsType(source, R.id.tv_charge_state, "field 'chargeState'", TextView.class);
    target.chargeNum = Utils.findRequiredViewAsType(source, R.id.tv_number_charge, "field 'chargeNum'", TextView.class);
    target.professorName = Utils.findRequiredViewAsType(source, R.id.tv_professor_name, "field 'professorName'", TextView.class);
    // cut is a plain View, so no cast is applied; InvestorAdapter later treats its layout params
    // as RelativeLayout params.
    target.cut = Utils.findRequiredView(source, R.id.v_cut, "field 'cut'");
  }

  @Override
  public void unbind() {
    InvestorAdapter.InvestorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.secondTitle = null;
    target.chargeState = null;
    target.chargeNum = null;
    target.professorName = null;
    target.cut = null;
  }
}
