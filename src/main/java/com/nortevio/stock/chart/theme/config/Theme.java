package com.nortevio.stock.chart.theme.config;

/**
 * Colours a chart pane is set up with: background (upColor), grid (maColor), axis line,
 * axis text and value labels.
 */
public class Theme {
    public int upColor;
    public int maColor;
    public int lineColor;
    public int textColor;
    public int labelColor;
}
