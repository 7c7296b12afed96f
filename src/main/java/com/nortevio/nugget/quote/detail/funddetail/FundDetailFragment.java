package com.nortevio.nugget.quote.detail.funddetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.data.FundDetailInfo;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The fund-flow tab of a stock: today's inflow by order size, today's net flows and those of the
 * last five days.
 */
public class FundDetailFragment extends BaseFragment<FundDetailPresenter> implements FundDetailView, ProgressContent.ProgressItemClickListener {
    private static final String KEY_QUOTATION = "KEY_QUOTATION";

    private Quotation quotation;
    private ProgressContent progressContent;
    private TextView summaryView;
    private TextView todayView;
    private LinearLayout daysView;

    public static FundDetailFragment newInstance(Quotation quotation) {
        FundDetailFragment fragment = new FundDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_QUOTATION, quotation);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        quotation = getArguments().getParcelable(KEY_QUOTATION);
    }

    @Override
    protected FundDetailPresenter createPresenter() {
        return new FundDetailPresenter(new FundDetailModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent = (ProgressContent) view.findViewById(R.id.progress_content);
        summaryView = (TextView) view.findViewById(R.id.fund_summary);
        todayView = (TextView) view.findViewById(R.id.fund_today);
        daysView = (LinearLayout) view.findViewById(R.id.fund_days);
        progressContent.setProgressItemClickListener(this);
    }

    /** The presenter drops its requests on pause, so each resume loads again. */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData(quotation.getMarketCode());
    }

    @Override
    public void onRetry() {
        presenter.loadData(quotation.getMarketCode());
    }

    private static String amount(double value) {
        return (value < 0 ? "-" : "") + QuotationFormatter.formatAmountDigits(Math.abs(value), 2);
    }

    private String netFlows(FundDetailInfo info) {
        double main = info.veryLargeIn + info.largeIn - info.veryLargeOut - info.largeOut;
        double retail = info.mediumIn + info.smallIn - info.mediumOut - info.smallOut;
        return getString(R.string.detail_fund_day, info.date == null ? "" : info.date, amount(main), amount(retail));
    }

    @Override
    public void showFlowSummary(ArrayList<Double> value) {
        progressContent.showContent();
        summaryView.setText(getString(R.string.detail_fund_summary,
                amount(value.get(0)), amount(value.get(1)), amount(value.get(2)), amount(value.get(3))));
    }

    @Override
    public void showFundList(List<FundDetailInfo> value) {
        progressContent.showContent();
        daysView.removeAllViews();
        for (FundDetailInfo info : value) {
            TextView row = new TextView(getActivity());
            row.setText(netFlows(info));
            daysView.addView(row);
        }
    }

    @Override
    public void showFundDetail(FundDetailInfo data) {
        progressContent.showContent();
        todayView.setText(netFlows(data));
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }
}
