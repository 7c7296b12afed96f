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
import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.f.c;

/**
 * Follows KlineGestureListener range changes so that this indicator chart loads the same visible
 * range.
 */
public class IndexChartView<T extends CombinedChartAdapter> extends ChartView<T> implements KlineGestureListener.KlineObserver {
    private e macdFormatter = new DecimalAxisFormatter(2);
    private e percentFormatter = new h();
    private e rsiFormatter = new DecimalAxisFormatter(0);
    private e kdjFormatter = new DecimalAxisFormatter(0);
    private VolumeValueFormatter volumeFormatter = new VolumeValueFormatter();
    private e defaultFormatter = new DecimalAxisFormatter(2);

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
        // A max count of 0 or less keeps the previous max, but the range data is still reloaded.
        if (maxVisibleCount > 0) {
            adapter.setMaxCount(maxVisibleCount);
            getRendererXAxis().b().a(maxVisibleCount);
        }
        updateChartData(adapter.loadRangeData(currVisibleCount, visibleXRange));
    }

    @Override
    protected void applyData(CombinedData data) {
        // With no valid adapter, the axis keeps its previous configuration and the data is not
        // inspected.
        if (adapter == null || !adapter.isValid()) {
            return;
        }
        i axisLeft = getAxisLeft();
        if (adapter.getIndicatorName().equals("MACD")) {
            axisLeft.a(2, true);
        } else {
            axisLeft.a(2, true);
        }
        // These settings run before the per-indicator branch so every indicator starts from the
        // same state. VOLUME and OBV then override k with 0f.
        axisLeft.j(20f);
        axisLeft.k(20f);
        axisLeft.t();
        axisLeft.v();
        if (adapter.getIndicatorName().equals("VOLUME")) {
            axisLeft.g(true);
            axisLeft.k(0f);
            axisLeft.a(volumeFormatter);
            // The unit goes onto whichever volume formatter is current, including one passed to
            // setVolumeValueFormatter.
            volumeFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else if (adapter.getIndicatorName().equals("KDJ")) {
            axisLeft.a(kdjFormatter);

        } else if (adapter.getIndicatorName().equals("MACD")) {
            axisLeft.a(macdFormatter);

        } else if (adapter.getIndicatorName().equals("RSI")) {
            // RSI always gets c(0f) and d(100f) together with its whole-number formatter.
            axisLeft.c(0f);
            axisLeft.d(100f);
            axisLeft.a(rsiFormatter);

        } else if (adapter.getIndicatorName().equals("OBV")) {
            axisLeft.k(0f);
            axisLeft.a(volumeFormatter);
            volumeFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else {
            axisLeft.a(defaultFormatter);
        }
        if (!axisLeft.w() && !axisLeft.u() && data != null) {
            //设置轴的最大值和最小值相同时轴显示异常的bug
            float minAxisYValue = data.getYMin() == Float.MAX_VALUE ? -1f : data.getYMin();
            float maxAxisYValue = data.getYMax() == -Float.MAX_VALUE ? 1f : data.getYMax();
            if(Math.abs(minAxisYValue - maxAxisYValue) < 0.01) {
                axisLeft.c(minAxisYValue - 1f);
                axisLeft.d(maxAxisYValue + 1f);
            } else if(minAxisYValue == -1f && maxAxisYValue == 1f) {
                axisLeft.c(minAxisYValue);
                axisLeft.d(maxAxisYValue);
            }
        }
    }

    @Override
    protected void initChart() {
        // 6dp of horizontal padding, passed both to b(...) and to R.a(...).
        float extraOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        b(extraOffset, 0.f, extraOffset, 0.f);
        R.a(extraOffset, 0.f, extraOffset, 0.f);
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
        xAxis.a(com.github.mikephil.charting.components.h.a_2.BOTTOM);
        xAxis.f(0.5f);
        xAxis.c(-0.5f);
        xAxis.c(false);
        xAxis.a(true);
        xAxis.b(false);
        xAxis.a(6, true);
        xAxis.f(6);
        xAxis.b(0.5f);
        xAxis.a(1f);
        xAxis.a(theme.maColor);
        xAxis.b(theme.lineColor);
        xAxis.e(theme.textColor);

        i axisLeft = getAxisLeft();
        axisLeft.a(i.b.INSIDE_CHART);
        axisLeft.e(theme.labelColor);
        axisLeft.a(theme.maColor);
        axisLeft.b(0.5f);
        axisLeft.a(2, true);
        axisLeft.g(0f);
        axisLeft.a(true);
        axisLeft.b(false);
        axisLeft.f(true);

        axisLeft.e(false);

        getAxisRight().d(false);
        getLegend().d(false);
    }

    @Override
    protected CombinedChart.a_2[] createDrawOrder() {
        // Later entries draw on top, so lines sit over bars and candles.
        return new CombinedChart.a_2[]{
                CombinedChart.a_2.CANDLE, CombinedChart.a_2.BAR, CombinedChart.a_2.LINE
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setDefaultAxisFormatter(e formatter) {
        // This takes effect on the next applyData, which reassigns the axis formatter.
        this.defaultFormatter = formatter;
    }

    public void setMacdValueFormatter(e formatter) {
        this.macdFormatter = formatter;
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

    public void setPercentValueFormatter(e formatter) {
        this.percentFormatter = formatter;
    }


    public void setVolumeValueFormatter(VolumeValueFormatter formatter) {
        // The volume unit is set on this formatter during the next VOLUME or OBV applyData.
        this.volumeFormatter = formatter;
    }
}
