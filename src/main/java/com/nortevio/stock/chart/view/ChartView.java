/*
 * Base chart view that turns adapter changes into chart redraws while respecting whether the view
 * is attached to a window. An adapter set through setChartAdapter is observed by DataObserver,
 * whose onChanged builds CombinedData and hands it to updateChartData. There the subclass's
 * applyData configures the axes, the adapter's max count is pushed to both axis transformers, and
 * one reused DataUpdater is posted to call setData and redraw later. While the view is detached,
 * the latest data waits in pendingData and is replayed from onAttachedToWindow. drawDescription
 * also draws a row of per-data-set value labels through a BaseIndexPainter.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.stock.chart.model.IndexLabel;
import com.nortevio.stock.chart.renderer.BaseIndexPainter;
import com.nortevio.stock.chart.view.adapter.BaseChartAdapter;
import com.nortevio.stock.chart.view.adapter.ChartAdapterSource;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装Chart的通用的流程(数据设置及更新)
 */
public abstract class ChartView<T extends BaseChartAdapter> extends CombinedChart {

    /**
     * Current data source; replace it only through setChartAdapter so the observer moves with it.
     */
    protected T adapter;
    private DataObserver dataObserver = new DataObserver();
    /**
     * Field initializers run after the superclass constructor returns, so this timestamp is taken
     * just before initChart, and the constructor's log measures initChart alone.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * A single runnable serves every update, so removing and re-posting it leaves at most one
     * queued setData.
     */
    private DataUpdater dataUpdater = new DataUpdater();
    private boolean attached = false;

