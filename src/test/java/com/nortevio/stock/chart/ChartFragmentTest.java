package com.nortevio.stock.chart;

import static com.nortevio.nugget.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.HostedNuggetApplication;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.stock.chart.api.FqQuotes;
import com.nortevio.stock.chart.db.KLineDataHelper;
import com.nortevio.stock.chart.loader.CategoryChartLoader;
import com.nortevio.stock.chart.loader.ChartDataListeners;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.view.IndexChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.widget.DetailView;
import com.nortevio.stock.chart.widget.IndexTab;
import com.nortevio.stubserver.BackEnd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The stock page's ChartFragment loads the day K-lines of the stub back end
 * (data/chart_daily.csv) through CategoryChartLoader, draws them with their MA lines and the
 * indicator below (CCI on its tab), stores them, adds the days newer than the stored ones, switches
 * to the week line on its tab, and a back end error reaches the loader's error branch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedNuggetApplication.class)
public class ChartFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        BackEnd.startAll();
    }

    @Test
    public void dayKLinesReachTheChartWithTheirMa5() throws Exception {
        ChartFragment chart = openChart("sh600000", "浦发银行");
        KlineChartView<?> kline = (KlineChartView<?>) chart.getView().findViewById(R.id.chart_kline);
        waitFor("day candles", () -> kline.getCandleData() != null && kline.getCandleData().getEntryCount() == 60);

        // the 60 raw day candles of the data file, the newest last
        CandleData candles = kline.getCandleData();
        assertEquals(7.05f, candles.getDataSets().get(0).getEntryForIndex(59).getClose(), 0.001f);
        assertEquals(7.07f, candles.getDataSets().get(0).getEntryForIndex(58).getClose(), 0.001f);

        // MA5 by hand: closes of 12-08..12-14 are 6.85 6.87 6.91 6.99 7.07, then 7.05 on 12-15
        ILineDataSet ma5 = kline.getLineData().getDataSetByLabel("MA5", false);
        assertNotNull(ma5);
        Entry last = ma5.getEntryForIndex(ma5.getEntryCount() - 1);
        Entry before = ma5.getEntryForIndex(ma5.getEntryCount() - 2);
        assertEquals(59f, last.getX(), 0f);
        assertEquals((6.87 + 6.91 + 6.99 + 7.07 + 7.05) / 5, last.getY(), 0.0005);
        assertEquals((6.85 + 6.87 + 6.91 + 6.99 + 7.07) / 5, before.getY(), 0.0005);
        // the first four days have no MA5
        assertEquals(4f, ma5.getEntryForIndex(0).getX(), 0f);

        // the indicator chart below has the same candles, and the day line is stored
        assertEquals(60, ((com.nortevio.stock.chart.view.IndexChartView<?>) chart.getView().findViewById(R.id.chart_index))
                .getAdapter().getQuoteDatas().size());
        waitFor("stored day candles", () -> KLineDataHelper.getInstance().countKLineData("sh600000", LineType.k1d, FQType.BFQ) == 60);

        // the trade details tab lists the stock's trades
        assertTrue(chart.getView().findViewById(R.id.chart_tab_detail).performClick());
        DetailView details = (DetailView) chart.getView().findViewById(R.id.chart_detail);
        assertTrue(details.isShown());
        waitFor("trade details", () -> details.getItemCount() == 30);
        // newest first
        assertEquals(30, details.getFirstId());
    }

    @Test
    public void cciTabShowsTheCciOfTheTypicalPrice() throws Exception {
        ChartFragment chart = openChart("sh600000", "浦发银行");
        KlineChartView<?> kline = (KlineChartView<?>) chart.getView().findViewById(R.id.chart_kline);
        waitFor("day candles", () -> kline.getCandleData() != null && kline.getCandleData().getEntryCount() == 60);

        ViewGroup tabs = (ViewGroup) ((ViewGroup) chart.getView().findViewById(R.id.chart_index_tabs)).getChildAt(0);
        View cciTab = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("CCI".equals(((IndexTab) tabs.getChildAt(i)).getIndexType())) {
                cciTab = tabs.getChildAt(i);
            }
        }
        assertTrue(cciTab.performClick());
        IndexChartView<?> index = (IndexChartView<?>) chart.getView().findViewById(R.id.chart_index);
        waitFor("CCI line", () -> index.getLineData() != null && index.getLineData().getDataSetByLabel("CCI", false) != null);
        ILineDataSet cci = index.getLineData().getDataSetByLabel("CCI", false);
        Entry last = cci.getEntryForIndex(cci.getEntryCount() - 1);
        assertEquals(59f, last.getX(), 0f);

        // by hand over the last 14 days served: typical price (H+L+C)/3, its 14-day average and mean deviation
        List<String[]> days = servedDays("sh600000");
        double[] tp = new double[14];
        double sum = 0;
        for (int i = 0; i < 14; i++) {
            String[] day = days.get(days.size() - 14 + i);
            tp[i] = (Double.parseDouble(day[3]) + Double.parseDouble(day[4]) + Double.parseDouble(day[5])) / 3;
            sum += tp[i];
        }
        double average = sum / 14;
        double deviation = 0;
        for (double t : tp) {
            deviation += Math.abs(t - average) / 14;
        }
        assertEquals((tp[13] - average) / (0.015 * deviation), last.getY(), 0.01);
    }

    @Test
    public void weekTabSwitchesToWeekCandles() throws Exception {
        ChartFragment chart = openChart("sz000001", "平安银行");
        KlineChartView<?> kline = (KlineChartView<?>) chart.getView().findViewById(R.id.chart_kline);
        waitFor("day candles", () -> kline.getCandleData() != null && kline.getCandleData().getEntryCount() == 60);

        assertTrue(chart.getView().findViewById(R.id.tv_1w).performClick());
        // 60 trading days from 2026-09-23 to 2026-12-15 fall in 13 weeks; the last week closes with the last day
        waitFor("week candles", () -> kline.getAdapter().getLineType() == LineType.k1w
                && kline.getCandleData() != null && kline.getCandleData().getEntryCount() == 13);
        assertEquals(10.60f, kline.getCandleData().getDataSets().get(0).getEntryForIndex(12).getClose(), 0.001f);
        assertEquals(13, kline.getAdapter().getQuoteDatas().size());
    }

    @Test
    public void dayCandlesNewerThanTheStoredOnesReachTheChart() throws Exception {
        // the day line was stored when the back end had 50 of its 60 days; no loader holds it in memory
        CategoryChartLoader.clearCaches();
        List<QuoteData> served = FqQuotes.fetchDailyQuotes("sz000001", "2026-12-15").toBlocking().first();
        assertEquals(60, served.size());
        CategoryInfo info = new CategoryInfo();
        info.setMarketCode("sz", "000001");
        info.type = CategoryInfo.HS_TYPE;
        info.lineType = LineType.k1d;
        QuoteDataList stored = new QuoteDataList();
        stored.info = info;
        stored.data = new ArrayList<>(served.subList(0, 50));
        KLineDataHelper.getInstance().saveKLineData(stored, "sz000001", LineType.k1d, FQType.BFQ);

        ChartFragment chart = openChart("sz000001", "平安银行");
        KlineChartView<?> kline = (KlineChartView<?>) chart.getView().findViewById(R.id.chart_kline);
        // the stored days come first, then the ten after them are fetched and added
        waitFor("all day candles", () -> kline.getAdapter().getQuoteDatas() != null
                && kline.getAdapter().getQuoteDatas().size() == 60);
        CandleData candles = kline.getCandleData();
        assertEquals(10.60f, candles.getDataSets().get(0).getEntryForIndex(candles.getEntryCount() - 1).getClose(), 0.001f);
        waitFor("stored day candles", () -> KLineDataHelper.getInstance().countKLineData("sz000001", LineType.k1d, FQType.BFQ) == 60);
    }

    @Test
    public void aBackEndErrorReachesTheLoadersErrorBranch() throws Exception {
        // the stub back end has no candles of this stock and answers 404
        CategoryInfo info = new CategoryInfo();
        info.setMarketCode("sh", "600519");
        info.type = CategoryInfo.HS_TYPE;
        final List<String> requested = new CopyOnWriteArrayList<>();
        final List<List<QuoteData>> loaded = new CopyOnWriteArrayList<>();
        CategoryChartLoader loader = CategoryChartLoader.getInstance(info);
        loader.setReceiver(new ChartDataListeners.LineLoadCallback() {
            @Override
            public void onLineLoadRequested(String key, LineType type, QueryType queryType, FQType fqType) {
                requested.add(key + " " + type + " " + queryType + " " + fqType);
            }

            @Override
            public void onQuotesLoaded(List<QuoteData> data, String key, LineType type, QueryType queryType, FQType fqType) {
                loaded.add(data);
            }

            @Override
            public void onLineTypeChanged(LineType type, FQType fqType) {
            }
        });
        loader.setLineType(LineType.k1d);
        loader.load(LineType.k1d, QueryType.NORMAL, FQType.BFQ);
        waitFor("error branch", () -> !requested.isEmpty());
        assertEquals("sh600519 k1d NORMAL BFQ", requested.get(0));
        assertTrue(loaded.isEmpty());
        assertFalse(loader.getCount(LineType.k1d, FQType.BFQ) > 0);
    }

    /** The chart host on the stock's page, opened as the app opens it. */
    private static ChartFragment openChart(String marketCode, String name) throws Exception {
        Quotation quotation = new Quotation();
        quotation.market = marketCode.substring(0, 2);
        quotation.code = marketCode.substring(2);
        quotation.name = name;
        Intent intent = QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), quotation);
        Activity detail = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        Fragment page = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(
                detail.getResources().getIdentifier("fl_quotation_container", "id", detail.getPackageName()));
        View container = page.getView().findViewById(detail.getResources().getIdentifier("chart_view", "id", detail.getPackageName()));
        assertNotNull(container);
        // the chart comes once the stock's detail has answered
        waitFor("chart on the stock's page", () -> chartOf(page) != null);
        assertTrue(chartOf(page).getView().getParent() == container);
        return chartOf(page);
    }

    /** The chart host among the children of the stock's page, once it has its view. */
    public static ChartFragment chartOf(Fragment page) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof ChartFragment && child.getView() != null) {
                return (ChartFragment) child;
            }
        }
        return null;
    }

    /** The day rows the stub back end serves for the stock (data/chart_daily.csv): symbol, day, open, high, low, close, volume, factor. */
    private static List<String[]> servedDays(String symbol) throws Exception {
        List<String[]> days = new ArrayList<>();
        for (String line : Files.readAllLines(new File("stubs/com/nortevio/stubserver/data/chart_daily.csv").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(symbol + ",")) {
                days.add(line.split(","));
            }
        }
        return days;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

}
