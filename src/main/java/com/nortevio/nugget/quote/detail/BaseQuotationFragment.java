/*
 * Holds the stock shared by the detail pages and keeps it live. The quotation comes from saved
 * state or arguments. Between onStart and onStop the fragment is registered on EventBus and holds
 * a feed subscription for the stock's market code. Quotation and QuotationInfo events for that
 * code update the fields. Each update, like view creation, goes through refreshViews to the title
 * bar found in the activity and then to the subclass's updateQuotationViews. Subclasses also get
 * hooks for touch dispatch, chart events and the first-use guide.
 */
package com.nortevio.nugget.quote.detail;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.holder.QuotationInfoHolder;
import com.nortevio.nugget.quote.view.QuoteTitleBar;
import com.nortevio.nugget.util.PrefsHelper;
import com.nortevio.nugget.widget.GuideView;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.nortevio.stock.chart.model.LineType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the pages in QotationDetailActivity: reads the stock from the arguments (KEY_QUOTATION),
 * subscribes to its feeds while visible, keeps quotation/quotationInfo current from the feed and
 * the activity's QuoteTitleBar in step, and shows the first-use guide once.
 */
public abstract class BaseQuotationFragment extends BaseFragment<LoadingPresenter> {
    /**
     * Key under which the quotation is read from arguments and saved state.
     */
    public static final String KEY_QUOTATION = "KEY_QUOTATION";
    /**
     * Preference key of the first-use guide flag; a missing flag counts as not yet seen.
     */
    private static final String KEY_FIRST_GUIDE = "key_first_individual";

    protected Quotation quotation;
    protected QuotationInfo quotationInfo;
    protected QuoteTitleBar titleBar;
    /** The chart host of the page; the binding sets it when the layout has one. */
    protected View chartView;

    private Unbinder unbinder;
    private Subscription feedSubscription;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // Saved state wins over arguments because onSaveInstanceState stores the quotation after
        // feed updates have been merged into it, while the arguments hold the stock as it was
        // opened.
        if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_QUOTATION) != null) {
            quotation = savedInstanceState.getParcelable(KEY_QUOTATION);
        } else if (getArguments() != null) {
            quotation = getArguments().getParcelable(KEY_QUOTATION);
        }
    }

    public LoadingPresenter getPresenter() {
        return presenter;
    }

    /** Page-view event of this page; null sends the plain one. */
    protected SensorsAnalytics.SensorsEventBuilder getTrackEvent() {
        return super.buildSensorsEvent();
    }

    @Override
    protected SensorsAnalytics.SensorsEventBuilder buildSensorsEvent() {
        SensorsAnalytics.SensorsEventBuilder event = getTrackEvent();
        return event != null ? event : super.buildSensorsEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The title bar belongs to the activity, so it is looked up there; without a
        // QuoteTitleBar, titleBar stays null and refreshViews skips it.
        View bar = getActivity().findViewById(R.id.title_bar);
        if (bar instanceof QuoteTitleBar) {
            titleBar = (QuoteTitleBar) bar;
        }
        refreshViews();
        showGuideIfFirst();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (quotation != null) {
            // Without a quotation no feed is opened, and onStop has nothing to release.
            feedSubscription = SubscriptionFactory.forStock(quotation.getMarketCode());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so events stop reaching a page that is not
        // visible.
        EventBus.getDefault().unregister(this);
        if (feedSubscription != null) {
            feedSubscription.unsubscribe();
            feedSubscription = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_QUOTATION, quotation);
    }

    /** A feed quotation of this stock replaces the figures it carries; the others stay. */
    @Subscribe
    public void onQuotation(QuotationHolder holder) {
        Quotation q = holder.quotation;
        // Events for other stocks are ignored; the market code is the key they are matched on.
        if (q == null || quotation == null || !quotation.getMarketCode().equals(q.getMarketCode())) {
            return;
        }
        if (q.name != null && !q.name.isEmpty()) quotation.name = q.name;
        // Price, change, volume and amount are always taken from the event. Open, close, high and
        // low change only when the event's value is positive, so a tick carrying 0 for high
        // doesn't wipe a known high of 12.3. Name, date and time likewise change only when
        // present.
        quotation.now = q.now;
        quotation.upDown = q.upDown;
        quotation.upDownPercent = q.upDownPercent;
        quotation.volumn = q.volumn;
        quotation.money = q.money;
        if (q.open > 0) quotation.open = q.open;
        if (q.close > 0) quotation.close = q.close;
        if (q.high > 0) quotation.high = q.high;
        if (q.low > 0) quotation.low = q.low;
        if (q.date != null) quotation.date = q.date;
        if (q.time != null) quotation.time = q.time;
        refreshViews();
    }

    @Subscribe
    public void onQuotationInfo(QuotationInfoHolder holder) {
        QuotationInfo info = holder.quotationInfo;
        if (info == null || quotation == null || !quotation.getMarketCode().equals(info.getMarketCode())) {
            return;
        }
        // The info is replaced whole, unlike the field-by-field merge in onQuotation.
        quotationInfo = info;
        refreshViews();
    }

    /** Shows the stock on the title bar and the page. */
    protected void refreshViews() {
        // Events may arrive before the view exists; then nothing is drawn, and the refresh in
        // onViewCreated catches up.
        if (getView() == null || quotation == null) {
            return;
        }
        if (titleBar != null) {
            titleBar.setQuotation(quotation, quotationInfo);
        }
        updateQuotationViews();
    }

    protected abstract void updateQuotationViews();

    private void showGuideIfFirst() {
        // Only pages that implement GuideView.OnGuideListener take part in the guide.
        if (!(this instanceof GuideView.OnGuideListener)) {
            return;
        }
        if (!PrefsHelper.getPrefs(getActivity(), getActivity().getPackageName()).getBoolean(KEY_FIRST_GUIDE, true)) {
            return;
        }
        final GuideView.OnGuideListener listener = (GuideView.OnGuideListener) this;
        // Wraps the page's listener so that hiding the guide first reports the key to
        // markGuideShown.
        GuideView.show(getActivity(), new GuideView.OnGuideListener() {
            @Override
            public void onGuideShown() {
                listener.onGuideShown();
            }

            @Override
            public void onGuideHidden() {
                markGuideShown(KEY_FIRST_GUIDE);
                listener.onGuideHidden();
            }
        });
    }

    /** The guide under key was seen; subclasses store it. */
    public void markGuideShown(String key) {
    }

    /** Touch events of the activity reach here first; true consumes one. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // By default every event passes on.
        return false;
    }

    @Override
    public boolean onDispatchTouchEvent(MotionEvent event) {
        // Routes the base class's dispatch hook to the overridable dispatchTouchEvent.
        return dispatchTouchEvent(event);
    }

    /** The chart's data arrived. */
    public void onDataReady() {
    }

    /** The chart switched to another line type or index. */
    public void onLineTypeChanged(LineType lineType, String indexType) {
    }

    /** A refresh of the chart finished. */
    public void onRefreshDone() {
    }
}
