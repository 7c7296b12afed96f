/*
 * Loads a stock's fund-flow data through FundDetailPresenter on every resume and on retry, and
 * receives three kinds of result through the view callbacks: the four order-size inflows, today's
 * flows and the list of recent days. Each result switches the progress container to content and
 * fills its own text. The first and third results also replace one of the two bar sets kept in
 * chartSets. showBars rebuilds the chart from whichever sets are present, so results may arrive in
 * any order.
 */
package com.nortevio.nugget.quote.detail.funddetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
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
 * last five days, in text and in a bar chart: the inflow of each order size as a share of today's
 * inflow (x 0..3), then each day's main net flow as a share of its turnover (x 4.., oldest first),
 * in percent.
 */
public class FundDetailFragment extends BaseFragment<FundDetailPresenter> implements FundDetailView, ProgressContent.ProgressItemClickListener {
    private static final String KEY_QUOTATION = "KEY_QUOTATION";

    private Quotation quotation;
    private ProgressContent progressContent;
    private TextView summaryView;
    private TextView todayView;
    private LinearLayout daysView;
    private CombinedChart chart;
    /** The chart's bar sets: the order sizes' inflow shares, the days' main net flow shares. */
    private final IBarDataSet[] chartSets = new IBarDataSet[2];
    private final PercentValueFormatter percentFormatter = new PercentValueFormatter();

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
        chart = (CombinedChart) view.findViewById(R.id.fund_chart);
        // A custom renderer draws the bars. The left axis labels use the same percent formatter as
        // the bar values, and x labels are turned off, since the x values are only positions.
        chart.setRenderer(new FundDetailBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        chart.getAxisLeft().setValueFormatter(percentFormatter);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setDrawLabels(false);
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

    /**
     * The sign is printed separately and the absolute value formatted, so a negative flow reads as
     * "-" before the formatted amount.
     */
    private static String amount(double value) {
        return (value < 0 ? "-" : "") + QuotationFormatter.formatAmountDigits(Math.abs(value), 2);
    }

    /**
     * The net flow of very large and large orders. Example: inflows 50 and 30 with outflows 20 and
     * 10 give 50.
     */
    private static double mainNetFlow(FundDetailInfo info) {
        return info.veryLargeIn + info.largeIn - info.veryLargeOut - info.largeOut;
    }

    private String netFlows(FundDetailInfo info) {
        double main = mainNetFlow(info);
        // The same difference, taken over medium and small orders.
        double retail = info.mediumIn + info.smallIn - info.mediumOut - info.smallOut;
        return getString(R.string.detail_fund_day, info.date == null ? "" : info.date, amount(main), amount(retail));
    }

    @Override
    public void showFlowSummary(ArrayList<Double> value) {
        progressContent.showContent();
        summaryView.setText(getString(R.string.detail_fund_summary,
                amount(value.get(0)), amount(value.get(1)), amount(value.get(2)), amount(value.get(3))));
        double inflow = value.get(0) + value.get(1) + value.get(2) + value.get(3);
        List<BarEntry> bars = new ArrayList<>();
        for (int i = 0; i < value.size(); i++) {
            // Each bar is its entry's share of the four summed inflows, in percent, and 0 when
            // they sum to 0. Example: 10, 20, 30 and 40 sum to 100 and give bars of 10, 20, 30 and
            // 40.
            bars.add(new BarEntry(i, inflow == 0 ? 0 : (float) (value.get(i) * 100 / inflow)));
        }
        showBars(0, bars);
    }

    @Override
    public void showFundList(List<FundDetailInfo> value) {
        progressContent.showContent();
        // Rows from an earlier load are cleared, so a reload does not append a second copy.
        daysView.removeAllViews();
        List<BarEntry> bars = new ArrayList<>();
        for (FundDetailInfo info : value) {
            TextView row = new TextView(getActivity());
            row.setText(netFlows(info));
            daysView.addView(row);
            // Turnover is all eight inflows and outflows; the bar is the main net flow as a
            // percent of it, or 0 with no turnover. Example: a net flow of 20 on a turnover of 400
            // gives 5. With 5 days listed newest first, the first gets x 3 + 5 - 0 = 8 and each
            // later one is one less, so the oldest lands on x 4. Inserting at index 0 keeps the
            // entries in x order.
            double turnover = info.veryLargeIn + info.largeIn + info.mediumIn + info.smallIn
                    + info.veryLargeOut + info.largeOut + info.mediumOut + info.smallOut;
            // newest first: the oldest day goes leftmost, after the four order sizes
            bars.add(0, new BarEntry(3 + value.size() - bars.size(), turnover == 0 ? 0 : (float) (mainNetFlow(info) * 100 / turnover)));
        }
        // Replaces only the days' set; the order-size set stays as last shown.
        showBars(1, bars);
    }

    /** Sets one of the chart's bar sets, red above zero and green below, labelled in percent. */
    private void showBars(int index, List<BarEntry> bars) {
        BarDataSet set = new BarDataSet(bars, index == 0 ? "inflow" : "main net flow");
        set.setIncreaseColor(getResources().getColor(R.color.price_red));
        set.setDecreaseColor(getResources().getColor(R.color.price_green));
        set.setValueFormatter(percentFormatter);
        // Each set is stored by index so the other one survives. A slot still null, because its
        // result has not arrived, is skipped when the data is rebuilt.
        chartSets[index] = set;
        BarData data = new BarData();
        for (IBarDataSet chartSet : chartSets) {
            if (chartSet != null) {
                data.addDataSet(chartSet);
            }
        }
        // The chart is a combined chart, so the bar data is wrapped in CombinedData; invalidate
        // redraws it.
        CombinedData combined = new CombinedData();
        combined.setData(data);
        chart.setData(combined);
        chart.invalidate();
    }

    @Override
    public void showFundDetail(FundDetailInfo data) {
        progressContent.showContent();
        // Today's row uses the same formatting as each day in the list.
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
