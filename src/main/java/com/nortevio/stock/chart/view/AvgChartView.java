/*
 * Draws the intraday price line on a combined chart whose left axis shows prices and right axis
 * shows percent change against the previous close. initChart sets the look. applyData fixes the y
 * range symmetric around the previous close, so that close sits in the middle.
 * notifyDataSetChanged then passes the adapter's x labels to the XAxisLabelRenderer installed by
 * init. When the gesture listener is a KlineTouchHandler, the view registers itself on it as a
 * GestureListener.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.format.DecimalAxisFormatter;
import com.nortevio.stock.chart.listener.KlineTouchHandler;
import com.nortevio.stock.chart.renderer.XAxisLabelRenderer;
import com.nortevio.stock.chart.renderer.YAxisLabelRenderer;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class AvgChartView<T extends AvgChartAdapter> extends ChartView<T>
    implements KlineTouchHandler.GestureListener {
  public AvgChartView(Context context) {
    super(context);
  }

  public AvgChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void applyData(CombinedData data) {
    if (data != null) {
      float preCloseValue = adapter.getPreClose();
      YAxis leftAxis = getAxisLeft();
      YAxis rightAxis = getAxisRight();
      leftAxis.setValueFormatter(new DecimalAxisFormatter(adapter.getDecimalCount()));
      // Example: close 10, min 9.8, max 10.3 gives gap = max(0.3, 0.2) = 0.3, so both axes span
      // 9.64 to 10.36.
      if (preCloseValue > 0) {
        // Float.MAX_VALUE and −Float.MAX_VALUE are the chart data's unset min and max, which stand
        // for no entries; the close is used in their place.
        float startValue = data.getYMin() == Float.MAX_VALUE ? preCloseValue : data.getYMin();
        float endValue = data.getYMax() == -Float.MAX_VALUE ? preCloseValue : data.getYMax();
        float gap = Math.max(endValue - preCloseValue, preCloseValue - startValue);
        // A flat day gives gap 0. The 0.01 floor still leaves a range, 9.988 to 10.012 for close
        // 10.
        gap = gap < 0.01f ? 0.01f : gap;
        leftAxis.setAxisMinimum(preCloseValue - 1.2f * gap);
        leftAxis.setAxisMaximum(preCloseValue + 1.2f * gap);
        rightAxis.setAxisMinimum(preCloseValue - 1.2f * gap);
        rightAxis.setAxisMaximum(preCloseValue + 1.2f * gap);
      } else {
        // Without a usable close the axes fit the data, falling back to −1 to 1 when there are no
        // entries.
        float startValue = data.getYMin() == Float.MAX_VALUE ? -1 : data.getYMin();
        float endValue = data.getYMax() == -Float.MAX_VALUE ? 1 : data.getYMax();
        leftAxis.setAxisMinimum(startValue);
        leftAxis.setAxisMaximum(endValue);
        rightAxis.setAxisMinimum(startValue);
        rightAxis.setAxisMaximum(endValue);
      }
    }
  }

  @Override protected void init() {
    super.init();
    setDrawMarkerViews(true);
    // Replaced after super.init so the custom renderers are used. notifyDataSetChanged casts
    // mXAxisRenderer to this type.
    mXAxisRenderer = new XAxisLabelRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    mAxisRendererRight = new YAxisLabelRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
  }

  @Override protected void initChart() {
    // Both sides get 6dp, and the bottom gets 20dp of room for the x labels.
    float chartOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
        getResources().getDisplayMetrics());
    float legendLabelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
        getResources().getDisplayMetrics());
    float chartOffsetSmall =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    setMaxVisibleValueCount(0);
    setViewPortOffsets(chartOffsetSmall, 0, chartOffsetSmall, chartOffset);
    mViewPortHandler.restrainViewPort(chartOffsetSmall, 0, chartOffsetSmall, chartOffset);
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
    // Half an index unit of padding before the first entry (at 0) and after the last keeps edge
    // points off the border.
    xAxis.setSpaceMax(0.5f);
    xAxis.setAxisMinimum(-0.5f);
    xAxis.setDrawGridLines(true);
    xAxis.setGridColor(colors.fillColor);
    xAxis.setGridLineWidth(0.5f);
    xAxis.setAxisLineWidth(1f);
    xAxis.setAxisLineColor(colors.fillColor);
    xAxis.setDrawGridLines(true); // draw axis line
    xAxis.setDrawAxisLine(false); // draw label;
    xAxis.setYOffset(0f);
    xAxis.setTextSize(11f);
    xAxis.setAxisLineColor(colors.borderColor);
    xAxis.setTextColor(colors.lineColor);
    xAxis.setAvoidFirstLastClipping(true); // draw axis labels

    YAxis leftAxis = getAxisLeft();
    leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    leftAxis.setTextColor(colors.labelColor);
    leftAxis.setGridColor(colors.fillColor);
    leftAxis.setGridLineWidth(0.5f);
    // Five forced labels on the symmetric range from applyData put the middle one exactly on the
    // previous close.
    leftAxis.setLabelCount(5, true);
    leftAxis.setDrawGridLines(true); // draw axis lines
    leftAxis.setAxisLineColor(colors.fillColor);
    leftAxis.setDrawAxisLine(false); // draw label
    // Falls back to 2 decimals when no adapter is set yet. applyData sets the formatter again from
    // the adapter later.
    int mLineDecimal = 2;
    if (adapter != null) {
      mLineDecimal = adapter.getDecimalCount();
    }
    leftAxis.setValueFormatter(new DecimalAxisFormatter(mLineDecimal));
    leftAxis.setKeepLabelsInContent(true);
    leftAxis.setDrawTopYLabelEntry(false); // draw  axis labels
    leftAxis.setXOffset(0.0f);

    YAxis rightAxis = getAxisRight();
    rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    rightAxis.setTextColor(colors.labelColor);
    rightAxis.setGridColor(colors.fillColor);
    rightAxis.setGridLineWidth(0.5f);
    rightAxis.setLabelCount(5, true);
    rightAxis.setDrawGridLines(false); // draw axis lines
    rightAxis.setDrawAxisLine(false); // draw label
    rightAxis.setXOffset(0.0f);
    rightAxis.setTextSize(11f);
    rightAxis.setKeepLabelsInContent(true);
    rightAxis.setDrawTopYLabelEntry(false); // draw axis labels
    rightAxis.setValueFormatter(new IAxisValueFormatter() {
      // 右轴显示相对昨收的涨跌幅
      @Override public String getFormattedValue(float value, AxisBase axis) {
        // Returns an empty label when there is no adapter, the close is 0 or the value is NaN, so
        // no percentage is computed against a zero close. The value is rounded to 2 decimals
        // first.
        return getAdapter() != null
            && getAdapter().getPreClose() != 0
            && !Float.isNaN(value) ? QuoteFormatter.formatChangePercentPlain(
            (float) NumberUtil.round(value, 2), getAdapter().getPreClose(), 2) : "";
      }
    });
    rightAxis.setEnabled(true);

    getLegend().setEnabled(false);
  }

  @Override public T getAdapter() {
    return (T) super.getAdapter();
  }

  @Override public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    // Runs after super, and passes the content rect so the adapter can size the labels to the
    // drawing area.
    if (adapter != null) {
      ((XAxisLabelRenderer) mXAxisRenderer).setXAxisValues(adapter.getXAxisValues(mViewPortHandler.getContentRect()));
    }
  }

  @Override public CombinedChart.DrawOrder[] getDrawOrder() {
    // Only the line layer is drawn.
    return new CombinedChart.DrawOrder[] {
        CombinedChart.DrawOrder.LINE
    };
  }

  @Override public void setOnChartGestureListener(OnChartGestureListener l) {
    // Detaches from the old handler before replacing it, so that handler stops calling this view.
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
