/*
 * Shows the detail page for one stock. The page has a quote header filled from the quotation, a
 * chart child fragment and a tabbed pager. onViewCreated sets up the pager, starts an async
 * stock-detail request whose reply or failure places the chart, gives the pager container the
 * scroll view's height, and hands the quotation to the presenter. updateQuotationViews redraws the
 * quote fields, including the outer and inner volume from NWP results that arrive through EventBus
 * subscriptions for the same market code. The chart's line type and index name survive state saves
 * and, together with login state, decide whether a login cover is inflated from a stub.
 */
package com.nortevio.nugget.quote.detail.individual;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.ApiServices;
import com.nortevio.httpprovider.data.StockType;
import com.nortevio.httpprovider.data.e.OperationType;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.event.KickEvent;
import com.nortevio.nugget.holder.LoginStatusEvent;
import com.nortevio.nugget.holder.NwpResultHolder;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.quote.detail.BaseQuotationFragment;
import com.nortevio.nugget.quote.detail.adapter.QuotationPagerAdapter;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.nortevio.nugget.quote.select.unauthorizedMultiaspect.MultiaspectStockActivity;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.widget.FixedNestedScrollView;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.nugget.util.PrefsHelper;
import com.nortevio.nugget.util.ToastUtil;
import com.nortevio.nugget.widget.GuideView;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.ngt.quotation.utils.NumberUtils;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个股详情页
 */
