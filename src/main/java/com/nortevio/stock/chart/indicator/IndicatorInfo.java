package com.nortevio.stock.chart.indicator;

/**
 * What names an indicator: its key, e.g. "MACD".
 */
public interface IndicatorInfo {
    String getName();
}
