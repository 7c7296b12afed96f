package com.nortevio.stock.chart.model;

/**
 * One indicator label drawn above a chart: its text and colour.
 */
public class IndexLabel {
    public String text;
    public int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
