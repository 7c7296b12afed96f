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
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.c;

/**
 * 一般的K线图
 */
public class KlineChartView<T extends CandleChartAdapter> extends ChartView<T>
        implements KlineGestureListener.KlineObserver {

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
        // A max count of 0 or less keeps the previous max, but the range data is still reloaded.
        if (maxVisibleCount > 0) {
            adapter.setMaxCount(maxVisibleCount);
            getRendererXAxis().b().a(maxVisibleCount);
        }

        updateChartData(adapter.loadRangeData(currVisibleCount, visibleXRange));
    }

    @Override
    protected void c() {
        // u and P are assigned after super.c() returns, so these instances are the ones left in
        // place.
        super.c();
        setDrawMarkerViews(true);
        u = new LimitLineBandRenderer(R, I, s);
        P = new KlineChartRenderer(this, S, getViewPortHandler());
    }

    @Override
    protected void applyData(CombinedData data) {
        h xAxis = getXAxis();
        //需要先判断
        if (xAxis.C() && xAxis.h()) {
            // Date labels are replaced only when both xAxis.C() and xAxis.h() hold. Otherwise the
            // axis keeps its earlier labels.
            xAxis.a(adapter.getDateLabels());
        }

        if (data != null) {
            i axisLeft = getAxisLeft();
            // Float.MAX_VALUE and -Float.MAX_VALUE mean no y values. Empty data thus gives -1 and
            // 1, which differ by 2 and take the else branch.
            float minAxisYValue = data.getYMin() == Float.MAX_VALUE ? -1f : data.getYMin();
            float maxAxisYValue = data.getYMax() == -Float.MAX_VALUE ? 1f : data.getYMax();
            //设置轴的最大值和最小值相同时轴显示异常的bug
            if(Math.abs(minAxisYValue - maxAxisYValue) < 0.01) {
                axisLeft.c(minAxisYValue - 1f);
                axisLeft.d(maxAxisYValue + 1f);
            } else {
                // Any normal range resets through v() and t(). This differs from IndexChartView,
                // which leaves such ranges untouched.
                axisLeft.v();
                axisLeft.t();
            }

        }
        // This relies on initChart having created axisFormatter. It runs even when data is null.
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
        // The 20dp bottom offset is applied both to b(...) and to R.a(...).
        b(extraOffset, 0.f, extraOffset, labelVolumeViewportHeight);
        R.a(extraOffset, 0.f, extraOffset, labelVolumeViewportHeight);
        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        getRendererXAxis().b().a(66);

        Theme theme = ThemeConfig.defaultTheme;
        setGridBackgroundColor(theme.upColor);
        setBackgroundColor(theme.upColor);
        com.github.mikephil.charting.components.h xAxis = getXAxis();
        xAxis.a(h.a_2.BOTTOM);
        xAxis.h(0f);
        xAxis.f(0.5f);
        xAxis.c(-0.5f);
        xAxis.a(true);
        xAxis.a(6, true);
        xAxis.f(6);
        xAxis.a(theme.maColor);
        xAxis.b(0.5f);
        xAxis.a(1f);
        xAxis.i(11f);
        xAxis.b(false);
        xAxis.b(theme.lineColor);
        xAxis.e(theme.textColor);
        //格式化K线下面坐标轴的日期显示
        xAxis.a(new d() {
            @Override
            public String a(Entry value, com.github.mikephil.charting.components.a_2 axis) {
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

        i axisLeft = getAxisLeft();
        axisLeft.a(i.b.INSIDE_CHART);
        axisLeft.e(theme.labelColor);
        axisLeft.a(theme.maColor);
        axisLeft.b(0.5f);
        axisLeft.a(5, true);
        axisLeft.i(10f);
        axisLeft.a(true);
        axisLeft.g(0f);
        axisLeft.b(false);
        axisLeft.f(true);
        // The formatter is created once. applyData later changes its decimal places instead of
        // replacing it.
        if (axisFormatter == null) {
            axisFormatter = new DecimalAxisFormatter(2);
        }
        axisLeft.a(axisFormatter);
        axisLeft.e(false);

        getAxisRight().d(false);
        getLegend().d(false);
    }


    @Override
    public void setOnChartGestureListener(c l) {
        // Detach from the previous gesture listener so it stops sending range changes to this
        // chart.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof KlineGestureListener) {
            ((KlineGestureListener) l).addObserver(this);
        }
    }

    @Override
    protected CombinedChart.a_2[] createDrawOrder() {
        // Bar data has no slot in this order, so it is not rendered. Lines draw over candles.
        return new CombinedChart.a_2[]{
                CombinedChart.a_2.CANDLE, CombinedChart.a_2.LINE
        };
    }

}
