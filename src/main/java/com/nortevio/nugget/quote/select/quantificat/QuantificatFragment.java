/*
 * Shows a grid of listed stocks with live prices and each stock's yield since its stored open
 * price, plus two summary yields taken from QuantificatPoller. Each time the page is shown, onLoad
 * registers on EventBus, requests the stock list if the user may see it, and starts the poller. A
 * successful load records open prices, labels grid cells and opens one quote subscription, which
 * onHide closes while also leaving the bus. Quotes then arrive as QuotationHolder events, are
 * matched to grid cells by code, redraw the cell and recompute that stock's yield, after which an
 * AverageYieldEvent is posted. openPrices, yields and noData are shared by the load callback and
 * the quote path, so quotes only take effect for stocks in the latest list.
 */
package com.nortevio.nugget.quote.select.quantificat;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Quantificate;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.FlagHolderI;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.nugget.util.SpanStyler;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.nugget.widget.QuantificatRectangleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuantificatFragment extends LazyFragment {

    /**
     * Live quote stream for the current list; it is null before the first load, replaced on each
     * successful load and closed on hide.
     */
    private Subscription subscription;
    /**
     * Open price per market code from the latest list; its keys also decide which quote events are
     * handled at all.
     */
    private Map<String, Double> openPrices = new HashMap<>();
    /**
     * Latest yield per market code in percent; it is seeded with 0.0 on load and summed by
     * postYieldEvent.
     */
    private Map<String, Double> yields = new HashMap<>();
    /**
     * True until a load shows stocks; while it is true, postYieldEvent posts a fixed value instead
     * of a sum.
     */
    private boolean noData = true;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.ll_charge_container)
    LinearLayout chargeContainer;
    @BindView(R.id.ll_vip_no_data_container)
    LinearLayout vipNoDataContainer;
    @BindView(R.id.tv_hot_stock_yield)
    TextView hotStockYield;
    @BindView(R.id.tv_hs_yield)
    TextView hsYield;
    @BindView(R.id.gl_container)
    GridLayout gridLayout;
    @BindView(R.id.tv_update_time)
    TextView formUpdateTime;
    @BindView(R.id.sc)
    NestedScrollView nestedScrollView;
    @BindView(R.id.container_permission)
    ConstraintLayout permissionContainer;
    @BindView(R.id.tv_jump_wc)
    TextView tvJumpWC;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quantificat, container, false);
        // Fills the @BindView fields and wires the tv_jump_wc click before any later callback
        // reads them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindProgressListener();
        // Shows any yields the poller already holds, so a recreated view does not wait for the
        // next fetch.
        updateYieldViews();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Each showing starts at the top of the page.
        nestedScrollView.scrollTo(0, 0);
        // EventBus throws when the same object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshData();
        // The poller answers with a QuantificatYieldEvent, which arrives here only because
        // registration happened above.
        QuantificatPoller.startPolling();
        // In open-permission mode, the call-to-action and tip texts switch to the login wording.
        if (OnlineConfig.isOpenAppPermission(getActivity())) {
            tvJumpWC.setText(R.string.select_stock_login_hint);
            tvTip.setText(R.string.quantificat_login);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        unsubscribeQuotations();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Ignores the event's own fields and redraws from QuantificatPoller's static values, which the
     * poller sets before it posts.
     */
    @Subscribe
    public void onQuantificateEvent(QuantificatYieldEvent event) {
        updateYieldViews();
    }

    @Subscribe
    public void onQuotationEvent(final QuotationHolder quotationHolder) {
        // Quotes for codes outside the latest list are dropped, and nothing happens once the
        // fragment is detached; the view work is moved to the UI thread.
        FragmentActivity activity = getActivity();
        if (null != activity && openPrices.containsKey(quotationHolder.quotation.getMarketCode())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshRectangle(quotationHolder);
                }
            });
        }
    }

    /**
     * Updates every grid cell whose stockCode equals the quote's code, which is the value
     * bindStockCodes set; the click listener is rebuilt each time, so a tap opens the newest
     * quotation.
     */
    private void refreshRectangle(final QuotationHolder quotationHolder) {
        Quotation quotation = quotationHolder.quotation;
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            QuantificatRectangleLayout view = (QuantificatRectangleLayout) gridLayout.getChildAt(i);
            if (view.stockCode.equals(quotation.code)) {
                bindClick(view, quotation);
                bindRectangle(view, quotation, openPrices.get(quotation.getMarketCode()));
                updateYield(quotation, openPrices.get(quotation.getMarketCode()));
            }
        }
    }

    private void bindRectangle(QuantificatRectangleLayout view, Quotation quotation, Double open) {
        view.setName(quotation.name);
        view.setStockCode(quotation.code);
        view.setPrice(quotation.now, quotation.close);
        view.setPercent(quotation);
        // The price falls back from now to close to the open price, so a stock with no trade yet
        // shows a yield of 0.
        double p = quotation.now != 0.0f ? quotation.now : quotation.close != 0.0f ? quotation.close : open;
        view.setYield(p, open);
    }

    private void updateYield(Quotation quotation, Double open) {
        if (yields.containsKey(quotation.getMarketCode())) {
            double p = quotation.now != 0.0f ? quotation.now : quotation.close != 0.0f ? quotation.close : open;
            // Percent change since open: with open 10.0 and price 10.5, (10.5 - 10.0) / 10.0 * 100
            // = 5.0. Only codes already seeded on load are written.
            double yield = (p - open) / open * 100;
            yields.put(quotation.getMarketCode(), yield);
        }
        // Posts after every handled quote, whether or not a yield was written.
        postYieldEvent();
    }

    private void bindClick(QuantificatRectangleLayout rectangleLayout, final Quotation quotation) {
        rectangleLayout.setOnClickListener(new RectangleClickListener(this, quotation));
    }

    final void openDetail(Quotation quotation, View view) {
        FragmentActivity activity = getActivity();
        // A click after the fragment detaches does nothing.
        if (null == activity) {
            return;
        }
        activity.startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
    }

    private void unsubscribeQuotations() {
        if (null != subscription) {
            subscription.unsubscribe();
        }
    }

    /**
     * Collects each entry's marketCode in list order and closes the previous stream before opening
     * a new one, so the field holds a single live subscription.
     */
    private void subscribeQuotations(final List<Quantificate.DataBean> data) {
        String[] params = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            params[i] = data.get(i).marketCode;
        }
        unsubscribeQuotations();
        subscription = SubscriptionFactory.forStockList(params);
    }

    private void bindProgressListener() {
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetry() {
                // Retry repeats the whole load: the spinner, the list request and a new poller
                // run.
                progressContent.showProgress();
                refreshData();
                QuantificatPoller.startPolling();
            }
        });
    }

    private void updateYieldViews() {
        // The poller's fields stay 0 until its first successful fetch, so two zeros leave both
        // labels unchanged.
        double hsYieldValue = QuantificatPoller.hs300Yield;
        double hotStockYieldValue = QuantificatPoller.quantificatYield;
        if (hsYieldValue == 0 && hotStockYieldValue == 0) {
            return;
        }
        if (null != hotStockYield) {
            // hotStockYield shows quantificatYield and hsYield shows hs300Yield. Each is formatted
            // signed with two decimals, its last character is shrunk to 12dp, and its colour
            // follows the sign via colorForChange.
            String value = QuotationFormatter.formatSigned(hotStockYieldValue, false, 2);
            if (value.endsWith("")) {
                SpannableString result = new SpannableString(value);
                SpanStyler.setAbsoluteSize(result, result.length() - 1, result.length(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
                hotStockYield.setText(result);
            } else {
                hotStockYield.setText(value);
            }
            hotStockYield.setTextColor(QuotationFormatter.colorForChange(NuggetApplication.getInstance(), (float) hotStockYieldValue));
        }
        if (null != hsYield) {
            String value = QuotationFormatter.formatSigned(hsYieldValue, false, 2);
            if (value.endsWith("")) {
                SpannableString result = new SpannableString(value);
                SpanStyler.setAbsoluteSize(result, result.length() - 1, result.length(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
                hsYield.setText(result);
            } else {
                hsYield.setText(value);
            }
            hsYield.setTextColor(QuotationFormatter.colorForChange(NuggetApplication.getInstance(), (float) hsYieldValue));
        }
    }

    private void refreshData() {
        // Loads only when guests are allowed, or when the user is logged in and authorized;
        // otherwise the page content is simply revealed.
        if (OnlineConfig.isGuestHasPermission(getContext()) || (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isAuthorized())) {
            requestQuantificate();
        } else {
            progressContent.showContent();
        }
    }

    private void requestQuantificate() {
        // The request runs on the IO scheduler and delivers on the main thread, so the callback
        // may touch views directly.
        ApiClient.getXltgStockApi().getQuantificate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void onQuantificateLoaded(Result<Quantificate> result) {
                        if (result.isSuccess() && result.data != null) {
                            // A position of -1, a null list or an empty list all lead to the
                            // no-data state.
                            int position = result.data.position;
                            formUpdateTime.setText(result.data.dt);
                            List<Quantificate.DataBean> data = result.data.data;
                            // openPrices is rebuilt, so quotes for stocks dropped from the list
                            // stop matching; yields gets 0.0 for each listed code.
                            openPrices.clear();
                            if (null != data) {
                                for (Quantificate.DataBean item : data) {
                                    openPrices.put(item.marketCode, Double.valueOf(item.open));
                                    yields.put(item.marketCode, 0.0d);
                                }
                            }
                            if (position != -1 && data != null && data.size() != 0) {
                                showDataState();
                                bindStockCodes(data);
                                // The bus registration spans the shown time: an answer after onHide
                                // opens no quotes, and the next onLoad asks again.
                                if (EventBus.getDefault().isRegistered(QuantificatFragment.this)) {
                                    subscribeQuotations(data);
                                }
                            } else {
                                showNoDataState();
                                // Posts the same fixed value that postYieldEvent sends while
                                // noData is true.
                                EventBus.getDefault().post(new AverageYieldEvent(0.0479));
                            }
                            // The content view shows in both branches; only an unsuccessful result
                            // or null data shows the error view.
                            progressContent.showContent();
                        } else {
                            progressContent.showError();
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(Object o) {
                        onQuantificateLoaded((Result) o);
                    }
                });
    }


    /**
     * Gives the i-th entry to the i-th grid child, so the grid needs at least as many children as
     * there are entries. Each market code loses its first two characters, so 'ab123' becomes
     * '123'.
     */
    private void bindStockCodes(List<Quantificate.DataBean> rectangles) {
        for (int i = 0; i < rectangles.size(); i++) {
            QuantificatRectangleLayout rectangleLayout = (QuantificatRectangleLayout) gridLayout.getChildAt(i);
            String stockCode = rectangles.get(i).marketCode;
            rectangleLayout.setStockCode(stockCode.substring(2, stockCode.length()));
        }
    }

    /**
     * Sets noData, which switches postYieldEvent between the fixed value and the sum, and swaps
     * the empty container for the grid.
     */
    private void showNoDataState() {
        noData = true;
        vipNoDataContainer.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.GONE);
        updatePermissionView();
    }

    private void showDataState() {
        noData = false;
        vipNoDataContainer.setVisibility(View.GONE);
        gridLayout.setVisibility(View.VISIBLE);
        updatePermissionView();
    }

    /**
     * In open-permission mode, the overlay hides once the user is logged in; otherwise it hides
     * only when hasPermission(4) is true.
     */
    private void updatePermissionView() {
        if (OnlineConfig.isOpenAppPermission(getActivity())) {
            if (UserManager.getInstance().isLoggedIn()) {
                permissionContainer.setVisibility(View.GONE);
            } else {
                permissionContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (UserManager.getInstance().hasPermission(4)) {
                permissionContainer.setVisibility(View.GONE);
            } else {
                permissionContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onLoginSuccess(FlagHolderI holderI) {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        // A true flag hides the overlay only in open-permission mode; in the other mode it is left
        // for updatePermissionView on the next load.
        if (holderI.value) {
            if (OnlineConfig.isOpenAppPermission(activity)) {
                permissionContainer.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_jump_wc)
    public void onPermissionImgClick() {
        // Open-permission mode shows the login dialog as a child fragment; otherwise
        // AdviserWechatRepository.openWechat is called, which requires the host activity to be a
        // BaseActivity.
        if (OnlineConfig.isOpenAppPermission(getActivity())) {
            LoginFragment.show(getChildFragmentManager());
        } else {
            AdviserWechatRepository.openWechat(((BaseActivity) getActivity()), "", getActivity().getResources().getString(R.string.copy_wechat_title_lhxg));
        }
    }

    private void postYieldEvent() {
        // While noData is true, 0.0479 is posted. Otherwise every stored yield is summed and
        // divided by 3, so yields of 5.0, -1.0 and 2.0 give 6.0 / 3 = 2.0.
        if (noData) {
            EventBus.getDefault().post(new AverageYieldEvent(0.0479));
        } else {
            double totalYield = 0;
            for (String key : yields.keySet()) {
                double yield = yields.get(key);
                totalYield = totalYield + yield;
            }
            EventBus.getDefault().post(new AverageYieldEvent(totalYield / 3));
        }
    }
}
