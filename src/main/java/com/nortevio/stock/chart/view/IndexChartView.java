/*
 * Indicator chart panel (VOLUME, KDJ, MACD, RSI, OBV and others) with a fixed style set in
 * initChart: a 6dp side inset, hidden x labels, no right axis and no legend. Each data update runs
 * applyData, which first resets the left axis and then picks spacing, bounds and a value formatter
 * by the adapter's indicator name. A guard keeps an empty or flat data range from collapsing the
 * axis. As a KlineObserver registered through setOnChartGestureListener, it receives visible-range
 * changes and reloads that range from the adapter.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.format.DecimalAxisFormatter;
import com.nortevio.stock.chart.format.VolumeValueFormatter;
import com.nortevio.stock.chart.listener.KlineGestureListener;
import com.nortevio.stock.chart.theme.config.Theme;
import com.nortevio.stock.chart.theme.config.ThemeConfig;
import com.nortevio.stock.chart.view.adapter.CombinedChartAdapter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class IndexChartView<T extends CombinedChartAdapter> extends ChartView<T> implements KlineGestureListener.KlineObserver {
    /**
     * Per-indicator left-axis formatters. They are assigned after initChart has run, so only
     * applyData uses them, and a formatter replaced through a setter takes effect on the next
     * applyData.
     */
    private IAxisValueFormatter macdFormatter = new DecimalAxisFormatter(2);
    private IAxisValueFormatter percentFormatter = new PercentFormatter();
    private IAxisValueFormatter rsiFormatter = new DecimalAxisFormatter(0);
    private IAxisValueFormatter kdjFormatter = new DecimalAxisFormatter(0);
    private VolumeValueFormatter volumeFormatter = new VolumeValueFormatter();
    private IAxisValueFormatter defaultFormatter = new DecimalAxisFormatter(2);

    public IndexChartView(Context context) {
        super(context);
    }

    public IndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRangeChanged(int maxVisibleCount, int currVisibleCount, int visibleXRange, String lineType) {
        if (maxVisibleCount > 0) {
            adapter.setMaxCount(maxVisibleCount);
            getRendererXAxis().getTransformer().setVisibleCount(maxVisibleCount);
        }
        updateChartData(adapter.loadRangeData(currVisibleCount, visibleXRange));
    }

    @Override
    protected void applyData(CombinedData data) {
        if (adapter == null || !adapter.isValid()) {
            // Without a valid adapter, the axis keeps the settings of the previous data.
            return;
        }
        YAxis axisLeft = getAxisLeft();
        if (adapter.getIndicatorName().equals("MACD")) {
            axisLeft.setLabelCount(2, true);
        } else {
            axisLeft.setLabelCount(2, true);
        }
        // Leaves 20% room above and below the data range. The resets that follow drop any bounds
        // fixed by an earlier RSI or flat-data pass, so they do not carry over to another
        // indicator.
        axisLeft.setSpaceTop(20f);
        axisLeft.setSpaceBottom(20f);
        axisLeft.resetAxisMaximum();
        axisLeft.resetAxisMinimum();
        // VOLUME is anchored at zero with no space below, and the unit is passed to the volume
        // formatter from the category info.
        if (adapter.getIndicatorName().equals("VOLUME")) {
            axisLeft.setStartAtZero(true);
            axisLeft.setSpaceBottom(0f);
            axisLeft.setValueFormatter(volumeFormatter);
            volumeFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else if (adapter.getIndicatorName().equals("KDJ")) {
            axisLeft.setValueFormatter(kdjFormatter);

        } else if (adapter.getIndicatorName().equals("MACD")) {
            axisLeft.setValueFormatter(macdFormatter);

        } else if (adapter.getIndicatorName().equals("RSI")) {
            // RSI gets fixed bounds from 0 to 100, which also makes the flat-data guard below skip
            // it.
            axisLeft.setAxisMinimum(0f);
            axisLeft.setAxisMaximum(100f);
            axisLeft.setValueFormatter(rsiFormatter);

        } else if (adapter.getIndicatorName().equals("OBV")) {
            // OBV shares the volume formatter and unit but is not anchored at zero.
            axisLeft.setSpaceBottom(0f);
            axisLeft.setValueFormatter(volumeFormatter);
            volumeFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else {
            axisLeft.setValueFormatter(defaultFormatter);
        }
        // Runs only when neither bound was fixed above. A YMin still at Float.MAX_VALUE or a YMax
        // at -Float.MAX_VALUE means no values were counted, so they fall back to -1 and 1.
        // Example: if every value is 5.0, the range is under 0.01 and the axis becomes 4 to 6.
        // Empty data yields -1 and 1, which the second branch sets explicitly.
        if (!axisLeft.isAxisMinCustom() && !axisLeft.isAxisMaxCustom() && data != null) {
            //设置轴的最大值和最小值相同时轴显示异常的bug
            float minAxisYValue = data.getYMin() == Float.MAX_VALUE ? -1f : data.getYMin();
            float maxAxisYValue = data.getYMax() == -Float.MAX_VALUE ? 1f : data.getYMax();
            if(Math.abs(minAxisYValue - maxAxisYValue) < 0.01) {
                axisLeft.setAxisMinimum(minAxisYValue - 1f);
                axisLeft.setAxisMaximum(maxAxisYValue + 1f);
            } else if(minAxisYValue == -1f && maxAxisYValue == 1f) {
                axisLeft.setAxisMinimum(minAxisYValue);
                axisLeft.setAxisMaximum(maxAxisYValue);
            }
        }
    }

    @Override
    protected void initChart() {
        float extraOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        setViewPortOffsets(extraOffset, 0.f, extraOffset, 0.f);
        mViewPortHandler.restrainViewPort(extraOffset, 0.f, extraOffset, 0.f);
        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        getRendererXAxis().getTransformer().setVisibleCount(66);

        Theme theme = ThemeConfig.defaultTheme;
        setGridBackgroundColor(theme.upColor);
        setBackgroundColor(theme.upColor);
        com.github.mikephil.charting.components.XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Together with the -0.5 minimum, this leaves half an x unit of room beyond the first and
        // last entries.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        // X labels are off, so only vertical grid lines divide the panel.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(6, true);
        xAxis.setLabelCount(6);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridColor(theme.maColor);
        xAxis.setAxisLineColor(theme.lineColor);
        xAxis.setTextColor(theme.textColor);

        YAxis axisLeft = getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setTextColor(theme.labelColor);
        axisLeft.setGridColor(theme.maColor);
        axisLeft.setGridLineWidth(0.5f);
        axisLeft.setLabelCount(2, true);
        axisLeft.setXOffset(0f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setKeepLabelsInContent(true);

        // The topmost y label is not drawn.
        axisLeft.setDrawTopYLabelEntry(false);

        getAxisRight().setEnabled(false);
        getLegend().setEnabled(false);
    }

    @Override
    protected CombinedChart.DrawOrder[] createDrawOrder() {
        // Layers are drawn in array order, so lines appear over bars and bars over candles.
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Replacing a formatter changes the axis from the next applyData onward.
     */
    public void setDefaultAxisFormatter(IAxisValueFormatter formatter) {
        this.defaultFormatter = formatter;
    }

    public void setMacdValueFormatter(IAxisValueFormatter formatter) {
        this.macdFormatter = formatter;
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Unsubscribes from a previous KlineGestureListener so that range callbacks come only from
        // the listener now set; a null listener or one of another type just ends the subscription.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof KlineGestureListener) {
            ((KlineGestureListener) l).addObserver(this);
        }
    }

    public void setPercentValueFormatter(IAxisValueFormatter formatter) {
        this.percentFormatter = formatter;
    }


    public void setVolumeValueFormatter(VolumeValueFormatter formatter) {
        this.volumeFormatter = formatter;
    }
}
