package com.nortevio.stock.chart.renderer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.g.k;
import com.github.mikephil.charting.g.q_2;
import com.github.mikephil.charting.h.j;

public class CombinedChartRenderer extends com.github.mikephil.charting.g.f {

    public CombinedChartRenderer(CombinedChart chart, com.github.mikephil.charting.a.a_2 animator,
                                 j viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Rebuilds the renderer list in the chart's draw order, using KlineCandleStickRenderer for
     * candles and skipping any unknown order. If the chart is no longer available, the list is
     * left empty.
     */
    @Override
    public void b() {
        a.clear();

        CombinedChart chart = (CombinedChart)b.get();
        if (chart != null) {
            for (CombinedChart.a_2 drawOrder : chart.getDrawOrder()) {
                switch (drawOrder) {
                    case BAR:
                        a.add(new com.github.mikephil.charting.g.b(chart, g, s));
                        break;
                    case BUBBLE:
                        a.add(new com.github.mikephil.charting.g.d(chart, g, s));
                        break;
                    case LINE:
                        a.add(new k(chart, g, s));
                        break;
                    case CANDLE:
                        a.add(new KlineCandleStickRenderer(chart, g, s));
                        break;
                    case SCATTER:
                        a.add(new q_2(chart, g, s));
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
