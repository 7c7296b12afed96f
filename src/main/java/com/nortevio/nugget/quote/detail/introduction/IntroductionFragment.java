/*
 * Shows a stock's company profile. onViewCreated binds the views, attaches the business and
 * dividend lists and asks IntroductionPresenter to load the data for the quotation's market code,
 * and retry asks again. The presenter's results arrive through separate callbacks for the main
 * indicators, the company introduction, the shareholders and the dividends, each filling its own
 * views; all but the dividends switch the progress container to content. Local toggles expand the
 * introduction text and the dividend list, and another opens the shareholder page.
 */
package com.nortevio.nugget.quote.detail.introduction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.nortevio.httpprovider.data.ComDivident;
import com.nortevio.httpprovider.data.CorebizIncrto;
import com.nortevio.httpprovider.data.F10CompanyIntro;
import com.nortevio.httpprovider.data.F10StockHolder;
import com.nortevio.httpprovider.data.MainIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The company profile tab (F10): main indicators, the company's introduction (collapsed to a few
 * lines until expanded), its shareholders and its last dividends.
 */
public class IntroductionFragment extends BaseFragment<IntroductionPresenter> implements IntroductionView, ProgressContent.ProgressItemClickListener {
    private static final String KEY_QUOTATION = "KEY_QUOTATION";
    private static final int COLLAPSED_LINES = 3;

    /**
     * These package-private view fields are used only between ButterKnife.bind in onViewCreated
     * and unbind in onDestroyView.
     */
    ProgressContent progressContent;
    TextView dateView;
    TextView peRatioView;
    TextView pbRatioView;
    TextView perProfitView;
    TextView perNetMoneyView;
    TextView profitView;
    TextView profitPercentView;
    TextView netProfitView;
    TextView netProfitPercentView;
    TextView companyNameView;
    TextView companyIntroView;
    TextView expandCollapseView;
    TextView industryView;
    TextView inMarketTimeView;
    TextView issuePriceView;
    TextView workAddressView;
    TextView mainBusinessView;
    PieChart pieChart;
    RecyclerView introRecyclerView;
    TextView totalMoneyView;
    TextView flowMoneyView;
    TextView stockHolderPersionsView;
    TextView persionsChangedView;
    TextView perHoldStockView;
    TextView firstStockHolderView;
    TextView top10StockHolderView;
    TextView top10FlowStockHolderView;
    RecyclerView profitDeliveryRecyclerView;

    private Quotation quotation;
    private Unbinder unbinder;
    /**
     * Reset to collapsed each time an introduction arrives, and flipped by onExpandOrCollapse.
     */
    private boolean introExpanded;
    /**
     * The adapters live as long as the fragment, not its view, so data set into them stays across
     * a view rebuild until it is replaced.
     */
    private final DividendAdapter dividendAdapter = new DividendAdapter();
    private final BusinessAdapter businessAdapter = new BusinessAdapter();

