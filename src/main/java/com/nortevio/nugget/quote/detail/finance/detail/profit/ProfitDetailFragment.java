/*
 * Shows a profit-statement detail screen for one Quotation: a title bar, a TabLayout of periods,
 * and two horizontal RecyclerViews, one for period labels and one for figure columns, kept in step
 * by syncScroll. onViewCreated binds the views, reads the Quotation, sets up lists and tabs, then
 * asks ProfitDetailPresenter to load and shows progress. The presenter answers through the
 * ProfitDetailView callbacks. Tabs stay disabled until enableTabs, and each tab selection asks the
 * presenter for that period's rows. The title bar's right-hand action toggles the year-over-year
 * row, but only on tabs after the first.
 */
package com.nortevio.nugget.quote.detail.finance.detail.profit;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.httpprovider.data.Proinc;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.finance.detail.BaseDetailFragment;
import com.nortevio.nugget.quote.detail.finance.detail.DateListAdapter;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailFragment extends BaseDetailFragment
        implements TabLayout.OnTabSelectedListener, ProfitDetailView, ProgressContent.ProgressItemClickListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.date_list)
    RecyclerView dateList;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.tv_stock)
    TextView stockText;

    private ProfitDetailAdapter contentAdapter;
    private DateListAdapter dateAdapter;
    private Quotation quotation;
    /**
     * Year-over-year toggle; it is kept across tab switches and applied again whenever rows are
     * shown on a tab other than the first.
     */
    private boolean showYoy;
    private Unbinder binder;

    /**
     * Stores the Quotation under the same key that onSaveInstanceState uses, so restoreQuotation
     * can read either source by that one key.
     */
    public static ProfitDetailFragment newInstance(Quotation quotation) {
        ProfitDetailFragment fragment = new ProfitDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_quotation", quotation);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_detail;
    }

    @Override
    public LoadingPresenter createPresenter() {
        return buildPresenter();
    }

    public ProfitDetailPresenter buildPresenter() {
        return new ProfitDetailPresenter(new ProfitDetailModel(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder = ButterKnife.bind(this, view);
        restoreQuotation(savedInstanceState);
        // Runs before initViews adds the tabs, so no tab is selected, the position is not above 0,
        // and the right-hand text is set empty.
        updateRightText();
        initViews();
        restoreQuotation(savedInstanceState);
        ((ProfitDetailPresenter) presenter).loadProfit(quotation);
        // The response comes back through the main-thread scheduler after this method returns, so
        // progress is shown before any result can replace it.
        progressContent.showProgress();
        bindTitleBarAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_quotation", quotation);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateRightText();
        ((ProfitDetailPresenter) presenter).showPeriod(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //no op
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //no op
    }

    @Override
    public void showProfitData(List<Proinc.ProincData> data) {
        // The first tab is treated as yearly and never shows percentages, even while the toggle is
        // on.
        boolean isYearly = tabLayout.getSelectedTabPosition() == 0;
        if (!isYearly && showYoy) {
            contentAdapter.setData(data, true);
        } else {
            contentAdapter.setData(data, false);
        }
        // Labels are built from the same list as the content, so label i sits above figure column
        // i.
        dateAdapter.setDates(buildPeriodLabels(data));
        progressContent.showContent();
        // Both lists restart at the beginning so their synced scroll positions match the new rows.
        contentList.scrollToPosition(0);
        dateList.scrollToPosition(0);
    }

    /**
     * Turns each row's enddate into a year plus a report type chosen by its month-day suffix: 0331
     * is the first-quarter report, 0630 the interim, 0930 the third-quarter, and any other suffix
     * the annual report; 20171231 becomes "2017年报".
     */
    private ArrayList<String> buildPeriodLabels(List<Proinc.ProincData> data) {
        ArrayList<String> periods = new ArrayList<>();
        for (Proinc.ProincData item : data) {
            String type;
            if (item.enddate.endsWith("0331")) {
                type = "一季报";
            } else if (item.enddate.endsWith("0630")) {
                type = "中报";
            } else if (item.enddate.endsWith("0930")) {
                type = "三季报";
            } else {
                type = "年报";
            }
            String label = item.enddate.substring(0, 4) + type;
            periods.add(label);
        }
        return periods;
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void enableTabs() {
        // Tabs are disabled in initViews until the presenter reports a first successful load, so a
        // tab cannot be selected before the cache holds any rows.
        tabLayout.setEnabled(true);
    }

    @Override
    public void onRetry() {
        ((ProfitDetailPresenter) presenter).loadProfit(quotation);
    }

    private void restoreQuotation(Bundle savedInstanceState) {
        // A fresh fragment reads the Quotation from its arguments; a recreated one reads it from
        // the saved state.
        if (savedInstanceState == null) {
            quotation = getArguments().getParcelable("key_quotation");
        } else {
            quotation = savedInstanceState.getParcelable("key_quotation");
        }
        // The Quotation must be present under the key; a null one fails here while building the
        // stock label.
        stockText.setText(quotation.name + " " + quotation.code);
    }

    private void initViews() {
        // Links the date list and the content list so that scrolling one moves the other.
        syncScroll(dateList, contentList);

        addTabs(tabLayout);

        contentAdapter = new ProfitDetailAdapter();
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(getActivity());
        contentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        contentList.setAdapter(contentAdapter);
        contentList.setLayoutManager(contentLayoutManager);

        LinearLayoutManager dateLayoutManager = new LinearLayoutManager(getActivity());
        dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        dateAdapter = new DateListAdapter();
        dateList.setAdapter(dateAdapter);
        dateList.setLayoutManager(dateLayoutManager);

        tabLayout.addOnTabSelectedListener(this);
        // Kept disabled until enableTabs is called after data arrives.
        tabLayout.setEnabled(false);
        progressContent.setProgressItemClickListener(this);
    }

    private void bindTitleBarAction() {
        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The toggle only acts on tabs after the first, matching updateRightText, which
                // leaves the label empty on the first tab.
                if (tabLayout.getSelectedTabPosition() > 0) {
                    showYoy = !showYoy;
                    updateRightText();
                    contentAdapter.setShowYoy(showYoy);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Sets the title bar's right text to the next action, hide or show year-over-year, on tabs
     * after the first; an empty string hides the action on the first tab.
     */
    private void updateRightText() {
        String text = "";
        if (tabLayout.getSelectedTabPosition() > 0) {
            text = showYoy ? "隐藏同比" : "显示同比";
        }

        titleBar.setRightText(text);
    }
}
