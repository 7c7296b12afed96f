package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.format.VolumeValueFormatter;
import com.nortevio.stock.chart.listener.KlineTouchHandler;
import com.nortevio.stock.chart.renderer.XAxisLabelRenderer;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.view.adapter.VolumeChartAdapter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Volume bar chart. Its x labels and volume unit are refreshed from the adapter in e().
 */
public class AvgVolumnChartView<T extends VolumeChartAdapter> extends ChartView<T>
    implements KlineTouchHandler.GestureListener {

  private VolumeValueFormatter volumnAxisFormatter;

  public AvgVolumnChartView(Context context) {
    super(context);
  }

  public AvgVolumnChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AvgVolumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * data must not be null here. With no bar data sets the left axis gets fixed bounds of -1 and 1;
   * otherwise v() and t() are called instead.
   */
  @Override protected void applyData(CombinedData data) {
    YAxis leftAxis = getAxisLeft();
    if (data.getBarData() == null
        || data.getBarData() == null
        || data.getBarData().getDataSets() == null
        || data.getBarData().getDataSets().isEmpty()) {
      leftAxis.c(-1f);
      leftAxis.d(1f);
    } else {
      leftAxis.v();
      leftAxis.t();
    }
  }

  @Override protected void c() {
    super.c();
    // e() casts u back to XAxisLabelRenderer, so this type must stay.
    u = new XAxisLabelRenderer(R, I, s);
  }

  @Override protected void initChart() {
    float legendLabelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
        getResources().getDisplayMetrics());
    float chartOffsetSmall =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    setMaxVisibleValueCount(0);
    b(chartOffsetSmall, 0, chartOffsetSmall, 0);
    R.a(chartOffsetSmall, 0, chartOffsetSmall, 0);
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

    ChartTheme.ChartColors colors = ChartTheme.defaultTheme.colors;

    setGridBackgroundColor(colors.priceColor);
    setBackgroundColor(colors.priceColor);

    XAxis xAxis = getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.f(0.5f);
    xAxis.c(-0.5f);
    xAxis.c(false);// draw grid line (vertical)
    xAxis.a(true);// draw axis line
    xAxis.b(false);//draw label
    xAxis.b(0.5f);
    xAxis.a(1f);
    xAxis.a(colors.fillColor);
    xAxis.b(colors.borderColor);
    xAxis.e(colors.lineColor);

    YAxis leftAxis = getAxisLeft();
    leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    leftAxis.e(colors.labelColor);
    leftAxis.a(colors.fillColor);
    leftAxis.b(0.5f);
    leftAxis.b(colors.fillColor);
    leftAxis.setLabelCount(2, true);
    leftAxis.a(true); // draw axis lines
    leftAxis.b(false); // draw label
    leftAxis.c(0f);
    leftAxis.j(10f);
    leftAxis.i(10f);
    leftAxis.k(0f);
    leftAxis.f(true);
    // Created only once and reused, so e() updates the unit on the same instance the axis holds.
    if (volumnAxisFormatter == null) {
      volumnAxisFormatter = new VolumeValueFormatter();
    }
    leftAxis.setValueFormatter(volumnAxisFormatter);
    leftAxis.e(false); // draw  axis labels
    leftAxis.g(0f);

    YAxis rightAxis = getAxisRight();
    rightAxis.d(false);

    getLegend().d(false);
  }

  @Override public void e() {
    super.e();
    if (adapter != null) {
      ((XAxisLabelRenderer) u).setXAxisValues(adapter.getXAxisValues(R.k()));
      if (volumnAxisFormatter != null) {
        // getCategoryInfo() must not be null once an adapter is set.
        volumnAxisFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
      }
    }
  }

  /**
   * Only bar data is drawn.
   */
  @Override protected CombinedChart.DrawOrder[] getDrawOrder() {
    return new CombinedChart.DrawOrder[] {
        CombinedChart.DrawOrder.BAR
    };
  }

  /**
   * Leaves the old KlineTouchHandler before registering with the new one, so this view is never
   * left on a replaced handler.
   */
  @Override public void setOnChartGestureListener(OnChartGestureListener l) {
    if (getOnChartGestureListener() != null &&
        getOnChartGestureListener() instanceof KlineTouchHandler) {
      ((KlineTouchHandler) getOnChartGestureListener()).removeListener(this);
    }
    super.setOnChartGestureListener(l);
    if (l != null && l instanceof KlineTouchHandler) {
      ((KlineTouchHandler) l).addListener(this);
    }
  }
}