    public static IntroductionFragment newInstance(Quotation quotation) {
        IntroductionFragment fragment = new IntroductionFragment();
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
    protected IntroductionPresenter createPresenter() {
        return new IntroductionPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduction;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the view fields, and the load starts only after both
        // lists have their adapters.
        unbinder = ButterKnife.bind(this, view);
        progressContent.setProgressItemClickListener(this);
        introRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        introRecyclerView.setAdapter(businessAdapter);
        profitDeliveryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        profitDeliveryRecyclerView.setAdapter(dividendAdapter);
        presenter.loadF10Data(quotation.getMarketCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references when the view goes. The null check covers a destroy
        // before onViewCreated set the binder, and clearing the field makes a second call
        // harmless.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onRetry() {
        presenter.loadF10Data(quotation.getMarketCode());
    }

    /**
     * Null or empty text shows "--".
     */
    private static String orDash(String value) {
        return value == null || value.isEmpty() ? "--" : value;
    }

    /**
     * Parses the text as a number and formats it with a percent sign. Empty, null or non-numeric
     * input gives "--" instead of throwing.
     */
    private static String percent(String value) {
        if (value == null || value.isEmpty()) {
            return "--";
        }
        try {
            return QuotationFormatter.formatOrDash(Double.parseDouble(value), false, 2) + "%";
        } catch (NumberFormatException e) {
            return "--";
        }
    }

    @Override
    public void showMainIndex(MainIndex mainIndex) {
        progressContent.showContent();
        // PE and PB come from the quotation, not from mainIndex, and a value of exactly 0 shows
        // "--".
        peRatioView.setText(quotation.peRatio == 0 ? "--" : QuotationFormatter.formatOrDash(quotation.peRatio, false, 2));
        pbRatioView.setText(quotation.pbRatio == 0 ? "--" : QuotationFormatter.formatOrDash(quotation.pbRatio, false, 2));
        perNetMoneyView.setText(orDash(mainIndex.naps));
        perProfitView.setText(orDash(mainIndex.ncfps));
        profitPercentView.setText(percent(mainIndex.tagrt));
        netProfitPercentView.setText(percent(mainIndex.npgrt));
        profitView.setText(percent(mainIndex.roediluted));
    }

    @Override
    public void showCompanyIntro(F10CompanyIntro companyIntro) {
        progressContent.showContent();
        // The three sources are applied in order. A listing date from the IPO info replaces the
        // company info's one, and a main business from the business scope replaces the company
        // info's one. A null part leaves the earlier text as it was.
        if (companyIntro.companyInfo != null) {
            companyNameView.setText(orDash(companyIntro.companyInfo.shortname));
            companyIntroView.setText(orDash(companyIntro.companyInfo.compintro));
            industryView.setText(orDash(companyIntro.companyInfo.industry));
            workAddressView.setText(orDash(companyIntro.companyInfo.officeaddr));
            inMarketTimeView.setText(orDash(companyIntro.companyInfo.listdate));
            mainBusinessView.setText(orDash(companyIntro.companyInfo.majorbiz));
        }
        if (companyIntro.ipoInfo != null) {
            issuePriceView.setText(orDash(companyIntro.ipoInfo.issprice));
            if (companyIntro.ipoInfo.listdate != null) {
                inMarketTimeView.setText(companyIntro.ipoInfo.listdate);
            }
        }
        if (companyIntro.compBizscope != null && companyIntro.compBizscope.majorbiz != null) {
            mainBusinessView.setText(companyIntro.compBizscope.majorbiz);
        }
        // Each new introduction starts collapsed to three lines, whatever was toggled before.
        introExpanded = false;
        companyIntroView.setMaxLines(COLLAPSED_LINES);
        expandCollapseView.setSelected(false);
        if (companyIntro.corebizIncrtoMap != null && !companyIntro.corebizIncrtoMap.isEmpty()) {
            // The first entry the map's iterator yields is taken as the latest period: its key
            // becomes the date and its list of trades fills the business list. Which entry comes
            // first depends on the map's own ordering.
            java.util.Map.Entry<String, CorebizIncrto> latest = companyIntro.corebizIncrtoMap.entrySet().iterator().next();
            dateView.setText(latest.getKey());
            businessAdapter.setItems(latest.getValue().professions);
        }
    }

    @Override
    public void showStockHolder(F10StockHolder stockHolder) {
        progressContent.showContent();
        totalMoneyView.setText(orDash(stockHolder.totalMoney));
        flowMoneyView.setText(orDash(stockHolder.flowMoney));
        stockHolderPersionsView.setText(orDash(stockHolder.totalShamt));
        persionsChangedView.setText(orDash(stockHolder.totalShrto));
        perHoldStockView.setText(orDash(stockHolder.kavgsh));
        firstStockHolderView.setText(orDash(stockHolder.firstStockHolder));
        top10StockHolderView.setText(orDash(stockHolder.holderRto));
        top10FlowStockHolderView.setText(orDash(stockHolder.flowHolderRto));
    }

    @Override
    public void showDividends(List<ComDivident> dividend) {
        // Does not switch the progress container; dividends only refill the list, which shows one
        // row until expanded.
        dividendAdapter.setDividends(dividend);
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    /**
     * Flips between the full text and three lines; the toggle view's selected state follows the
     * expanded flag.
     */
    public void onExpandOrCollapse(View view) {
        introExpanded = !introExpanded;
        companyIntroView.setMaxLines(introExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        expandCollapseView.setSelected(introExpanded);
    }

    public void onStockHolderMore(View view) {
        startActivity(StockHolderActivity.newIntent(getActivity(), quotation));
    }

    public void onProfitDeliveryMore(View view) {
        // Toggles the dividend list between its first row and all of its rows.
        dividendAdapter.setExpanded(!dividendAdapter.expanded);
    }

    /** The main business by line of trade, with each one's share of income. */
    static class BusinessAdapter extends RecyclerView.Adapter<DividendAdapter.Holder> {
        private final List<CorebizIncrto.Data> items = new ArrayList<>();

        void setItems(List<CorebizIncrto.Data> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public DividendAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the dividend row holder and the opinion row layout, with their title and body
            // text views.
            return new DividendAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_opinion, parent, false));
        }

        @Override
        public void onBindViewHolder(DividendAdapter.Holder holder, int position) {
            CorebizIncrto.Data d = items.get(position);
            holder.title.setText(orDash(d.classname));
            // The item's own color value is applied directly as the title's text color.
            holder.title.setTextColor(d.color);
            // The body is the share of income formatted as a percent, a space, then the income;
            // each part shows "--" when missing.
            holder.body.setText(percent(d.corebizincrto) + " " + orDash(d.tcorebizincome));
        }
    }

    /** The dividends: the first one until expanded, then all the presenter gave. */
    static class DividendAdapter extends RecyclerView.Adapter<DividendAdapter.Holder> {
        private final List<ComDivident> dividends = new ArrayList<>();
        /**
         * onProfitDeliveryMore reads this flag directly to toggle it; writes go through
         * setExpanded so the list redraws.
         */
        boolean expanded;

        void setDividends(List<ComDivident> list) {
            dividends.clear();
            if (list != null) {
                dividends.addAll(list);
            }
            notifyDataSetChanged();
        }

        void setExpanded(boolean expanded) {
            this.expanded = expanded;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Collapsed shows at most one row: 0 with no dividends and 1 otherwise. Example: 4
            // dividends show 1 row collapsed and 4 expanded.
            return expanded ? dividends.size() : Math.min(1, dividends.size());
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_opinion, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ComDivident d = dividends.get(position);
            // With an ex-date, its formatted form is the title; without one, the publish date or
            // "--".
            holder.title.setText(d.xdrdate == null ? orDash(d.publishdate) : d.getFormatXdrdate());
            holder.body.setText(orDash(d.projecttype) + " " + orDash(d.probonus));
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView body;

            Holder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.detail_item_title);
                body = (TextView) itemView.findViewById(R.id.detail_item_body);
            }
        }
    }
}
