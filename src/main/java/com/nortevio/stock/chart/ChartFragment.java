/*
 * Hosts a stock's charts. The CategoryInfo passed to newInstance selects a CategoryChartLoader,
 * which this fragment registers with in onResume and leaves in onPause. load() starts each load
 * with the current line type and adjustment. Results may arrive off the main thread, so they are
 * copied and posted to it, and they are dropped unless they still match what is shown. K-line
 * types fill the candle chart and the indicator chart below it, over a range set by the shared
 * gesture listener; intraday types fill the average and volume charts, and a parent that
 * implements OnChartListener is told of each result.
 */
package com.nortevio.stock.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.api.ApiManager;
import com.nortevio.stock.chart.indicator.Indicator;
import com.nortevio.stock.chart.indicator.IndicatorFactory;
import com.nortevio.stock.chart.listener.IndexChangedListener;
import com.nortevio.stock.chart.listener.KlineGestureListener;
import com.nortevio.stock.chart.listener.LineTypeChangedListener;
import com.nortevio.stock.chart.loader.CategoryChartLoader;
import com.nortevio.stock.chart.loader.ChartDataListeners;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.model.TradeDetailResult;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.IndexChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.nortevio.stock.chart.view.adapter.CombinedChartAdapter;
import com.nortevio.stock.chart.view.adapter.VolumeChartAdapter;
import com.nortevio.stock.chart.widget.DetailView;
import com.nortevio.stock.chart.widget.FQTypePopup;
import com.nortevio.stock.chart.widget.FiveOrderView;
import com.nortevio.stock.chart.widget.IndexTabContainer;
import com.nortevio.stock.chart.widget.LineTypeTabContainer;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The chart host of a stock's page: loads the stock's lines through CategoryChartLoader, draws the
 * K-lines with the main index's lines and the chosen indicator below them (or the intraday lines),
 * switches line type and adjustment, and shows the order book and the trade details.
 */
