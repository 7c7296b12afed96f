/*
 * Draws the volume bars that go with the price chart, with a single left axis. initChart sets the
 * look and hides the x labels and the right axis. applyData pins the y range only when there are
 * no bars. notifyDataSetChanged passes the adapter's x values to the XAxisLabelRenderer and the
 * volume unit to the kept formatter.
 */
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
   * Expects a non-null data object. With no bar sets the axis is fixed at −1 to 1 so it still has
   * a range.
   */
  @Override protected void applyData(CombinedData data) {
    YAxis leftAxis = getAxisLeft();
    if (data.getBarData() == null
        || data.getBarData() == null
        || data.getBarData().getDataSets() == null
        || data.getBarData().getDataSets().isEmpty()) {
      leftAxis.setAxisMinimum(-1f);
      leftAxis.setAxisMaximum(1f);
    } else {
      // Resetting clears fixed bounds, including the 0 minimum set in initChart, so the range
      // comes again from the bars with the top and bottom spacing.
      leftAxis.resetAxisMinimum();
      leftAxis.resetAxisMaximum();
    }
  }

  @Override protected void init() {
    super.init();
    mXAxisRenderer = new XAxisLabelRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
  }

  @Override protected void initChart() {
    float legendLabelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
        getResources().getDisplayMetrics());
    float chartOffsetSmall =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    setMaxVisibleValueCount(0);
    // There is no bottom offset because x labels are not drawn.
    setViewPortOffsets(chartOffsetSmall, 0, chartOffsetSmall, 0);
    mViewPortHandler.restrainViewPort(chartOffsetSmall, 0, chartOffsetSmall, 0);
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

    ChartTheme.ChartColors colors = ChartTheme.defaultTheme.colors;

    setGridBackgroundColor(colors.priceColor);
    setBackgroundColor(colors.priceColor);

    XAxis xAxis = getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setSpaceMax(0.5f);
    xAxis.setAxisMinimum(-0.5f);
    xAxis.setDrawLabels(false);// draw grid line (vertical)
    xAxis.setDrawGridLines(true);// draw axis line
    xAxis.setDrawAxisLine(false);//draw label
    xAxis.setGridLineWidth(0.5f);
    xAxis.setAxisLineWidth(1f);
    xAxis.setGridColor(colors.fillColor);
    xAxis.setAxisLineColor(colors.borderColor);
    xAxis.setTextColor(colors.lineColor);

    YAxis leftAxis = getAxisLeft();
    leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    leftAxis.setTextColor(colors.labelColor);
    leftAxis.setGridColor(colors.fillColor);
    leftAxis.setGridLineWidth(0.5f);
    leftAxis.setAxisLineColor(colors.fillColor);
    // Two forced labels show only the bottom and top of the range.
    leftAxis.setLabelCount(2, true);
    leftAxis.setDrawGridLines(true); // draw axis lines
    leftAxis.setDrawAxisLine(false); // draw label
    leftAxis.setAxisMinimum(0f);
    // Leaves 10 percent headroom above the tallest bar.
    leftAxis.setSpaceTop(10f);
    leftAxis.setTextSize(10f);
    leftAxis.setSpaceBottom(0f);
    leftAxis.setKeepLabelsInContent(true);
    // Made once and kept in a field so notifyDataSetChanged can change its unit later.
    if (volumnAxisFormatter == null) {
      volumnAxisFormatter = new VolumeValueFormatter();
    }
    leftAxis.setValueFormatter(volumnAxisFormatter);
    leftAxis.setDrawTopYLabelEntry(false); // draw  axis labels
    leftAxis.setXOffset(0f);

    YAxis rightAxis = getAxisRight();
    // Only the left axis is shown.
    rightAxis.setEnabled(false);

    getLegend().setEnabled(false);
  }

  @Override public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    if (adapter != null) {
      ((XAxisLabelRenderer) mXAxisRenderer).setXAxisValues(adapter.getXAxisValues(mViewPortHandler.getContentRect()));
      if (volumnAxisFormatter != null) {
        // The unit is refreshed on every notify, so the labels follow the adapter's current
        // category.
        volumnAxisFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
      }
    }
  }

  @Override public CombinedChart.DrawOrder[] getDrawOrder() {
    // Only the bar layer is drawn.
    return new CombinedChart.DrawOrder[] {
        CombinedChart.DrawOrder.BAR
    };
  }

  @Override public void setOnChartGestureListener(OnChartGestureListener l) {
    // Detaches from the old KlineTouchHandler, then attaches to the new one if it is one.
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
