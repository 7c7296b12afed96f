/*
 * Shows a stock's cash-flow reports as a horizontally scrolling table, with a date row above a
 * content row and tabs that choose the report period. On view creation it binds views and wires
 * synced scrolling, tabs, adapters, the title bar and retry, then asks the presenter for the
 * latest reports. The presenter calls back through the CashFlowView methods to fill both adapters
 * and to switch the progress container between loading, empty, content and error.
 */
package com.nortevio.nugget.quote.detail.finance.detail.cash;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.httpprovider.data.Procf;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.finance.detail.BaseDetailFragment;
import com.nortevio.nugget.quote.detail.finance.detail.DateListAdapter;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CashFlowDetailFragment extends BaseDetailFragment implements CashFlowView {

    private Unbinder unbinder;
    private Quotation quotation;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.date_list)
    RecyclerView dateList;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_stock)
    TextView stockView;

    private CashDetailAdapter cashAdapter;
    private DateListAdapter dateAdapter;

    /**
     * Tab positions from addTabs go straight to loadReport, so the order of the tabs and the order
     * of its branches must match.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            loadReport(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_flow_detail;
    }

    /**
     * Builds a CashFlowPresenter with this fragment as its view. loadReport and onViewCreated cast
     * presenter back to CashFlowPresenter, so it must stay that type.
     */
    public LoadingPresenter onCreatePresenter() {
        return createPresenter();
    }

    public CashFlowPresenter createPresenter() {
        return new CashFlowPresenter(this);
    }

    @Override
    public void showDates(List<String> dates) {
        dateAdapter.setDates(dates);
    }

    @Override
    public void showProcfData(List<Procf.Data> reports, boolean compare) {
        // Mode 2 is used while a year-on-year comparison is shown and 0 otherwise. Latest reports
        // arrive with compare false, and every other tab arrives with true.
        titleBar.setMode(compare ? 2 : 0);
        cashAdapter.setCompareEnabled(compare);
        cashAdapter.setData(reports);

        // Both lists return to the start together, which keeps their offsets aligned, because
        // syncScroll only forwards relative deltas from a touched list.
        contentList.scrollToPosition(0);
        dateList.scrollToPosition(0);
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    /**
     * Passes the quotation through the arguments bundle under key_quotation, which onViewCreated
     * reads back.
     */
    public static CashFlowDetailFragment newInstance(Quotation quotation) {
        CashFlowDetailFragment fragment = new CashFlowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_quotation", quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadReport(int tabPosition) {
        // Positions 0 to 4 map to the latest, annual, interim, first-quarter and third-quarter
        // loads. Any other position, such as -1 when no tab is selected, loads nothing.
        if (tabPosition == 0) {
            ((CashFlowPresenter) presenter).loadLatest(quotation.getMarketCode());
        } else if (tabPosition == 1) {
            ((CashFlowPresenter) presenter).loadYearly(quotation.getMarketCode());
        } else if (tabPosition == 2) {
            ((CashFlowPresenter) presenter).loadInterim(quotation.getMarketCode());
        } else if (tabPosition == 3) {
            ((CashFlowPresenter) presenter).loadFirstQuarter(quotation.getMarketCode());
        } else if (tabPosition == 4) {
            ((CashFlowPresenter) presenter).loadThirdQuarter(quotation.getMarketCode());
        }
    }

    private void setupProgressClick() {
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetry() {
                // Retry reloads whichever tab is selected, so an error on the interim tab retries
                // the interim load.
                loadReport(tabLayout.getSelectedTabPosition());
            }
        });
    }

    private void setupTitleBar() {
        titleBar.setMode(0);
        // The label reads hide or show year-on-year comparison according to the adapter's current
        // state. onViewCreated creates cashAdapter before calling this method.
        titleBar.setRightText(cashAdapter != null && cashAdapter.isCompareShown() ? "隐藏同比" : "显示同比");
        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (cashAdapter != null) {
                    cashAdapter.toggleCompare();
                    titleBar.setRightText(cashAdapter != null && cashAdapter.isCompareShown() ? "隐藏同比" : "显示同比");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before unbind because unbind sets tabLayout to null.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        quotation = getArguments().getParcelable("key_quotation");

        syncScroll(dateList, contentList);

        // Tabs are added before the listener is registered, so the automatic selection of the
        // first tab starts no load. The initial load is requested explicitly at the end.
        addTabs(tabLayout);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        LinearLayoutManager mCashLayoutManager = new LinearLayoutManager(getActivity());
        mCashLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cashAdapter = new CashDetailAdapter();
        contentList.setLayoutManager(mCashLayoutManager);
        contentList.setAdapter(cashAdapter);

        LinearLayoutManager mAssetlayoutManager = new LinearLayoutManager(getActivity());
        mAssetlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateAdapter = new DateListAdapter();
        dateList.setLayoutManager(mAssetlayoutManager);
        dateList.setAdapter(dateAdapter);

        setupTitleBar();
        setupProgressClick();

        // After the stock is labelled with its name and code, the latest reports are requested to
        // match the first tab, which is selected at start.
        stockView.setText(quotation.name + " " + quotation.code);

        ((CashFlowPresenter) presenter).loadLatest(quotation.getMarketCode());
    }
}
