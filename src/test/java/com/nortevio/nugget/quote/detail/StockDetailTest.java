package com.nortevio.nugget.quote.detail;

import static com.nortevio.nugget.AccountTestSupport.loginAs;
import static com.nortevio.nugget.LooperWaits.allowClicks;
import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.httpprovider.data.User;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.support.webview.data.IWebData;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.widget.InfoDialog;
import com.nortevio.nugget.quote.detail.finance.FinancialFragment;
import com.nortevio.nugget.quote.detail.finance.detail.FinanceDetailActivity;
import com.nortevio.nugget.quote.detail.individual.IndividualNewsFragment;
import com.nortevio.nugget.quote.detail.introduction.IntroductionFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.nortevio.nugget.quote.detail.funddetail.FundDetailFragment;
import com.nortevio.stock.chart.ChartFragmentTest;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stubserver.BackEnd;
import com.nortevio.stubserver.QuoteFeedServer;
import com.nortevio.stubserver.SelectTestUsers;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A stock's detail page shows the price the quote feed sends and its news from the stub
 * back end; its chart's 5日 tab draws the stock's own five days, asked by the instrument id its detail tells;
 * the fund-flow tab charts the stock's inflows by order size and its daily main net flows; the profile tab and its
 * holders list show holders that lack their change or percentage; the finance tab shows the operating cash flow
 * per share; the statement screen switches periods and the compare toggle, and shows the empty state for
 * a stock without statements; the AI diagnosis and "more bull/bear stocks" buttons refuse a user
 * without the permission bits and let a user given them (by test code only) through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class StockDetailTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.startAll();
    }

    /** ButterKnife's click debouncing is static: a click left pending by an earlier test must not swallow this one's. */
    @Before
    public void enableClicks() throws Exception {
        allowClicks();
    }

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    @Test
    public void pricePanelShowsTheFeedsPrice() throws Exception {
        Activity detail = openDetail("sh600036", "招商银行");
        // the price panel of the stock's page (the title bar has a view of the same id)
        TextView price = (TextView) page(detail).getView().findViewById(
                detail.getResources().getIdentifier("tv_current_price", "id", detail.getPackageName()));
        // the page subscribes its stock, and the feed sends its line
        waitFor("subscription", () -> QuoteFeedServer.subscribedNames().contains("sh600036"));
        waitFor("feed line", () -> QuoteFeedServer.lastSent("sh600036") != null);
        String line = QuoteFeedServer.lastSent("sh600036");
        String[] fields = line.substring(line.indexOf('=') + 1).split(",");
        // as the quote feed's holder events bring the line (name,now,upDown,upDownPercent,volume,amount)
        Quotation sent = quotation("sh600036", fields[0]);
        sent.now = Float.parseFloat(fields[1]);
        sent.upDown = Double.parseDouble(fields[2]);
        sent.upDownPercent = Double.parseDouble(fields[3]);
        sent.volumn = Float.parseFloat(fields[4]);
        sent.money = Float.parseFloat(fields[5]);
        EventBus.getDefault().post(new QuotationHolder(sent));
        idle();
        assertEquals(fields[1], price.getText().toString());
    }

    @Test
    public void fiveDayTabDrawsTheStocksOwnFiveDays() throws Exception {
        Activity detail = openDetail("sh600036", "招商银行");
        // the chart comes once the stock's detail has told its instrument id
        waitFor("chart", () -> ChartFragmentTest.chartOf(page(detail)) != null);
        View chart = ChartFragmentTest.chartOf(page(detail)).getView();
        assertTrue(chart.findViewById(detail.getResources().getIdentifier("tv_AVG2", "id", detail.getPackageName())).performClick());
        AvgChartView<?> avg = (AvgChartView<?>) chart.findViewById(detail.getResources().getIdentifier("chart_avg", "id", detail.getPackageName()));
        assertTrue(avg.isShown());
        // the last five days of sh600036 (ei 1002) in data/lorneza_klines.json, twelve points a day
        waitFor("five days", () -> avg.getAdapter().getLineType() == LineType.avg5d && avg.getAdapter().getQuoteDatas() != null
                && avg.getAdapter().getQuoteDatas().size() == 60);
        List<QuoteData> points = avg.getAdapter().getQuoteDatas();
        DateTimeZone market = DateTimeZone.forID("Asia/Shanghai");
        assertEquals(new DateTime(2026, 12, 10, 9, 30, market).getMillis(), points.get(0).tradeDate.getMillis());
        assertEquals(32.49f, points.get(0).close, 0.001f);
        assertEquals(new DateTime(2026, 12, 16, 15, 0, market).getMillis(), points.get(59).tradeDate.getMillis());
        assertEquals(32.73f, points.get(59).close, 0.001f);
        // the price line and the average line, a point each
        assertEquals(120, avg.getLineData().getEntryCount());
    }

    @Test
    public void fundFlowTabChartsTheStocksFigures() throws Exception {
        Activity detail = openDetail("sh600036", "招商银行");
        CombinedChart chart = (CombinedChart) selectTab(detail, 5, FundDetailFragment.class).findViewById(
                detail.getResources().getIdentifier("fund_chart", "id", detail.getPackageName()));
        waitFor("bars", () -> chart.getBarData() != null && chart.getBarData().getDataSetCount() == 2);
        // today's inflow of each order size (r0_in..r3_in of the stub's answer) as a share of the four, in percent
        IBarDataSet inflow = chart.getBarData().getDataSetByLabel("inflow", false);
        float[] shares = {18.254f, 22.817f, 32.143f, 26.786f};
        for (int i = 0; i < shares.length; i++) {
            assertEquals(i, inflow.getEntryForIndex(i).getX(), 0f);
            assertEquals(shares[i], inflow.getEntryForIndex(i).getY(), 0.001f);
        }
        assertEquals("18.3 %", inflow.getValueFormatter().getFormattedValue(inflow.getEntryForIndex(0).getY(), null, 0, null));
        // each day's main net flow over its turnover, oldest first after the order sizes
        IBarDataSet net = chart.getBarData().getDataSetByLabel("main net flow", false);
        float[] flows = {5.4f, 0f, -5.4f, 1.8f, -3.6f};
        for (int i = 0; i < flows.length; i++) {
            assertEquals(4 + i, net.getEntryForIndex(i).getX(), 0f);
            assertEquals(flows[i], net.getEntryForIndex(i).getY(), 0.001f);
        }
    }

    @Test
    public void profileTabShowsHoldersWithoutChangeOrPercentage() throws Exception {
        // data/stock_profile.json: sh601166's first holder has no change, its second an empty percentage
        Activity detail = openDetail("sh601166", "兴业银行");
        View profile = selectTab(detail, 3, IntroductionFragment.class);
        ViewGroup progress = (ViewGroup) view(profile, "progress_content");
        TextView top10 = (TextView) view(profile, "tv_top10_stock_holder");
        waitFor("profile", () -> top10.isShown() || shownText(progress) != null);
        assertNull(shownText(progress));
        // the empty percentage counts as 0 in the top ten's share
        assertEquals("20.15%", top10.getText().toString());

        assertTrue(view(profile, "tv_stock_more").performClick());
        Activity holders = open(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = (RecyclerView) view(holders, "stock_holder_recycler_view");
        // the title row, then a row a holder
        waitFor("holder rows", () -> list.findViewHolderForAdapterPosition(2) != null);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("20.15%", ((TextView) view(first, "tv_percent")).getText().toString());
        assertEquals("", ((TextView) view(first, "tv_number")).getText().toString());
        assertEquals("--", ((TextView) view(second, "tv_percent")).getText().toString());
        assertEquals("增持150.00", ((TextView) view(second, "tv_number")).getText().toString());
    }

    @Test
    public void financeTabShowsTheOperatingCashFlowPerShare() throws Exception {
        Activity detail = openDetail("sh600036", "招商银行");
        View finance = selectTab(detail, 4, FinancialFragment.class);
        TextView date = (TextView) view(finance, "tv_date_procf");
        waitFor("cash flow", () -> view(finance, "layout_procf").isShown() && date.length() > 0);
        // the newest cash-flow report, with the main index's NCFPS: 1.1 times sh600036's eps (5.86) in data/stocks.csv
        assertEquals("(2023年报)", date.getText().toString());
        assertEquals("6.45", ((TextView) view(finance, "tv_cash_flow_per_share")).getText().toString());
    }

    @Test
    public void newsTabListsTheStocksNewsNewestFirst() throws Exception {
        Activity detail = openDetail("sh600036", "招商银行");
        waitFor("news tab", () -> newsTab(detail) != null);
        RecyclerView list = (RecyclerView) newsTab(detail).getView().findViewById(
                detail.getResources().getIdentifier("recycler_view", "id", detail.getPackageName()));
        waitFor("news", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(listOf("Card business update (2)", "Retail lending grows (1)"), rows(list, "detail_news_title"));
        assertEquals(listOf("Wire C  2024-05-10 09:45:00", "Wire A  2024-05-08 11:00:00"), rows(list, "detail_news_info"));
    }

    @Test
    public void statementSwitchesPeriodsAndCompare() throws Exception {
        Activity statements = open(FinanceDetailActivity.newIntent(RuntimeEnvironment.getApplication(), quotation("sh600036", "招商银行"), 0));
        RecyclerView dates = (RecyclerView) view(statements, "date_list");
        waitFor("all reports", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 8);
        TabLayout tabs = (TabLayout) view(statements, "tab_layout");
        TextView compare = (TextView) view(statements, "tv_title_bar_right");
        assertEquals("", compare.getText().toString());

        tabs.getTabAt(1).select();
        idle();
        assertEquals(listOf("2023年报", "2022年报"), rows(dates, "tv_date"));
        assertEquals("显示同比", compare.getText().toString());
        assertTrue(compare.performClick());
        assertEquals("隐藏同比", compare.getText().toString());

        tabs.getTabAt(2).select();
        idle();
        assertEquals(listOf("2023中报", "2022中报"), rows(dates, "tv_date"));
    }

    @Test
    public void aStockWithoutStatementsShowsTheEmptyState() throws Exception {
        Activity statements = open(FinanceDetailActivity.newIntent(RuntimeEnvironment.getApplication(), quotation("sh000001", "上证指数"), 0));
        ViewGroup progress = (ViewGroup) view(statements, "progress_content");
        String noData = statements.getString(statements.getResources().getIdentifier("core_no_data", "string", statements.getPackageName()));
        waitFor("empty state", () -> noData.equals(shownText(progress)));
        assertTrue(!view(statements, "date_list").isShown());
    }

    @Test
    public void gatedButtonsRefuseAUserWithoutPermission() throws Exception {
        loginAs("u10001", "token-u10001");
        Activity detail = openDetail("sh600036", "招商银行");
        assertTrue(view(detail, "tv_examine").performClick());
        idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // instead, the adviser's WeChat is offered
        waitFor("adviser dialog", () -> ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(view(detail, "tv_more_stock").performClick());
        idle();
        assertEquals("com.nortevio.nugget.quote.select.unauthorizedMultiaspect.MultiaspectStockActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatedButtonsLetAGrantedUserThrough() throws Exception {
        SelectTestUsers.addUser("u39101", "token-u39101", 2 | 8);
        loginAs("u39101", "token-u39101");
        Activity detail = openDetail("sh600036", "招商银行");
        assertTrue(view(detail, "tv_examine").performClick());
        idle();
        Intent examine = shadowOf(detail).getNextStartedActivity();
        assertTrue(examine.getComponent().getClassName().endsWith("WebViewActivity"));
        assertEquals("AI诊股", ((IWebData) examine.getSerializableExtra("web_data")).getTitle());
        assertTrue(((IWebData) examine.getSerializableExtra("web_data")).getUrl().endsWith("/sh600036"));
        assertTrue(view(detail, "tv_more_stock").performClick());
        idle();
        assertEquals("com.nortevio.nugget.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private static Quotation quotation(String marketCode, String name) {
        Quotation quotation = new Quotation();
        quotation.market = marketCode.substring(0, 2);
        quotation.code = marketCode.substring(2);
        quotation.name = name;
        return quotation;
    }

    private static Activity openDetail(String marketCode, String name) throws Exception {
        return open(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), quotation(marketCode, name)));
    }

    /** The stock's page in the detail screen. */
    private static Fragment page(Activity detail) {
        return ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(
                detail.getResources().getIdentifier("fl_quotation_container", "id", detail.getPackageName()));
    }

    /** Selects the stock page's tab at the index and returns the view of its page, once it has one. */
    private static View selectTab(Activity detail, int index, Class<? extends Fragment> type) throws InterruptedException {
        ((TabLayout) page(detail).getView().findViewById(
                detail.getResources().getIdentifier("tab_layout", "id", detail.getPackageName()))).getTabAt(index).select();
        waitFor(type.getSimpleName(), () -> tab(detail, type) != null);
        return tab(detail, type).getView();
    }

    /** The news tab among the pages of the stock's page. */
    private static Fragment newsTab(Activity detail) {
        return tab(detail, IndividualNewsFragment.class);
    }

    /** The page of this class among the tabs of the stock's page, once it has its view. */
    private static Fragment tab(Activity detail, Class<? extends Fragment> type) {
        for (Fragment tab : page(detail).getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab) && tab.getView() != null) {
                return tab;
            }
        }
        return null;
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** The text of the state view (loading, error or empty) that a ProgressContent shows, or null. */
    private static String shownText(ViewGroup progress) {
        for (int i = 0; i < progress.getChildCount(); i++) {
            View child = progress.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof ViewGroup
                    && ((ViewGroup) child).getChildCount() == 1 && ((ViewGroup) child).getChildAt(0) instanceof TextView) {
                return ((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    /** The text of the view id in each row of the list's adapter, every row bound in turn. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list, String id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        int textId = list.getResources().getIdentifier(id, "id", list.getContext().getPackageName());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> listOf(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

}