public class ChartFragment extends Fragment implements ChartDataListeners.LineLoadCallback,
        ChartDataListeners.QuoteDataCallback, LineTypeChangedListener, IndexChangedListener,
        FQTypePopup.FQTypeSelectListener {

    /**
     * Argument key for the Parcelable CategoryInfo. onCreate reads it, so the fragment has to be
     * created through newInstance or be given this argument some other way.
     */
    public static final String KEY_CATEGORY_INFO = "key_category_info";

    /** What the page around the chart hears from it (the parent fragment, when it implements this). */
    public interface OnChartListener {
        void onDataReady();

        void onLineTypeChanged(LineType lineType, String indexType);

        void onRefreshDone();
    }

    private CategoryInfo categoryInfo;
    private CategoryChartLoader loader;
    /**
     * Current state that loads and adapters are keyed on: daily K-lines, BFQ adjustment, MA on the
     * main chart and MACD below it, until the tabs change them.
     */
    private LineType lineType = LineType.k1d;
    private FQType fqType = FQType.BFQ;
    private String mainIndex = "MA";
    private String indexName = "MACD";
    /**
     * The last list shown, or null from a line type change until new data arrives. While it is
     * null, onLineLoadRequested may clear the charts and onIndexChanged waits for data.
     */
    private List<QuoteData> quotes;

    private LineTypeTabContainer lineTypeTabs;
    private TextView fqTypeView;
    private KlineChartView<CandleChartAdapter> klineChart;
    private AvgChartView<AvgChartAdapter> avgChart;
    private AvgVolumnChartView<VolumeChartAdapter> avgVolumeChart;
    private IndexTabContainer indexTabs;
    private IndexChartView<CombinedChartAdapter> indexChart;
    private TextView fiveOrderTab;
    private TextView detailTab;
    private FiveOrderView fiveOrderView;
    private DetailView detailView;
    private FQTypePopup fqTypePopup;

    private final CandleChartAdapter klineAdapter = new CandleChartAdapter();
    private final CombinedChartAdapter indexAdapter = new CombinedChartAdapter();
    private final AvgChartAdapter avgAdapter = new AvgChartAdapter();
    private final VolumeChartAdapter avgVolumeAdapter = new VolumeChartAdapter();
    /**
     * Shared scroll and zoom state: the K-line chart feeds it and the indicator chart observes it,
     * so both show the same start and end index.
     */
    private final KlineGestureListener gestures = new KlineGestureListener();
    /**
     * Loader and network callbacks are posted through this handler, so views are touched only on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Subscription detailSubscription;

    public static ChartFragment newInstance(CategoryInfo categoryInfo) {
        ChartFragment fragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CATEGORY_INFO, categoryInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, getArguments() returns null and this line throws.
        categoryInfo = getArguments().getParcelable(KEY_CATEGORY_INFO);
        loader = CategoryChartLoader.getInstance(categoryInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_chart, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineTypeTabs = (LineTypeTabContainer) view.findViewById(R.id.chart_line_types);
        fqTypeView = (TextView) view.findViewById(R.id.chart_fq_type);
        klineChart = (KlineChartView<CandleChartAdapter>) view.findViewById(R.id.chart_kline);
        avgChart = (AvgChartView<AvgChartAdapter>) view.findViewById(R.id.chart_avg);
        avgVolumeChart = (AvgVolumnChartView<VolumeChartAdapter>) view.findViewById(R.id.chart_avg_volume);
        indexTabs = (IndexTabContainer) view.findViewById(R.id.chart_index_tabs);
        indexChart = (IndexChartView<CombinedChartAdapter>) view.findViewById(R.id.chart_index);
        fiveOrderTab = (TextView) view.findViewById(R.id.chart_tab_five_order);
        detailTab = (TextView) view.findViewById(R.id.chart_tab_detail);
        fiveOrderView = (FiveOrderView) view.findViewById(R.id.chart_five_order);
        detailView = (DetailView) view.findViewById(R.id.chart_detail);

        // Each adapter gets the stock, its line type and its indicator before it is attached to
        // its chart. The two intraday adapters are fixed to LineType.avg whatever type is chosen.
        klineAdapter.setCategoryInfo(categoryInfo);
        klineAdapter.setLineType(lineType);
        klineAdapter.setIndicatorName(mainIndex);
        indexAdapter.setCategoryInfo(categoryInfo);
        indexAdapter.setLineType(lineType);
        indexAdapter.setIndicatorName(indexName);
        avgAdapter.setCategoryInfo(categoryInfo);
        avgAdapter.setLineType(LineType.avg);
        avgVolumeAdapter.setCategoryInfo(categoryInfo);
        avgVolumeAdapter.setLineType(LineType.avg);
        klineChart.setChartAdapter(klineAdapter);
        indexChart.setChartAdapter(indexAdapter);
        avgChart.setChartAdapter(avgAdapter);
        avgVolumeChart.setChartAdapter(avgVolumeAdapter);
        klineChart.setOnChartGestureListener(gestures);
        // The indicator chart observes the gestures that the K-line chart reports, which keeps the
        // two scrolled and zoomed together.
        gestures.addObserver(indexChart);

        // This replaces the MACD default with whichever tab the container starts on. The adapter
        // above received the earlier value; showQuotes passes this one with the next loadData.
        indexName = indexTabs.getCurrentIndexType();
        lineTypeTabs.setOnLineTypeChangeListener(this);
        // Whether this tab shows follows categoryInfo.hasDk().
        lineTypeTabs.setDKVisiable(categoryInfo.hasDk());
        indexTabs.setOnIndexChangedListener(this);
        fqTypeView.setOnClickListener(new ChartPrimaryClickListener(this));
        fiveOrderTab.setOnClickListener(new ChartSecondaryClickListener(this));
        detailTab.setOnClickListener(new ChartSecondaryClickListener(this));
        fiveOrderTab.setSelected(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Callbacks are registered before the loader resumes and before the first load, so results
        // from that load have a receiver.
        loader.setReceiver(this);
        loader.setTickListener(this);
        loader.onResume();
        loader.subscribeRealtime();
        load();
        loadTradeDetails();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume in reverse order and cancels the trade detail request. The field is
        // cleared so that a later onPause does not cancel the same subscription again.
        loader.unsubscribeRealtime();
        loader.onPause();
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
            detailSubscription = null;
        }
    }

    /**
     * Asks the loader for a NORMAL load of the current type and adjustment; the data comes back
     * through onQuotesLoaded.
     */
    private void load() {
        loader.setLineType(lineType);
        loader.load(lineType, QueryType.NORMAL, fqType);
    }

    /** The adjustment button. */
    void onPrimaryClick(View v) {
        // The popup is made once and reused, and it is reset to the current adjustment each time
        // it opens.
        if (fqTypePopup == null) {
            fqTypePopup = new FQTypePopup(getContext());
            fqTypePopup.setListener(this);
        }
        fqTypePopup.setFqType(fqType);
        fqTypePopup.showAsDropDown(v);
    }

    /** The order book and trade details tabs. */
    void onSecondaryClick(View v) {
        // Any view other than detailTab selects the order book.
        boolean details = v == detailTab;
        detailTab.setSelected(details);
        fiveOrderTab.setSelected(!details);
        detailView.setVisibility(details ? View.VISIBLE : View.GONE);
        fiveOrderView.setVisibility(details ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFQTypeSelected(String text, FQType fqType) {
        fqTypeView.setText(text);
        // The label always updates, but choosing the adjustment already in use starts no load.
        if (this.fqType != fqType) {
            this.fqType = fqType;
            load();
        }
    }

    /** The tabs pass the new line type first, then the one before. */
    @Override
    public void onLineTypeChanged(LineType newLineType, LineType oldLineType, String index) {
        // quotes is cleared so that a failure of the next load empties the charts and an index tab
        // change does not redraw the previous type's data.
        lineType = newLineType;
        mainIndex = index;
        quotes = null;
        // isAverageType chooses between two sets of charts: the K-line chart, index tabs and
        // indicator chart, or the average and volume charts.
        boolean intraday = ChartDataHelper.isAverageType(lineType);
        klineChart.setVisibility(intraday ? View.GONE : View.VISIBLE);
        indexTabs.setVisibility(intraday ? View.GONE : View.VISIBLE);
        indexChart.setVisibility(intraday ? View.GONE : View.VISIBLE);
        avgChart.setVisibility(intraday ? View.VISIBLE : View.GONE);
        avgVolumeChart.setVisibility(intraday ? View.VISIBLE : View.GONE);
        if (getParentFragment() instanceof OnChartListener) {
            ((OnChartListener) getParentFragment()).onLineTypeChanged(lineType, mainIndex);
        }
        load();
    }

    @Override
    public void onIndexChanged(View view, String oldStringVal, String newStringVal) {
        indexName = newStringVal;
        // This only redraws from data already held; before any data arrives, showQuotes picks up
        // the new name later.
        if (quotes != null) {
            indexAdapter.loadData(quotes, categoryInfo, lineType, indexName, fqType);
        }
    }

    @Override
    public void onLineLoadRequested(String key, LineType type, QueryType queryType, FQType fqType) {
        // A failed load of the shown line leaves an empty chart.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The charts are cleared only when the request is for the line type on screen and
                // nothing has been shown for it yet, so a failing refresh keeps the chart already
                // drawn. isAdded stops a post that runs after the fragment has left its activity.
                if (isAdded() && type == lineType && quotes == null) {
                    klineChart.clear();
                    indexChart.clear();
                }
            }
        });
    }

    @Override
    public void onQuotesLoaded(List<QuoteData> lines, String key, final LineType type, final QueryType queryType, final FQType fqType) {
        // the loader goes on merging into its list on its own thread (the FUTURE load it chains): the screen takes a copy
        final List<QuoteData> data = lines == null ? null : new ArrayList<>(lines);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Results for another line type or adjustment are dropped here, for example a
                // daily load that lands after the user switched to weekly. Null or empty lists are
                // dropped too and leave the last chart on screen.
                if (isAdded() && data != null && !data.isEmpty() && type == lineType && fqType == ChartFragment.this.fqType) {
                    showQuotes(data, queryType);
                }
            }
        });
    }

    @Override
    public void onLineTypeChanged(LineType type, FQType fqType) {
    }

    @Override
    public void onQuoteLoaded(QuoteData quoteData) {
        // Each realtime quote refreshes the order book from the loader. fiveOrderView is null
        // before onViewCreated, hence the check.
        FiveOrder order = loader.getFiveOrder();
        if (order != null && fiveOrderView != null) {
            fiveOrderView.updateOrder(order);
        }
    }

    private void showQuotes(List<QuoteData> data, QueryType queryType) {
        // Kept so that an index tab change can redraw without a new load.
        quotes = data;
        // The CategoryInfo is taken from the loader for this line type, not from the fragment's
        // own field.
        CategoryInfo info = loader.getCategoryInfo(lineType);
        if (ChartDataHelper.isAverageType(lineType)) {
            // the average lines go to the AVG indicator by its name
            avgAdapter.loadData(data, info, lineType, "AVG", FQType.BFQ);
            avgVolumeAdapter.loadAvgData(data, info, lineType);
        } else {
            if (queryType == QueryType.NORMAL) {
                // A NORMAL load moves the window to the newest bars; with 300 bars, for example,
                // it ends at the last one. Other query types pass only the new count to the
                // gesture listener.
                gestures.resetToEnd(data.size());
            } else {
                gestures.updateTotalCount(data.size());
            }
            // Both adapters get the same start and end, so candles and indicator line up bar for
            // bar.
            klineAdapter.setRange(gestures.getStartIndex(), gestures.getEndIndex());
            indexAdapter.setRange(gestures.getStartIndex(), gestures.getEndIndex());
            klineAdapter.loadData(data, info, lineType, mainIndexFor(lineType), fqType);
            indexAdapter.loadData(data, info, lineType, indexName, fqType);
        }
        // NORMAL loads are reported as onDataReady and every other query type as onRefreshDone.
        if (getParentFragment() instanceof OnChartListener) {
            OnChartListener listener = (OnChartListener) getParentFragment();
            if (queryType == QueryType.NORMAL) {
                listener.onDataReady();
            } else {
                listener.onRefreshDone();
            }
        }
    }

    /** The main chart's lines: the tab's index where the factory has one, else MA. */
    private String mainIndexFor(LineType type) {
        // Only daily lines can use the tab's index, and only when IndicatorFactory returns an
        // indicator for this stock. A weekly chart, or a daily one whose index the factory returns
        // null for, draws MA.
        Indicator indicator = type == LineType.k1d ? IndicatorFactory.getIndicator(categoryInfo.id, mainIndex) : null;
        return indicator != null ? mainIndex : "MA";
    }

    private void loadTradeDetails() {
        // The request passes the stock id and two null arguments and runs on the io scheduler;
        // each outcome is posted back to the main thread.
        detailSubscription = ApiManager.getTransactionService().fetchTradeDetails(categoryInfo.id, null, null)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Result<TradeDetailResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    // On failure, the detail view is told only to end its loading
                                    // state.
                                    detailView.finishLoading();
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(final Result<TradeDetailResult> result) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A result that is unsuccessful or has no data leaves the detail
                                // view as it is, and, unlike onError, does not call finishLoading.
                                if (isAdded() && result.isSuccess() && result.data != null) {
                                    detailView.setData(result.data.list);
                                }
                            }
                        });
                    }
                });
    }
}
