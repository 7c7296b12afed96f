package com.nortevio.stock.chart.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of the K-line chart: the parts in the chart's draw order, with candles drawn by
 * KlineCandleStickRenderer (buy/sell markers included).
 */
public class KlineChartRenderer extends CombinedChartRenderer {

    public KlineChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
