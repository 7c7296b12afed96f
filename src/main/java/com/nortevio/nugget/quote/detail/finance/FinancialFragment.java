/*
 * Shows the latest income, balance-sheet and cash-flow figures for one quotation, loaded through
 * FinancialPresenter. The quotation comes from the fragment arguments on first creation and from
 * the saved state after recreation. Data is loaded once the view exists and the page is visible,
 * from onViewCreated or later from setUserVisibleHint. The presenter calls the show and hide
 * methods for each section, which fill the bound TextViews through setNumberText and
 * setPercentText, while ProgressContent switches between loading, error, empty and content. Each
 * "more" view opens FinanceDetailActivity on the matching tab.
 */
package com.nortevio.nugget.quote.detail.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.httpprovider.data.Probal;
import com.nortevio.httpprovider.data.Procf;
import com.nortevio.httpprovider.data.Proinc;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.finance.detail.FinanceDetailActivity;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.stock.chart.util.NumberUtil;

/**
 * 行情-F10-财务Fragment
 */
public class FinancialFragment extends BaseFragment implements FinancialView, ProgressContent.ProgressItemClickListener {
    /**
     * Switches the page between progress, error, empty and content, and reports retry clicks to
     * onRetry.
     */
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    //利润表
    @BindView(R.id.layout_proinc)
    View proincContainer;
    @BindView(R.id.tv_date_proinc)
    TextView proincDate;
    @BindView(R.id.tv_basiceps)//每股收益
    TextView basiceps;
    @BindView(R.id.tv_bizinco)//营业收入
    TextView bizinco;
    @BindView(R.id.tv_tagrt)//营业收入环比
    TextView tagrt;
    @BindView(R.id.tv_perprofit)//营业利润
    TextView perprofit;
    @BindView(R.id.tv_otherbizprof)//营业外收支
    TextView otherbizprof;
    @BindView(R.id.tv_inveinco)//投资收益
    TextView inveinco;
    @BindView(R.id.tv_netprofit)//净利润
    TextView netprofit;
    @BindView(R.id.tv_npgrt)//净利润环比
    TextView npgrt;
    //资产负债表
    @BindView(R.id.layout_probal)
    View probalContainer;
    @BindView(R.id.tv_date_probal)
    TextView probalDate;
    @BindView(R.id.tv_naps_value)//每股净资产
    TextView naps;
    @BindView(R.id.tv_roediluted_value)//净资产利润率
    TextView roediluted;
    @BindView(R.id.tv_totalnoncassets_value)//非流动资产合计
    TextView totalnoncassets;
    @BindView(R.id.tv_totcurrasset_value)//流动资产合计
    TextView totcurrasset;
    @BindView(R.id.tv_totasset_value)//总资产
    TextView totasset;
    @BindView(R.id.tv_totalcurrliab_value)//流动负债合计
    TextView totalcurrliab;
    @BindView(R.id.tv_totalnoncliab_value)//非流动负债合计
    TextView totalnoncliab;
    @BindView(R.id.tv_totliab_value)//负债合计
    TextView totliab;
    @BindView(R.id.tv_righaggr_value)//股东权益
    TextView righaggr;
    //现金流量表
    @BindView(R.id.layout_procf)
    View procfContainer;
    @BindView(R.id.tv_date_procf)
    TextView procfDate;
    @BindView(R.id.tv_cash_flow_per_share)//每股经营现金
    TextView cashFlowPerShare;
    @BindView(R.id.tv_mananetr)//经营现金流量净额
    TextView mananetr;
    @BindView(R.id.tv_invnetcashflow)//投资净额
    TextView invnetcashflow;
    @BindView(R.id.tv_finnetcflow)//融资净额
    TextView finnetcflow;

    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Filled by restoreQuotation; its market code is the key for every load.
     */
    private Quotation quotation; //行情数据

