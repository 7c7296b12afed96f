/*
 * Builds the sub-renderers a combined chart draws with, one per entry of the chart's draw order.
 * The CANDLE layer gets KlineCandleStickRenderer; bar, bubble, line and scatter layers get the
 * library's standard renderers.
 */
package com.nortevio.stock.chart.renderer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedChartRenderer extends com.github.mikephil.charting.renderer.CombinedChartRenderer {

    public CombinedChartRenderer(CombinedChart chart, com.github.mikephil.charting.animation.ChartAnimator animator,
                                 ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // Cleared first so that a repeated call rebuilds the list instead of appending duplicates.
        mRenderers.clear();

        // mChart is read through get(); when that yields null, no renderers are created and the
        // list stays empty.
        CombinedChart chart = (CombinedChart)mChart.get();
        if (chart != null) {
            // Renderers are appended in the sequence of the draw order, one per listed layer, so a
            // layer listed twice gets two renderers. Orders not handled by the switch are skipped.
            for (CombinedChart.DrawOrder drawOrder : chart.getDrawOrder()) {
                switch (drawOrder) {
                    case BAR:
                        mRenderers.add(new com.github.mikephil.charting.renderer.BarChartRenderer(chart, mAnimator, mViewPortHandler));
                        break;
                    case BUBBLE:
                        mRenderers.add(new com.github.mikephil.charting.renderer.BubbleChartRenderer(chart, mAnimator, mViewPortHandler));
                        break;
                    case LINE:
                        mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
                        break;
                    case CANDLE:
                        mRenderers.add(new KlineCandleStickRenderer(chart, mAnimator, mViewPortHandler));
                        break;
                    case SCATTER:
                        mRenderers.add(new ScatterChartRenderer(chart, mAnimator, mViewPortHandler));
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
