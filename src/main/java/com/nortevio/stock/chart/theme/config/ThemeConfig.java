package com.nortevio.stock.chart.theme.config;

import com.nortevio.stock.chart.theme.ChartTheme;

/**
 * The pane theme the charts use, taken from the index style of ChartTheme.defaultTheme.
 */
public class ThemeConfig {
    public static Theme defaultTheme = fromIndexStyle(ChartTheme.defaultTheme.indexStyle);

    private static Theme fromIndexStyle(ChartTheme.IndexStyle style) {
        Theme theme = new Theme();
        theme.upColor = style.upColor;
        theme.maColor = style.maColor;
        theme.lineColor = style.lineColor;
        theme.textColor = style.textColor;
        theme.labelColor = style.labelColor;
        return theme;
    }
}
