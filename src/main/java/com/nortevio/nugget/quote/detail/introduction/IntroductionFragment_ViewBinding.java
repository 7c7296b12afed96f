/*
 * Wires the introduction fragment's views and click handlers to a layout through ButterKnife's
 * Unbinder contract. The constructor looks up each required view in source by id and stores it in
 * the fragment's field. It also attaches debouncing listeners that forward clicks on three views
 * to the fragment's handler methods. Those three clickable views are kept here as well, because
 * unbind needs them to remove the listeners. unbind reverses the constructor: it drops the stored
 * target, nulls every view field on the fragment and detaches the listeners, and it may run only
 * once per binding.
 */
package com.nortevio.nugget.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;
import com.github.mikephil.charting.charts.PieChart;

public class IntroductionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private IntroductionFragment target;
    /**
     * Click views are held here, including ones with no fragment field or with a differently named
     * one, so unbind can clear their listeners; each anonymous listener captures the fragment, so
     * a listener left attached keeps the fragment reachable from its view.
     */
    private View profitDeliveryMoreView;
    private View expandCollapseClickView;
    private View stockMoreView;

    /**
     * Each lookup throws if the id is absent from source or if the view is not of the requested
     * class, and the quoted text names the field or method in that message; binding stops at the
     * first failure, and fields assigned before it keep their values.
     */
    public IntroductionFragment_ViewBinding(final IntroductionFragment target, View source) {
        this.target = target;
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateView'", TextView.class);
        target.peRatioView = Utils.findRequiredViewAsType(source, R.id.tv_pe_ratio, "field 'peRatioView'", TextView.class);
        target.pbRatioView = Utils.findRequiredViewAsType(source, R.id.tv_pb_ratio, "field 'pbRatioView'", TextView.class);
        target.perProfitView = Utils.findRequiredViewAsType(source, R.id.tv_per_profit, "field 'perProfitView'", TextView.class);
        target.perNetMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_per_net_money, "field 'perNetMoneyView'", TextView.class);
        target.profitView = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'profitView'", TextView.class);
        target.profitPercentView = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent, "field 'profitPercentView'", TextView.class);
        target.netProfitView = Utils.findRequiredViewAsType(source, R.id.tv_net_profit, "field 'netProfitView'", TextView.class);
        target.netProfitPercentView = Utils.findRequiredViewAsType(source, R.id.tv_net_profit_percent, "field 'netProfitPercentView'", TextView.class);
        target.companyNameView = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyNameView'", TextView.class);
        target.companyIntroView = Utils.findRequiredViewAsType(source, R.id.tv_company_intro, "field 'companyIntroView'", TextView.class);
        // The expand/collapse view is looked up once as a plain View, then cast for the fragment
        // field, and the same instance is kept for listener removal, so both the field and the
        // click method depend on this one id.
        View view = Utils.findRequiredView(source, R.id.tv_expand_collapse, "field 'expandCollapseView' and method 'onExpandOrCollapse'");
        target.expandCollapseView = Utils.castView(view, R.id.tv_expand_collapse, "field 'expandCollapseView'", TextView.class);
        this.expandCollapseClickView = view;
        // Clicks go through ButterKnife's debouncing listener before reaching the fragment's
        // handler, which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExpandOrCollapse(v);
            }
        });
        target.industryView = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'industryView'", TextView.class);
        target.inMarketTimeView = Utils.findRequiredViewAsType(source, R.id.tv_in_market_time, "field 'inMarketTimeView'", TextView.class);
        target.issuePriceView = Utils.findRequiredViewAsType(source, R.id.tv_issue_price, "field 'issuePriceView'", TextView.class);
        target.workAddressView = Utils.findRequiredViewAsType(source, R.id.tv_work_address, "field 'workAddressView'", TextView.class);
        target.mainBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_main_business, "field 'mainBusinessView'", TextView.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.intro_pie_chart, "field 'pieChart'", PieChart.class);
        target.introRecyclerView = Utils.findRequiredViewAsType(source, R.id.intro_recycler_view, "field 'introRecyclerView'", RecyclerView.class);
        target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'totalMoneyView'", TextView.class);
        target.flowMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_flow_money, "field 'flowMoneyView'", TextView.class);
        target.stockHolderPersionsView = Utils.findRequiredViewAsType(source, R.id.tv_stock_holder_persons, "field 'stockHolderPersionsView'", TextView.class);
        target.persionsChangedView = Utils.findRequiredViewAsType(source, R.id.tv_persons_changed, "field 'persionsChangedView'", TextView.class);
        target.perHoldStockView = Utils.findRequiredViewAsType(source, R.id.tv_per_hold_stock, "field 'perHoldStockView'", TextView.class);
        target.firstStockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_first_stock_holder, "field 'firstStockHolderView'", TextView.class);
        target.top10StockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_top10_stock_holder, "field 'top10StockHolderView'", TextView.class);
        target.top10FlowStockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_top10_flow_stock_holder, "field 'top10FlowStockHolderView'", TextView.class);
        target.profitDeliveryRecyclerView = Utils.findRequiredViewAsType(source, R.id.profit_delivery_recycler_view, "field 'profitDeliveryRecyclerView'", RecyclerView.class);
        // This view has no fragment field and is bound only for its click method, so this binding
        // holds the only reference used to detach its listener later.
        View view2 = Utils.findRequiredView(source, R.id.tv_stock_more, "method 'onStockHolderMore'");
        this.stockMoreView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStockHolderMore(v);
            }
        });
        // Same method-only binding as above, forwarding clicks to onProfitDeliveryMore.
        View view3 = Utils.findRequiredView(source, R.id.tv_profit_delivery_stock_more, "method 'onProfitDeliveryMore'");
        this.profitDeliveryMoreView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfitDeliveryMore(v);
            }
        });
    }

    @Override
    public void unbind() {
        IntroductionFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding forgets the fragment first; the fields below are cleared through the local
        // copy.
        this.target = null;
        // Nulling the view fields lets the view hierarchy be released while the fragment object
        // lives on; fragment code that reads these fields after unbind gets null.
        target.progressContent = null;
        target.dateView = null;
        target.peRatioView = null;
        target.pbRatioView = null;
        target.perProfitView = null;
        target.perNetMoneyView = null;
        target.profitView = null;
        target.profitPercentView = null;
        target.netProfitView = null;
        target.netProfitPercentView = null;
        target.companyNameView = null;
        target.companyIntroView = null;
        target.expandCollapseView = null;
        target.industryView = null;
        target.inMarketTimeView = null;
        target.issuePriceView = null;
        target.workAddressView = null;
        target.mainBusinessView = null;
        target.pieChart = null;
        target.introRecyclerView = null;
        target.totalMoneyView = null;
        target.flowMoneyView = null;
        target.stockHolderPersionsView = null;
        target.persionsChangedView = null;
        target.perHoldStockView = null;
        target.firstStockHolderView = null;
        target.top10StockHolderView = null;
        target.top10FlowStockHolderView = null;
        target.profitDeliveryRecyclerView = null;
        // Listeners are removed before the references are dropped; otherwise each view would keep
        // its listener, and through it the fragment.
        this.expandCollapseClickView.setOnClickListener(null);
        this.expandCollapseClickView = null;
        this.stockMoreView.setOnClickListener(null);
        this.stockMoreView = null;
        this.profitDeliveryMoreView.setOnClickListener(null);
        this.profitDeliveryMoreView = null;
    }
}
