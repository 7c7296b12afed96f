package com.nortevio.stock.chart.indicator;

/**
 * Parameters of an indicator: its periods, and per line its colour and label (paired by index).
 */
public interface IndicatorParams extends IndicatorInfo {
    int[] getPeriods();

    /** The periods shown in labels; may differ from the periods computed with. */
    int[] getDisplayPeriods();

    int[] getColors();

    String[] getLabels();
}