public class IndividualFragment
        extends BaseQuotationFragment
        implements ViewPager.OnPageChangeListener,
        IndividualView,
        GuideView.OnGuideListener, ChartFragment.OnChartListener {
    /**
     * Bundle keys for the chart line type and index name, written in onSaveInstanceState and read
     * back in restoreState.
     */
    private static final String KEY_PAGE_STATE_LINE_TYPE = "key_current_line_type";
    private static final String KEY_PAGE_STATE_INDEX_NAME = "key_current_index_name";

    @BindView(R.id.nested_scroll_view)
    FixedNestedScrollView nestedScrollView;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    //行情数据View
    @BindView(R.id.tv_current_price)
    TextView nowPrice;
    @BindView(R.id.tv_change_percent)
    TextView changedPercent;
    @BindView(R.id.tv_change)
    TextView changed;
    @BindView(R.id.tv_jk)
    TextView open;
    @BindView(R.id.tv_zs)
    TextView close;
    @BindView(R.id.tv_zhenfu)
    TextView zhenfu;
    @BindView(R.id.tv_hsl)
    TextView hsl;
    @BindView(R.id.tv_cjl)
    TextView commitNumber;
    @BindView(R.id.tv_cje)
    TextView commitMoney;
    @BindView(R.id.tv_waipan)
    TextView waipan;
    @BindView(R.id.tv_zsz)
    TextView shizhi;
    @BindView(R.id.tv_ltsz)
    TextView liutongshizhi;
    @BindView(R.id.tv_shiyinglv)
    TextView shiyinglv;
    @BindView(R.id.tv_zuigao)
    TextView max;
    @BindView(R.id.tv_neipan)
    TextView neipan;
    @BindView(R.id.tv_zuidi)
    TextView min;
    @BindView(R.id.tv_operation_name)
    TextView operationNameView;

    @BindView(R.id.ll_view_page_container)
    LinearLayout viewPageContainerView;

    //登陆提示
    @BindView(R.id.vb_login)
    ViewStub loginStub;
    /**
     * Stays null until showLoginCover first inflates the stub, so every later visibility change
     * checks it for null and leaves an uninflated stub alone.
     */
    FrameLayout loginCover;

    @BindView(R.id.tv_add_optional)
    TextView addOptionalView;
    @BindView(R.id.tv_remove_optional)
    TextView removeOptionalView;

    /**
     * Latest NWP result for this stock, set by onNewNwp; while it is null, updateQuotationViews
     * leaves the outer and inner volume views untouched.
     */
    private NWPResult nwpResult;
    /**
     * The chart starts on LineType.avg with the "VOLUME" index; onLineTypeChanged updates both and
     * they are saved, so the login-cover rule can be checked again after recreation.
     */
    private LineType lineType = LineType.avg;
    private String indexName = "VOLUME";

    public IndividualFragment() {
    }

    /**
     * The quotation travels in the arguments bundle, so a fragment rebuilt by the framework gets
     * the same quotation back.
     */
    public static IndividualFragment newInstance(Quotation quotation) {
        IndividualFragment fragment = new IndividualFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BaseQuotationFragment.KEY_QUOTATION, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each call builds a new presenter bound to this fragment as its view.
     */
    public IndividualPresenter createPresenter() {
        return new IndividualPresenter(this);
    }

    @Override
    public int getPageType() {
        // Reports the activity's requested orientation constant as the page type.
        return getActivity().getRequestedOrientation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_share;
    }

    /**
     * Returns a fresh presenter from createPresenter on every call instead of a stored one.
     */
    @Override
    public LoadingPresenter getPresenter(){
        return createPresenter();
    }

    @Override
    protected SensorsAnalytics.SensorsEventBuilder getTrackEvent() {
        // Without a quotation no tracking event is built and null is returned; otherwise the base
        // event carries the stock's market code as its symbol property.
        if (quotation != null) {
            return super.getTrackEvent().setTitle("")
                    .putProperty("symbol", quotation.getMarketCode());
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass runs first, and the setup steps after it use the bound views and the
        // quotation; restoreState runs last so the login cover matches the restored line type and
        // index.
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
        setupChart();
        setupScrollLayout();
        updateOptionalButtons();
        ((IndividualPresenter) presenter).setQuotation(this.quotation);
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        // On recreation the saved line type and index name replace the defaults; the index falls
        // back to "VOLUME" if its key is missing. The cover check runs in both cases.
        if (savedInstanceState != null) {
            lineType = (LineType) savedInstanceState.getSerializable(KEY_PAGE_STATE_LINE_TYPE);
            indexName = savedInstanceState.getString(KEY_PAGE_STATE_INDEX_NAME, "VOLUME");
        }
        updateLoginCover(lineType, indexName);
    }

    private void updateLoginCover(LineType lineType, String indexName) {
        // The cover is shown only on the k1d line, with the index name equal to the literal tested
        // here, and with no user logged in; in every other case a cover that was already inflated
        // is hidden.
        if (lineType == LineType.k1d && indexName.equals("") && !UserManager.getInstance().isLoggedIn()) {
            showLoginCover();
        } else if (loginCover != null) {
            loginCover.setVisibility(View.GONE);
        }
    }

    private void updateOptionalButtons() {
        // Exactly one of the two buttons is visible; INVISIBLE rather than GONE keeps the hidden
        // button's space in the layout, so nothing shifts when they swap.
        if (OptionalStockCache.containsStock(quotation)) {
            removeOptionalView.setVisibility(View.VISIBLE);
            addOptionalView.setVisibility(View.INVISIBLE);
        } else {
            removeOptionalView.setVisibility(View.INVISIBLE);
            addOptionalView.setVisibility(View.VISIBLE);
        }
    }
    private void gotoAiExamine(){
        // Logs the click with the stock symbol before any routing.
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("").setElementContent("")
                .putProperty("symbol", quotation.getMarketCode()).track();
        // When the online permission switch is on, logged-in users open the AI examine web page
        // and others get the login dialog.
        if(OnlineConfig.isOpenAppPermission(getActivity())){
            if (UserManager.getInstance().isLoggedIn()) {
                getActivity().startActivity(WebViewIntents.aiExamineIntent(getActivity(), quotation.getMarketCode()));
            } else {
                LoginFragment.show(getChildFragmentManager());
            }
        }else{
            if(OnlineConfig.isOpenAppPermission(getActivity())){
                if (UserManager.getInstance().isLoggedIn()) {
                    getActivity().startActivity(WebViewIntents.aiExamineIntent(getActivity(), quotation.getMarketCode()));
                } else {
                    LoginFragment.show(getChildFragmentManager());
                }
            }else{
                // When the switch is off, users for whom hasPermission(8) holds open the same
                // page; all others are sent to the adviser WeChat flow with the AI-examine copy
                // title.
                if(UserManager.getInstance().hasPermission(8)){
                    getActivity().startActivity(WebViewIntents.aiExamineIntent(getActivity(), quotation.getMarketCode()));
                }else{
                    AdviserWechatRepository.openWechat((BaseActivity) getActivity(), "", getActivity().getResources().getString(R.string.copy_wechat_title_ai_examine));
                }
            }
        }
    }

    private void setupScrollLayout() {
        // Layout passes can report a zero height before the scroll view is measured, so the
        // listener stays registered until it sees a nonzero height. It then gives the pager
        // container exactly that height and removes itself, so the resize happens once.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = nestedScrollView.getHeight();
                if (height != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    viewPageContainerView.setLayoutParams(layoutParams);
                    // API 16 renamed the removal method; older devices use the deprecated name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * The chart host sits above the tabs, in the container that chartView names. Its five-day line asks for the
     * stock's instrument id (ei), which the stock's detail tells; the chart comes once that answer is in (without
     * one, ei stays -1 and the other lines load as before).
     */
    private void setupChart() {
        // The chart descriptor is built from the quotation's market, code, name and previous close
        // before the network call, so both the error path and the success path can use it.
        final CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.setMarketCode(quotation.market, quotation.code);
        categoryInfo.name = quotation.name;
        categoryInfo.preClose = quotation.close;
        // The request runs on an io thread and delivers on the main thread, because showChart
        // performs fragment transactions.
        ApiServices.getStockDetailApi().queryStockDetail(UserManager.getInstance().getToken(), quotation.code, quotation.market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FdResult<StockDetail>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed detail request still shows the chart, just without an
                        // instrument id.
                        showChart(categoryInfo);
                    }

                    @Override
                    public void onNext(FdResult<StockDetail> result) {
                        // The id is parsed from its string form only when the call succeeded and
                        // carries data; a string such as "42" becomes 42. Otherwise ei keeps its
                        // default.
                        if (result.isSuccess() && result.data != null) {
                            categoryInfo.ei = Integer.parseInt(result.data.getStock().ei);
                        }
                        showChart(categoryInfo);
                    }
                });
    }

    private void showChart(CategoryInfo categoryInfo) {
        // The reply can arrive after the view is gone, and the null check skips the transaction
        // then. commitAllowingStateLoss lets the replace go through even after state was saved, at
        // the cost of possibly losing it on restore.
        if (getView() != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.chart_view, ChartFragment.newInstance(categoryInfo)).commitAllowingStateLoss();
        }
    }

    private void setupViewPager() {
        // The adapter uses the child fragment manager, so the tab pages belong to this fragment.
        // The tab layout mirrors the pager and scrolls when titles exceed the screen width.
        QuotationPagerAdapter pagerAdapter = new QuotationPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter.setQuotation(this.quotation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a down press it reads the chart view's screen position into a two-element array;
        // every event is then handed to the superclass unchanged.
        if (nestedScrollView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            chartView.getLocationOnScreen(location);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        String elementContent;
        // Each tab index from 0 to 5 has its own element-content label for the click event; any
        // higher index takes the default label.
        switch (position) {
            case 0:
                elementContent = "";
                break;
            case 1:
                elementContent = "";
                break;
            case 2:
                elementContent = "";
                break;
            case 3:
                elementContent = "";
                break;
            case 4:
                elementContent = "";
                break;
            case 5:
                elementContent = "";
                break;
            default:
                elementContent = "";
                break;
        }
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("").setElementContent(elementContent).track();
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void showStockType(StockType stockType) {
        // The margin-trading badge shows only when isRzrq equals 1, and the stock-connect badge
        // when isGgt or isSgt equals 1; any other value hides the badge with GONE.
        titleBar.setSecuritiesMarginTradingShow(stockType.isRzrq == 1 ? View.VISIBLE : View.GONE);
        titleBar.setStockConnectShow(stockType.isGgt == 1 || stockType.isSgt == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOperationType(OperationType operationType) {
        // The four operation types each set their own label, using maColor3 for GUAN_WANG and
        // ZHUAN_KONG and maColor for CHI_YOU and ZHUAN_DUO. Other values leave the view unchanged.
        // A null type sets the R.string.wu text without touching the colour.
        if (null != operationType) {
            switch (operationType) {
                case GUAN_WANG:
                    operationNameView.setText(getString(R.string.guan_wang));
                    operationNameView.setTextColor(ChartTheme.defaultTheme.headerStyle.maColor3);
                    break;
                case CHI_YOU:
                    operationNameView.setText(getString(R.string.chi_you));
                    operationNameView.setTextColor(ChartTheme.defaultTheme.headerStyle.maColor);
                    break;
                case ZHUAN_KONG:
                    operationNameView.setText(getString(R.string.zhuan_kong));
                    operationNameView.setTextColor(ChartTheme.defaultTheme.headerStyle.maColor3);
                    break;
                case ZHUAN_DUO:
                    operationNameView.setText(getString(R.string.zhuan_duo));
                    operationNameView.setTextColor(ChartTheme.defaultTheme.headerStyle.maColor);
                    break;
                default:
                    break;
            }
        } else {
            operationNameView.setText(getString(R.string.wu));
        }
    }


    @Override
    public void onDataReady() {

    }

    @Override
    protected void updateQuotationViews() {
        // These local copies fall back to zero when the quotation is null and feed the price,
        // change, open, close, volume, turnover, high, low and range formatting below.
        float open_qr = quotation == null ? 0 : quotation.open;
        float now_qr = quotation == null ? 0 : quotation.now;
        float close_qr = quotation == null ? 0 : quotation.close;
        double volume_qr = quotation == null ? 0 : quotation.volumn;
        double money_qr = quotation == null ? 0 : quotation.money;
        float high = quotation == null ? 0 : quotation.high;
        float low = quotation == null ? 0 : quotation.low;

        // The colour comes from the sign of now minus previous close. For example, 10.2 against
        // 10.0 gives a positive difference and the rising colour.
        int colorForChange = QuotationFormatter.colorForChange(NuggetApplication.getInstance(), QuotationFormatter.difference(now_qr, close_qr));
        nowPrice.setText(QuotationFormatter.formatOrDash(now_qr, false, 2));
        changed.setText(QuotationFormatter.formatChangeTwoDecimals(now_qr, close_qr));
        changedPercent.setText(QuotationFormatter.formatChangePercent(now_qr, close_qr, 2));
        //停牌状态的时候，字体为灰色；
        if(quotation != null && quotation.state != Quotation.STATE.NORMAL){
            nowPrice.setTextColor(getResources().getColor(R.color.op_s_list_item_gray_text_color));
            changed.setTextColor(getResources().getColor(R.color.op_s_list_item_gray_text_color));
            changedPercent.setTextColor(getResources().getColor(R.color.op_s_list_item_gray_text_color));
        }  else {
            nowPrice.setTextColor(colorForChange);
            changed.setTextColor(colorForChange);
            changedPercent.setTextColor(colorForChange);
        }

        //今开
        open.setTextColor(QuotationFormatter.colorForDiff(NuggetApplication.getInstance(), quotation.open, quotation.close));
        open.setText(QuotationFormatter.formatOrDash(open_qr, false, 2));
        //昨收
        close.setText(QuotationFormatter.formatOrDash(close_qr, false, 2));
        //成交量
        commitNumber.setText(QuotationFormatter.formatHandCount(volume_qr, 2, this.quotation.market, QuotationType.INDIVIDUAL));
        hsl.setText(QuotationFormatter.formatVolume(this.quotationInfo, this.quotation));


        // High and low are each coloured by their difference from the previous close and shown
        // with the quotation's toFix decimals. For example, with a close of 10.0, a high of 10.5
        // gets the rising colour and a low of 9.8 the falling one.
        int maxColor = QuotationFormatter.colorForChange(NuggetApplication.getInstance()
                , QuotationFormatter.difference(high, this.quotation.close));
        max.setText(NumberUtils.formatDecimal(high, this.quotation.toFix));
        max.setTextColor(maxColor);
        int minColor = QuotationFormatter.colorForChange(NuggetApplication.getInstance()
                , QuotationFormatter.difference(low, this.quotation.close));
        min.setText(NumberUtils.formatDecimal(low, this.quotation.toFix));
        min.setTextColor(minColor);
        commitMoney.setText(QuotationFormatter.formatAmountDigits(money_qr, 2));
        zhenfu.setText(QuotationFormatter.formatPercentOfRange(high, low, close_qr, 2));

        // The colours are forced from the amounts rather than from prices. Outer volume passes 1
        // and inner volume passes -1 to colorForChange, and each passes 0 when its amount is zero.
        if (nwpResult != null) {
            int inColor = QuotationFormatter.colorForChange(NuggetApplication.getInstance(),
                    nwpResult.out == 0 ? 0 : 1);
            waipan.setTextColor(inColor);
            waipan.setText(QuotationFormatter.formatAmount(nwpResult.out));

            int outColor = QuotationFormatter.colorForChange(NuggetApplication.getInstance(),
                    nwpResult.in == 0 ? 0 : -1);
            neipan.setTextColor(outColor);
            neipan.setText(QuotationFormatter.formatAmount(nwpResult.in));
        }

        // The valuation fields need quotationInfo; until it is set they keep whatever text they
        // had.
        if (quotationInfo != null) {
            shizhi.setText(QuotationFormatter.formatTotalValue(this.quotationInfo, this.quotation));
            shiyinglv.setText(QuotationFormatter.formatMoneyRatio(this.quotationInfo, this.quotation));
            liutongshizhi.setText(QuotationFormatter.formatFlowValue(this.quotationInfo, this.quotation));
        }
    }


    @Override
    public void onLineTypeChanged(LineType lineType, String indexType) {
        // The line type and index are stored before anything else, so later saves and kick or
        // login events see the current chart. The cover is checked again only while logged out.
        this.lineType = lineType;
        this.indexName = indexType;
        if (!UserManager.getInstance().isLoggedIn()) {
            updateLoginCover(lineType, indexName);
        }
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("")
                .setElementContent(lineType.name).track();
    }

    @Override
    public void markGuideShown(String key) {
        // Writes false under key_first_individual in the preferences named after the package;
        // commit writes synchronously.
        PrefsHelper.getEditor(getActivity(), getActivity().getPackageName())
                .putBoolean("key_first_individual", false).commit();
    }

    @OnClick(R.id.fl_add_optional)
    public void onAddOptional(View view) {
        String webTitle;
        // Acts as a toggle. A stock already in the watchlist is removed. Otherwise it is added,
        // unless canAddStock refuses; in that case a failure toast shows and the method returns
        // before the buttons or analytics change.
        if (OptionalStockCache.containsStock(quotation)) {
            webTitle = "";
            OptionalStockCache.removeStock(quotation);
            ToastUtil.showToast(view.getContext().getResources().getString(R.string.text_removed));
        } else {
            if (!OptionalStockCache.canAddStock()) {
                ToastUtil.showToast(NuggetApplication.getInstance().getResources().getString(R.string.add_stock_failed));
                return;
            }
            webTitle = "";
            OptionalStockCache.addStock(quotation);
            ToastUtil.showToast(view.getContext().getResources().getString(R.string.text_added));
        }
        // The buttons are refreshed only after the cache has changed, so they reflect the new
        // membership.
        updateOptionalButtons();
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("")
                .setElementContent(webTitle)
                .putProperty("symbol", this.quotation.getMarketCode()).track();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait reserves a 49dp bottom margin under the scroll view, and any other orientation
        // removes it. At a display density of 2.0 that is 98 pixels.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    49, getResources().getDisplayMetrics()));
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Subscribe
    public void onNewNwp(NwpResultHolder holder) {
        // Results that are null or that belong to another market code are dropped, so only this
        // stock's outer and inner volume reach the views.
        if (holder.nwpResult == null) return;
        if (!holder.nwpResult.marketCode.equals(quotation.getMarketCode())) return;
        nwpResult = holder.nwpResult;
        refreshViews();
    }

    @OnClick(R.id.tv_examine)
    public void onExamineStock(View view) {
        // Guards against a null quotation, because gotoAiExamine reads its market code.
        if (this.quotation != null) {
            gotoAiExamine();
        }
    }

    @Subscribe
    public void onKickEvent(KickEvent holder) {
        // A kick only hides the cover, and only when the chart is in the state that can show it;
        // it never shows the cover.
        if (lineType == LineType.k1d && indexName.equals("")) {
            if (loginCover != null) {
                loginCover.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onLoginStausChanged(LoginStatusEvent holder) {
        // In the state that can show the cover, its visibility follows the new login status. This
        // happens only if the cover was already inflated, so a logout alone never inflates it.
        if (lineType == LineType.k1d && indexName.equals("")) {
            if (loginCover != null) {
                loginCover.setVisibility(UserManager.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void showLoginCover() {
        // The first call inflates the stub, applies the top-margin dimension and wires the login
        // button. That button switches the activity to portrait before opening the login dialog.
        // Later calls only make the cover visible again.
        if (loginCover == null) {
            loginCover = (FrameLayout) loginStub.inflate();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loginCover.getLayoutParams();
            layoutParams.topMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.login_cover_top_margin);
            loginCover.setLayoutParams(layoutParams);
            loginCover.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    LoginFragment.show(getChildFragmentManager());
                }
            });
        } else {
            loginCover.setVisibility(View.VISIBLE);
        }

        // The background is chosen from the requested orientation on every call, so a cover shown
        // again after rotation gets the matching image.
        loginCover.setBackgroundResource(getActivity().getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? R.mipmap.cover_quote_login_v : R.mipmap.cover_quote_login_h);
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the chart state that restoreState reads back when the fragment is recreated.
        outState.putSerializable(KEY_PAGE_STATE_LINE_TYPE, lineType);
        outState.putString(KEY_PAGE_STATE_INDEX_NAME, indexName);
    }

    @Override
    public void onGuideShown() {

    }

    @Override
    public void onGuideHidden() {

    }

    @OnClick(R.id.tv_more_stock)
    public void onMoreStock(View view){
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("").setElementContent("操作建议-查看转多股票").track();

        // With the online permission switch on, login decides between the hot-stocks detail page
        // and the unauthorized stock list; with it off, hasPermission(2) decides between the same
        // two screens.
        if (OnlineConfig.isOpenAppPermission(getActivity())) {
            if (UserManager.getInstance().isLoggedIn()) {
                getActivity().startActivity(MultiaspectHotStocksDetailActivity.createIntent(getActivity()));
            } else {
                getActivity().startActivity(MultiaspectStockActivity.createIntent(getActivity()));
            }
        }else{
            if(UserManager.getInstance().hasPermission(2)){
                startActivity(MultiaspectHotStocksDetailActivity.createIntent(getContext()));
            }else{
                startActivity(MultiaspectStockActivity.createIntent(getContext()));
            }
        }
    }
}
