/*
 * Generated ButterKnife binding: it looks up each FinancialFragment field by id and makes the
 * fragment's views and click handling available. A missing view or a view of the wrong type throws
 * during construction, with the description string in the message. The three "more" views get
 * DebouncingOnClickListener wrappers, which drop a click that arrives right after another, and
 * each forwards to onClickEvent. unbind nulls every field and removes the listeners.
 */
package com.nortevio.nugget.quote.detail.finance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class FinancialFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private FinancialFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewProfitMore;

  private View viewPropertyDebtMore;

  private View viewCashFlowMore;

  /**
   * The construction order follows the field declarations. The first required view that is missing
   * stops binding, so later fields stay unset.
   */
  public FinancialFragment_ViewBinding(final FinancialFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message when the lookup or the cast
    // fails.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.proincContainer = Utils.findRequiredView(source, R.id.layout_proinc, "field 'proincContainer'");
    target.proincDate = Utils.findRequiredViewAsType(source, R.id.tv_date_proinc, "field 'proincDate'", TextView.class);
    target.basiceps = Utils.findRequiredViewAsType(source, R.id.tv_basiceps, "field 'basiceps'", TextView.class);
    target.bizinco = Utils.findRequiredViewAsType(source, R.id.tv_bizinco, "field 'bizinco'", TextView.class);
    target.tagrt = Utils.findRequiredViewAsType(source, R.id.tv_tagrt, "field 'tagrt'", TextView.class);
    target.perprofit = Utils.findRequiredViewAsType(source, R.id.tv_perprofit, "field 'perprofit'", TextView.class);
    target.otherbizprof = Utils.findRequiredViewAsType(source, R.id.tv_otherbizprof, "field 'otherbizprof'", TextView.class);
    target.inveinco = Utils.findRequiredViewAsType(source, R.id.tv_inveinco, "field 'inveinco'", TextView.class);
    target.netprofit = Utils.findRequiredViewAsType(source, R.id.tv_netprofit, "field 'netprofit'", TextView.class);
    target.npgrt = Utils.findRequiredViewAsType(source, R.id.tv_npgrt, "field 'npgrt'", TextView.class);
    target.probalContainer = Utils.findRequiredView(source, R.id.layout_probal, "field 'probalContainer'");
    target.probalDate = Utils.findRequiredViewAsType(source, R.id.tv_date_probal, "field 'probalDate'", TextView.class);
    target.naps = Utils.findRequiredViewAsType(source, R.id.tv_naps_value, "field 'naps'", TextView.class);
    target.roediluted = Utils.findRequiredViewAsType(source, R.id.tv_roediluted_value, "field 'roediluted'", TextView.class);
    target.totalnoncassets = Utils.findRequiredViewAsType(source, R.id.tv_totalnoncassets_value, "field 'totalnoncassets'", TextView.class);
    target.totcurrasset = Utils.findRequiredViewAsType(source, R.id.tv_totcurrasset_value, "field 'totcurrasset'", TextView.class);
    target.totasset = Utils.findRequiredViewAsType(source, R.id.tv_totasset_value, "field 'totasset'", TextView.class);
    target.totalcurrliab = Utils.findRequiredViewAsType(source, R.id.tv_totalcurrliab_value, "field 'totalcurrliab'", TextView.class);
    target.totalnoncliab = Utils.findRequiredViewAsType(source, R.id.tv_totalnoncliab_value, "field 'totalnoncliab'", TextView.class);
    target.totliab = Utils.findRequiredViewAsType(source, R.id.tv_totliab_value, "field 'totliab'", TextView.class);
    target.righaggr = Utils.findRequiredViewAsType(source, R.id.tv_righaggr_value, "field 'righaggr'", TextView.class);
    target.procfContainer = Utils.findRequiredView(source, R.id.layout_procf, "field 'procfContainer'");
    target.procfDate = Utils.findRequiredViewAsType(source, R.id.tv_date_procf, "field 'procfDate'", TextView.class);
    target.cashFlowPerShare = Utils.findRequiredViewAsType(source, R.id.tv_cash_flow_per_share, "field 'cashFlowPerShare'", TextView.class);
    target.mananetr = Utils.findRequiredViewAsType(source, R.id.tv_mananetr, "field 'mananetr'", TextView.class);
    target.invnetcashflow = Utils.findRequiredViewAsType(source, R.id.tv_invnetcashflow, "field 'invnetcashflow'", TextView.class);
    target.finnetcflow = Utils.findRequiredViewAsType(source, R.id.tv_finnetcflow, "field 'finnetcflow'", TextView.class);
    // The third argument names the method, for the error message, because this view is bound for a
    // click and not to a field.
    viewProfitMore = Utils.findRequiredView(source, R.id.view_finance_profit_more, "method 'onClickEvent'");
    // The anonymous listener captures target, so the view keeps a reference to the fragment until
    // unbind removes the listener.
    viewProfitMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    viewPropertyDebtMore = Utils.findRequiredView(source, R.id.view_finance_property_debt_more, "method 'onClickEvent'");
    viewPropertyDebtMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    viewCashFlowMore = Utils.findRequiredView(source, R.id.view_finance_cash_flow_more, "method 'onClickEvent'");
    viewCashFlowMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FinancialFragment target = this.target;
    // A second unbind finds target null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.proincContainer = null;
    target.proincDate = null;
    target.basiceps = null;
    target.bizinco = null;
    target.tagrt = null;
    target.perprofit = null;
    target.otherbizprof = null;
    target.inveinco = null;
    target.netprofit = null;
    target.npgrt = null;
    target.probalContainer = null;
    target.probalDate = null;
    target.naps = null;
    target.roediluted = null;
    target.totalnoncassets = null;
    target.totcurrasset = null;
    target.totasset = null;
    target.totalcurrliab = null;
    target.totalnoncliab = null;
    target.totliab = null;
    target.righaggr = null;
    target.procfContainer = null;
    target.procfDate = null;
    target.cashFlowPerShare = null;
    target.mananetr = null;
    target.invnetcashflow = null;
    target.finnetcflow = null;

    // Removing the listeners breaks the reference from the views back to the fragment through the
    // anonymous listeners.
    viewProfitMore.setOnClickListener(null);
    viewProfitMore = null;
    viewPropertyDebtMore.setOnClickListener(null);
    viewPropertyDebtMore = null;
    viewCashFlowMore.setOnClickListener(null);
    viewCashFlowMore = null;
  }
}
