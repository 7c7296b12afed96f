/*
 * Shows the user's optional-stock list as the view side of OptionalStockListPresenter.
 * onCreateView binds the layout and wires up the sort header, the list, pull-to-refresh and the
 * login banner. The presenter then pushes quotation lists, sort states and banner changes back
 * through the OptionalStockListView methods. User actions go the other way: item taps, header sort
 * taps and pulls call into the presenter through a cast of the inherited presenter field. Detail,
 * search, settings and login screens are opened from here, and most taps record a SensorsAnalytics
 * event titled for this page.
 */
package com.nortevio.nugget.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.quote.PriceState;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.optional.adapter.OpticalStockListAdapter;
import com.nortevio.nugget.quote.optional.callback.QuoteCallback;
import com.nortevio.nugget.quote.optional.view.OpticalStockListHeadWrap;
import com.nortevio.nugget.quote.search.SearchActivity;
import com.nortevio.nugget.quote.setting.OptionalStockSettingActivity;
import com.nortevio.nugget.support.widget.LoginFootBanner;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OptionalStockListFragment extends LazyFragment implements QuoteCallback, OptionalStockListView,
        LoginFootBanner.OnLoginClickListener {

    /**
     * Bound as an optional view, so it may be null; the setup code checks it before use.
     */
    @BindView(R.id.rv_optional_stock_list)
    RecyclerView recyclerView;
    @BindView(R.id.fl_no_data_container)
    FrameLayout noStocksContainer;
    @BindView(R.id.ll_data_container)
    LinearLayout dataContainer;
    @BindView(R.id.oshw)
    OpticalStockListHeadWrap opticalStockListHeadWrap;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.lfb_tip_login_container)
    LoginFootBanner tipLoginBanner;
    /**
     * Created in setupRecyclerView, which runs only when an activity and recyclerView exist.
     * updateAdapter needs it, so quotations must not be pushed before onCreateView has done that
     * setup.
     */
    private OpticalStockListAdapter adapter;

    @Override
    public LoadingPresenter createPresenter() {
        // The presenter's model and view are fixed here: a new OptionalStockModel and this
        // fragment.
        return registerWithParent();
    }

    @Override
    protected SensorsAnalytics.SensorsEventBuilder buildSensorsEvent() {
        return super.buildSensorsEvent().setTitle("自选列表页");
    }

    public OptionalStockListPresenter registerWithParent() {
        // Each call builds a new presenter and model; createPresenter is the caller.
        return new OptionalStockListPresenter(new OptionalStockModel(), this);
    }

    protected void unregisterFromParent() {
        // Runs from onCreateView after ButterKnife.bind, because every step here uses bound
        // fields. With no activity attached, nothing is wired.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // This fragment implements QuoteCallback, so header sort taps come back through
            // onQuoteSelected.
            opticalStockListHeadWrap.setTabClickListener(this);
            if (recyclerView != null) {
                setupRecyclerView(activity);
                setupRefreshLayout();
                setupLoginBanner();
            }
        }
    }

    private void setupRecyclerView(FragmentActivity activity) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        adapter = new OpticalStockListAdapter();
        // The tapped row's quotation goes to the presenter. openQuotation ignores null and
        // otherwise calls back showQuotationDetail.
        adapter.setItemClickListener(position -> {
            Quotation quotation = adapter.getQuotation(position);
            ((OptionalStockListPresenter) presenter).openQuotation(quotation);
        });
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void updateAdapter(List<Quotation> quotations) {
        adapter.setQuotations(quotations);
    }

    private void setupLoginBanner() {
        tipLoginBanner.setLoginClick(this);
    }

    private void setupRefreshLayout() {
        // Load-more is disabled, so the layout acts only as pull-to-refresh.
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The reload is asynchronous, and the spinner closes on its timer whether or not
                // the load has finished.
                super.onRefresh(refreshLayout);
                ((OptionalStockListPresenter) presenter).loadQuotations();
                /**
                 * 延迟1000毫秒关闭刷新
                 */
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void showQuotationDetail(Quotation quotation) {
        // Only code, market and name are copied, so the detail screen gets an identity without any
        // prices.
        LongQuotation longQuotation = new LongQuotation();
        longQuotation.code = quotation.code;
        longQuotation.market = quotation.market;
        longQuotation.name = quotation.name;

        Intent intent = new Intent();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The click is tracked only when a name is present, and the event's symbol property
            // comes from getMarketCode.
            if (!Strings.isNullOrEmpty(longQuotation.name)) {
                new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("自选列表页").setElementContent("个股名称")
                        .putProperty("symbol", longQuotation.getMarketCode()).track();
            }
            intent.setClass(activity, QotationDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The detail activity reads the quotation from the "quotation_key" extra.
            intent.putExtra("quotation_key", longQuotation);
            startActivity(intent);
        }
    }

    @Override
    public void onQuoteSelected(PriceState state) {
        // The state passed in is the header's current state, and the presenter moves to the next
        // one in its cycle.
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("自选列表页").setElementContent("涨跌幅排序").track();
        ((OptionalStockListPresenter) presenter).toggleSortState(state);
    }

    @Override
    public void showQuotations(List<Quotation> quotations) {
        // A null or empty list shows the empty placeholder and leaves the adapter as it is. Rows
        // from an earlier load stay in it but are hidden.
        if (quotations == null || quotations.size() == 0) {
            noStocksContainer.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        } else {
            noStocksContainer.setVisibility(View.GONE);
            dataContainer.setVisibility(View.VISIBLE);
            updateAdapter(quotations);
        }
    }

    @Override
    public void showSortState(PriceState state) {
        // Other EventBus subscribers get the new state before the header is redrawn.
        EventBus.getDefault().post(new SortStateEvent(state));
        opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(state);
    }

    @Override
    public void updateQuotations(final List<Quotation> quotations) {
        // Runs the update on the UI thread, so the presenter's handlers can call it from any
        // thread. Unlike showQuotations it does not switch between the empty and data containers.
        // If the activity is gone, the update is dropped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateAdapter(quotations);
                }
            });
        }
    }

    @Override
    public void isEffectivelyVisible() {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("自选列表页").setElementContent("设置").track();
            activity.startActivity(new Intent(activity, OptionalStockSettingActivity.class));
        }
    }

    @Override
    public void updateLoginBanner() {
        // INVISIBLE keeps the banner's space in the layout when the user is logged in.
        if (UserManager.getInstance().isLoggedIn()) {
            tipLoginBanner.setVisibility(View.INVISIBLE);
        } else {
            tipLoginBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optional_stock_list, container, false);
        // Binding has to come before unregisterFromParent, which uses the bound fields.
        ButterKnife.bind(this, view);
        unregisterFromParent();
        return view;
    }

    @OnClick(R.id.ll_add_stock)
    public void onNoDataContainerClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("自选列表页").setElementContent("暂无自选，点击添加").track();
            startActivity(SearchActivity.createIntent(activity));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLoginClick() {
        // The login UI is shown through the child fragment manager, tying it to this fragment.
        LoginFragment.show(getChildFragmentManager());
    }
}