    /**
     * Latest data that arrived while detached, or that a DataUpdater found after detaching; null
     * means there is nothing to replay.
     */
    private CombinedData pendingData;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
        Log.i("TAG", "display ChartView: " + (System.currentTimeMillis() - createTime));
    }

    @Override
    protected void drawDescription(Canvas canvas) {
        super.drawDescription(canvas);
        if(!getAdapter().getIndicatorName().equals("KP")) {
            drawIndexLabels(canvas);
        }
    }

    /**
     * Draws one "label:value" text per line and bar data set, all read at a single x. By default
     * that x is the largest last-entry x across the data sets, which is the newest point. A
     * highlighted x replaces it when one applies. Returns without drawing if there is no valid
     * adapter, no painter or no data set.
     */
    protected void drawIndexLabels(Canvas canvas) {
        if (adapter == null || !adapter.isValid()) {
            return;
        }
        BaseIndexPainter indexPainter = getIndexLabelRendererBase();
        if (indexPainter == null) {
            return;
        }
        List<IDataSet> axisDataSets = new ArrayList<>();
        if (getLineData() != null) {//有line的指标才添加
            List<ILineDataSet> lineDataSets = getLineData().getDataSets();
            if (lineDataSets != null) {
                axisDataSets.addAll(lineDataSets);
            }
        }
        if (getBarData() != null) {//有bar的指标才添加
            List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> barDataSets = getBarData().getDataSets();
            if (barDataSets != null) {
                axisDataSets.addAll(barDataSets);
            }
        }

        if (axisDataSets == null || axisDataSets.isEmpty()) {
            return;
        }

        //找出小于当前显示范围最大索引的值,作为十字线所在数据点对应的索引
        float crossPointX = 0;
        for (IDataSet dataSet : axisDataSets) {
            int entryCount = dataSet.getEntryCount();
            if (entryCount != 0) {
                float x = dataSet.getEntryForIndex(entryCount - 1).getX();
                crossPointX = x > crossPointX ? x : crossPointX;
            }
        }
        // Each highlight whose x does not exceed the transformer's visible count replaces the
        // cross x, so the last such highlight wins; any other highlight leaves the newest-point x
        // in place.
        if (mIndicesToHighlight != null) {
            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                float x = mIndicesToHighlight[i].getX();
                float maxVisibleX = getRendererXAxis().getTransformer().getVisibleCount();
                crossPointX = x <= maxVisibleX ? x : crossPointX;
            }
        }

        //下面的代码只提取当前x坐标对应的数据
        Map<String, IndexLabel> subAxisMap = new LinkedHashMap<>();
        // Example: if MA5 ends at x 99 and MA10 ends at 97, crossPointX is 99, so MA10 finds no
        // entry there and shows "MA10:--".
        for (int i = 0; i < axisDataSets.size(); i++) {
            IDataSet dataSet = axisDataSets.get(i);
            String label = dataSet.getLabel() + ":";
            if ("价格".equals(dataSet.getLabel())) {//过滤掉主图的指标
                continue;
            }
            com.github.mikephil.charting.formatter.DefaultValueFormatter formatter = indexPainter.formatterFor(dataSet.getLabel());
            // VOL keeps the formatter's own digits; every other label is formatted with the
            // adapter's decimal digits.
            if(!"VOL".equals(dataSet.getLabel())) {
                formatter.setup(adapter.getDecimalDigits());
            }
            Entry entry = null;
            List<Entry> entries = dataSet.getEntriesForXValue(crossPointX);
            if (entries != null && !entries.isEmpty()) {
                entry = entries.get(0);
            }
            // When two data sets share a label, a later one with no entry at the cross x keeps the
            // earlier value; the LinkedHashMap keeps first-insertion order for drawing.
            if (entry == null && subAxisMap.get(label) != null) {
                continue;
            }
            float value = entry != null ? entry.getY() : Float.NaN;
            String yLabel = Float.isNaN(value) ? label + "--" : label + formatter.getFormattedValue(value, entry, i, mViewPortHandler);
            subAxisMap.put(label, new IndexLabel(yLabel, dataSet.getColor()));
        }

        List<IndexLabel> axisLabels = new ArrayList(subAxisMap.values());
        indexPainter.drawIndexLabels(canvas, axisLabels);
    }


    @Override
    protected void init() {
        // The draw order is set before super.init() so it is already in place while the base
        // initialisation runs; subclasses supply their layer order by overriding createDrawOrder.
        setDrawOrder(createDrawOrder());
        super.init();
    }

    /**
     * Called from the constructor; subclass fields that have initializers are not yet assigned
     * when it runs.
     */
    protected abstract void initChart();

    /**
     * Subclass hook that sets up the axes for new data; it runs synchronously in updateChartData,
     * before the deferred setData, and may receive null.
     */
    protected abstract void applyData(CombinedData data);

    public T getAdapter() {
        return adapter;
    }

    protected BaseIndexPainter getIndexLabelRendererBase() {
        // A new painter is created on each call and chosen by the adapter's indicator name.
        return BaseIndexPainter.create(adapter.getIndicatorName(), mAxisLeft, mViewPortHandler);
    }

    protected CombinedChart.DrawOrder[] createDrawOrder() {
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Replays data that arrived while the view was detached; a null that arrived while
        // detached is not replayed.
        if (pendingData != null) {
            updateChartData(pendingData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Unregisters from the old adapter first so it no longer drives this view. Then it registers
     * the observer before notifyDataChanged so that the notification can reach it.
     */
    public void setChartAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.removeObserver(dataObserver);
        }

        this.adapter = adapter;
        this.adapter.addObserver(dataObserver);
        this.adapter.notifyDataChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long start = System.currentTimeMillis();
        super.onDraw(canvas);
        Log.i("TAG", "----onDraw: " + (System.currentTimeMillis() - start));
    }

    /**
     * applyData and the visible counts take effect at once, but setData is deferred to the posted
     * DataUpdater. Removing the callback first drops an earlier update that has not run yet, so
     * rapid calls end with only the latest data applied. Null data is still posted and passed to
     * setData.
     */
    protected void updateChartData(CombinedData data) {
        if (attached) {
            pendingData = null;
            if (data != null) {
                applyData(data);
            }
            // A non-positive max count leaves the transformers' current visible count unchanged.
            int maxCount = adapter.getMaxCount();
            if (maxCount > 0) {
                mLeftAxisTransformer.setVisibleCount(maxCount);
                mRightAxisTransformer.setVisibleCount(maxCount);
            }
            removeCallbacks(dataUpdater);
            dataUpdater.data = data;
            post(dataUpdater);
        } else {
            pendingData = data;
        }
    }

    private class DataUpdater implements Runnable {
        public CombinedData data;

        @Override
        public void run() {
            // If the view was detached between post and run, the data is kept for
            // onAttachedToWindow, unless newer data already arrived while detached.
            if (attached) {
                setData(data);
                postInvalidate();
            } else if (pendingData == null) {
                pendingData = data;
            }
        }
    }

    /**
     * Rebuilds the full chart data from the adapter on each change notification; it is ignored
     * while no adapter is set.
     */
    private class DataObserver extends ChartAdapterSource.Observer {
        @Override
        public void onChanged() {
            if (adapter != null) {
                long start = System.currentTimeMillis();
                CombinedData data = adapter.buildChartData();
                updateChartData(data);
                Log.i("TAG", "----onChanged: " + (System.currentTimeMillis() - start));
            }
        }

    }
}