    /**
     * The quotation is stored under "KEY_QUOTATION", the same key that restoreQuotation and
     * onSaveInstanceState use.
     */
    public static Fragment newInstance(Quotation quotation) {
        FinancialFragment fragment = new FinancialFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("KEY_QUOTATION", quotation);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    @Override
    public LoadingPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter receives this fragment as its FinancialView and calls back into the show and
     * hide methods below.
     */
    public FinancialPresenter newPresenter() {
        return new FinancialPresenter(new FinancialModel(), this);
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    /**
     * The suffix of enddate picks the label and its first four characters give the year, so
     * "20180630" becomes "(2018中报)". Any suffix other than 0331, 0630 or 0930 gives 年报. enddate
     * must be non-null and at least four characters long, or the call throws.
     */
    private String formatReportDate(String enddate) {
        String date;
        if (enddate.endsWith("0331")) {
            date = "一季报";
        } else if (enddate.endsWith("0630")) {
            date = "中报";
        } else if (enddate.endsWith("0930")) {
            date = "三季报";
        } else {
            date = "年报";
        }

        return "(" + enddate.substring(0, 4) + date + ")";
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showProcf(Procf.Data data) {
        procfContainer.setVisibility(View.VISIBLE);

        // ncfps in this report has already been replaced by the presenter with the main-index
        // value when one exists.
        procfDate.setText(formatReportDate(data.enddate));
        setNumberText(cashFlowPerShare, data.ncfps);
        setNumberText(mananetr, data.mananetr);
        setNumberText(invnetcashflow, data.invnetcashflow);
        setNumberText(finnetcflow, data.finnetcflow);
    }

    // Hides the cash-flow section when no report is available
    @Override
    public void resetProbal() {
        procfContainer.setVisibility(View.GONE);
    }

    /**
     * Called from the ProgressContent retry item, and reloads with the same market code.
     */
    @Override
    public void onRetry() {
        ((FinancialPresenter) presenter).loadFinancialData(quotation.getMarketCode());
    }

    @Override
    public void showProbal(Probal.Data data) {
        probalContainer.setVisibility(View.VISIBLE);

        probalDate.setText(formatReportDate(data.enddate));
        setNumberText(naps, data.naps);
        // roediluted is a rate, so it gets a percent sign; the other values are amounts.
        setPercentText(roediluted, data.roediluted);
        setNumberText(totalnoncassets, data.totalnoncassets);
        setNumberText(totcurrasset, data.totcurrasset);
        setNumberText(totasset, data.totasset);
        setNumberText(totalcurrliab, data.totalcurrliab);
        setNumberText(totalnoncliab, data.totalnoncliab);
        setNumberText(totliab, data.totliab);
        setNumberText(righaggr, data.righaggr);

    }

    @Override
    public void hideProbal() {
        probalContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProinc(Proinc.ProincData data) {
        proincContainer.setVisibility(View.VISIBLE);

        proincDate.setText(formatReportDate(data.enddate));
        setNumberText(basiceps, data.basiceps);
        setNumberText(bizinco, data.bizinco);
        setPercentText(tagrt, data.tagrt);
        setNumberText(perprofit, data.perprofit);
        setNumberText(otherbizprof, data.otherbizprof);
        setNumberText(inveinco, data.inveinco);
        setNumberText(netprofit, data.netprofit);
        setPercentText(npgrt, data.npgrt);
    }

    @Override
    public void hideProinc() {
        proincContainer.setVisibility(View.GONE);
    }

    /**
     * The index gives the detail tab: 0 for profit, 1 for balance sheet, 2 for cash flow. Only
     * these three ids are bound, so the final else is reached only for the cash-flow view.
     */
    @OnClick({R.id.view_finance_profit_more, R.id.view_finance_property_debt_more, R.id.view_finance_cash_flow_more})
    public void onClickEvent(View view) {

        int index;
        if (view.getId() == R.id.view_finance_profit_more) {
            index = 0;
        } else if (view.getId() == R.id.view_finance_property_debt_more) {
            index = 1;
        } else {
            index = 2;
        }
        Intent intent = FinanceDetailActivity.newIntent(getActivity(), quotation, index);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field, so no presenter callback may touch the views after this.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets restoreQuotation recover the quotation when the fragment is recreated.
        outState.putParcelable("KEY_QUOTATION", quotation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before any load, because the presenter's first callback,
        // showLoading, uses progressContent.
        unbinder = ButterKnife.bind(this, view);

        restoreQuotation(savedInstanceState);
        setupProgressListener();
        // Loads only when the page is visible now; a hidden page waits for setUserVisibleHint. A
        // repeated load cancels the earlier request inside the presenter.
        if (getUserVisibleHint()) {
            ((FinancialPresenter) presenter).loadFinancialData(quotation.getMarketCode());
        }
    }

    private void setupProgressListener() {
        progressContent.setProgressItemClickListener(this);
    }

    private void restoreQuotation(Bundle savedState) {
        if (savedState == null) {
            // No saved state means first creation, so the value comes from newInstance's
            // arguments.
            quotation = getArguments().getParcelable("KEY_QUOTATION");
        } else {
            quotation = savedState.getParcelable("KEY_QUOTATION");
        }
    }

    /**
     * Empty or null shows "--"; any other text must parse as a double or the call throws. The sign
     * is removed before formatting and added back afterwards. Absolute values below 10000 use
     * NumberUtil with 2 decimals, larger ones use formatAmountDigits; for example -12345.6 gives
     * "-" plus formatAmountDigits(12345.6, 2).
     */
    private void setNumberText(TextView textView, String strNum) {
        if (TextUtils.isEmpty(strNum)) {
            textView.setText("--");
        } else {
            double num = Double.parseDouble(strNum);
            String prefix = "";
            if (num < 0) {
                prefix = "-";
            }
            if (Math.abs(num) < 10000) {
                textView.setText(prefix + NumberUtil.format(Math.abs(num), 2));
            } else {
                textView.setText(prefix + QuotationFormatter.formatAmountDigits(Math.abs(num), 2));
            }
        }
    }

    /**
     * The value is taken to be a percentage already, so it is not scaled. For example "12.3" gives
     * NumberUtil.format(12.3, 2) plus "%". The sign is left to NumberUtil.
     */
    private void setPercentText(TextView textView, String strNum) {
        if (TextUtils.isEmpty(strNum)) {
            textView.setText("--");
        } else {
            double num = Double.parseDouble(strNum);
            textView.setText(NumberUtil.format(num, 2) + "%");
        }
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before the view is created and after it is destroyed, so this load
        // runs only once onViewCreated has bound the views and set the quotation.
        if (getView() != null && isVisibleToUser) {
            ((FinancialPresenter) presenter).loadFinancialData(quotation.getMarketCode());
        }
    }
}
