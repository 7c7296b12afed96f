/*
 * Main candlestick chart. initChart styles it with a 20dp bottom margin for the x-axis labels,
 * init installs custom renderers for the x axis and the chart body, and applyData refreshes date
 * labels, y bounds and price decimals on each data update. Like the indicator panel, it subscribes
 * to a KlineGestureListener when one is set and reloads the adapter's data for each reported
 * visible range. The dates under the candles come from the QuoteData attached to each entry, with
 * the time included only for minute line types.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.format.DecimalAxisFormatter;
import com.nortevio.stock.chart.listener.KlineGestureListener;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.renderer.KlineChartRenderer;
import com.nortevio.stock.chart.renderer.LimitLineBandRenderer;
import com.nortevio.stock.chart.theme.config.Theme;
import com.nortevio.stock.chart.theme.config.ThemeConfig;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.formatter.IEntryAxisValueFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 一般的K线图
 */
public class KlineChartView<T extends CandleChartAdapter> extends ChartView<T>
        implements KlineGestureListener.KlineObserver {

    /**
     * Created in initChart during the ChartView constructor. The field has no initializer, so that
     * assignment is not overwritten once this class's own initialisation runs.
     */
    private DecimalAxisFormatter axisFormatter;

    public KlineChartView(Context context) {
        this(context, null);
    }

    public KlineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRangeChanged(int maxVisibleCount, int currVisibleCount, int visibleXRange, String maLabels) {
        // A positive max count goes to the adapter and to the x renderer's transformer, then the
        // data for the new range is reloaded through updateChartData.
        if (maxVisibleCount > 0) {
            adapter.setMaxCount(maxVisibleCount);
            getRendererXAxis().getTransformer().setVisibleCount(maxVisibleCount);
        }

        updateChartData(adapter.loadRangeData(currVisibleCount, visibleXRange));
    }

    @Override
    protected void init() {
        // Runs after super.init() so these renderers replace whatever the base assigned to
        // mXAxisRenderer and mRenderer; the x renderer shares the left axis transformer.
        super.init();
        setDrawMarkerViews(true);
        mXAxisRenderer = new LimitLineBandRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new KlineChartRenderer(this, mAnimator, getViewPortHandler());
    }

    @Override
    protected void applyData(CombinedData data) {
        XAxis xAxis = getXAxis();
        //需要先判断
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            // adapter.getDateLabels() is called only when the x axis is enabled and draws labels.
            xAxis.setValues(adapter.getDateLabels());
        }

        if (data != null) {
            YAxis axisLeft = getAxisLeft();
            float minAxisYValue = data.getYMin() == Float.MAX_VALUE ? -1f : data.getYMin();
            float maxAxisYValue = data.getYMax() == -Float.MAX_VALUE ? 1f : data.getYMax();
            //设置轴的最大值和最小值相同时轴显示异常的bug
            if(Math.abs(minAxisYValue - maxAxisYValue) < 0.01) {
                axisLeft.setAxisMinimum(minAxisYValue - 1f);
                axisLeft.setAxisMaximum(maxAxisYValue + 1f);
            } else {
                axisLeft.resetAxisMinimum();
                axisLeft.resetAxisMaximum();
            }

        }
        // The shared axis formatter uses the adapter's decimal digits on every update.
        axisFormatter.setDecimalPlaces(adapter.getDecimalDigits());
    }

    @Override
    protected void initChart() {
        float labelVolumeViewportHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                getResources().getDisplayMetrics());

        float labelViewportHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                getResources().getDisplayMetrics());
        float extraOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        // The 20dp bottom margin leaves room for the date labels of the bottom x axis; the left
        // and right get 6dp each.
        setViewPortOffsets(extraOffset, 0.f, extraOffset, labelVolumeViewportHeight);
        mViewPortHandler.restrainViewPort(extraOffset, 0.f, extraOffset, labelVolumeViewportHeight);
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
        xAxis.setYOffset(0f);
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelCount(6, true);
        xAxis.setLabelCount(6);
        xAxis.setGridColor(theme.maColor);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextSize(11f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(theme.lineColor);
        xAxis.setTextColor(theme.textColor);
        //格式化K线下面坐标轴的日期显示
        xAxis.setEntryValueFormatter(new IEntryAxisValueFormatter() {
            @Override
            public String getFormattedValue(Entry value, com.github.mikephil.charting.components.AxisBase axis) {
                QuoteData data = (QuoteData) value.getData();
                if (data != null && adapter != null && adapter.getLineType() != null) {
                    if (ChartDataHelper.isMinuteType(adapter.getLineType())) {
                        return data.tradeDate.toString("yyyy-MM-dd HH:mm");
                    }
                    return data.tradeDate.toString("yyyy-MM-dd");
                }
                return "";
            }
        });

        YAxis axisLeft = getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setTextColor(theme.labelColor);
        axisLeft.setGridColor(theme.maColor);
        axisLeft.setGridLineWidth(0.5f);
        // Five forced price labels, of which setDrawTopYLabelEntry(false) hides the top one.
        axisLeft.setLabelCount(5, true);
        axisLeft.setTextSize(10f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setXOffset(0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setKeepLabelsInContent(true);
        if (axisFormatter == null) {
            axisFormatter = new DecimalAxisFormatter(2);
        }
        axisLeft.setValueFormatter(axisFormatter);
        axisLeft.setDrawTopYLabelEntry(false);

        getAxisRight().setEnabled(false);
        getLegend().setEnabled(false);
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

    @Override
    protected CombinedChart.DrawOrder[] createDrawOrder() {
        // Layers are drawn in array order, so lines appear over the candles.
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        };
    }

}
