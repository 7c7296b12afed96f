/*
 * Shows one stock's balance-sheet figures under five tabs: latest reports, annual reports, and
 * three sets of interim reports. The Quotation given to newInstance supplies the market code for
 * every presenter load and the name and code shown in the header. Results arrive through the
 * DebtDetailView callbacks and fill two horizontal lists, one of period titles and one of content
 * columns, whose scrolling is synced. Selecting a tab sets the presenter's tab key and reloads,
 * and on every tab but the first the title bar's right text toggles the adapter's compare display.
 */
package com.nortevio.nugget.quote.detail.finance.detail.debt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.httpprovider.data.Probal;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.finance.detail.BaseDetailFragment;
import com.nortevio.nugget.quote.detail.finance.detail.DateListAdapter;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

public class DebtDetailFragment extends BaseDetailFragment implements TabLayout.OnTabSelectedListener, DebtDetailView {
    /**
     * Bundle key under which newInstance stores the Quotation and requestData reads it back.
     */
    private static String quotationKey = "key_quotation";

    @BindView(R.id.date_list)
    RecyclerView debtTitleList;
    @BindView(R.id.content_list)
    RecyclerView contentList;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.tv_stock)
    TextView stock;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private Quotation quotation;
    private Unbinder unbinder;

    private DateListAdapter titleAdapter;
    private DebtDetailAdapter adapter;

    /**
     * The fragment has to be built this way, because requestData reads the Quotation from the
     * arguments and uses it without a null check.
     */
    public static DebtDetailFragment newInstance(Quotation quotation) {
        DebtDetailFragment fragment = new DebtDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(quotationKey, quotation);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public LoadingPresenter createPresenter() {
        return new DebtDetailPresenter(new DebtDetailModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debt_detail;
    }

    /**
     * Keeps the order of the data, so title i lines up with content column i in the two synced
     * lists.
     */
    private ArrayList<String> toTitles(List<Probal.Data> datas) {
        ArrayList<String> titles = new ArrayList<>();
        for (Probal.Data data : datas) {
            titles.add(data.getTransformTitle());
        }
        return titles;
    }

    /**
     * Sets the quotation field that the tab loaders and the header text in onViewCreated rely on,
     * so it must run before them. The first load uses the presenter's default tab key, "newest",
     * which matches tab 0.
     */
    private void requestData() {
        quotation = getArguments().getParcelable(quotationKey);
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void bindTitleBarAction() {
        titleBar.setRightTextAction(new DebtToggleClickListener(this));
    }

    /**
     * Ignored on tab 0, where loadNewest has disabled compare, and before the adapter exists. Each
     * call flips the shown state and then refreshes the label to match.
     */
    final void toggleSameCompare(View v) {
        if (tabLayout.getSelectedTabPosition() == 0) return;
        if (adapter == null) return;
        if (adapter.isCompareShown()) {
            adapter.setCompareShown(false);
        } else {
            adapter.setCompareShown(true);
        }
        updateRightText();
    }

    /**
     * Each loader sets whether the adapter may compare, tells the presenter which cached list to
     * serve, and reloads. The presenter only goes to the network when one of its caches is empty.
     */
    private void loadNewest() {
        adapter.setCompareEnabled(false);
        ((DebtDetailPresenter) presenter).setCurrentTab("newest");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void loadYear() {
        adapter.setCompareEnabled(true);
        ((DebtDetailPresenter) presenter).setCurrentTab("year");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void loadMiddle() {
        adapter.setCompareEnabled(true);
        ((DebtDetailPresenter) presenter).setCurrentTab("middle");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void loadFirstQuarter() {
        adapter.setCompareEnabled(true);
        ((DebtDetailPresenter) presenter).setCurrentTab("first_quarter");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void loadThirdQuarter() {
        adapter.setCompareEnabled(true);
        ((DebtDetailPresenter) presenter).setCurrentTab("third_quarter");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    /**
     * Tab 0 gets an empty label. Other tabs pick one of two fixed labels by the adapter's compare
     * state, and with no adapter the label is left as it was.
     */
    private void updateRightText() {
        int index = tabLayout.getSelectedTabPosition();
        if (index == 0) {
            titleBar.setRightText("");
        } else if (adapter != null) {
            if (adapter.isCompareShown()) {
                titleBar.setRightText("\u9690\u85cf\u540c\u6bd4");
            } else {
                titleBar.setRightText("\u663e\u793a\u540c\u6bd4");
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Both lists go back to the first column so the new tab's data starts in view.
        debtTitleList.smoothScrollToPosition(0);
        contentList.smoothScrollToPosition(0);
        // Runs before the load, so the label follows the adapter's compare-shown flag as it is
        // now, not the compare-enabled flag the loader is about to set.
        updateRightText();
        int index = tab.getPosition();
        if (index == 0) {
            loadNewest();
        } else if (index == 1) {
            loadYear();
        } else if (index == 2) {
            loadMiddle();
        } else if (index == 3) {
            loadFirstQuarter();
        } else if (index == 4) {
            loadThirdQuarter();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Dropping the presenter's cache makes a recreated view fetch again instead of showing stale
     * lists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((DebtDetailPresenter) presenter).clearCache();
        unbinder.unbind();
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
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The request starts here, before the adapters below exist, which is why showData checks
        // them for null.
        requestData();
        bindTitleBarAction();
        syncScroll(debtTitleList, contentList);

        addTabs(tabLayout);
        stock.setText(quotation.name + " " + quotation.code);
        tabLayout.addOnTabSelectedListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new DebtDetailAdapter();
        contentList.setLayoutManager(lm);
        contentList.setAdapter(adapter);

        LinearLayoutManager titleLm = new LinearLayoutManager(getActivity());
        titleLm.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleAdapter = new DateListAdapter();
        debtTitleList.setLayoutManager(titleLm);
        debtTitleList.setAdapter(titleAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showData(ArrayList<Probal.Data> datas) {
        // Both adapters get the same list, so titles and columns stay matched by index.
        if (adapter != null) {
            adapter.setData(datas);
        }
        if (titleAdapter != null) {
            titleAdapter.setDates(toTitles(datas));
        }
        progressContent.showContent();
    }
}
