/*
 * Callbacks for chart actions: price and volume taps, line and index changes, index enablement
 * queries, full screen and refresh.
 */
package com.nortevio.stock.chart.listener;

import com.nortevio.stock.chart.model.LineType;

public interface ChartActionListener {
    void onPriceClick();

    void onVolumeClick();

    void onLineChanged(LineType line, String index);

    boolean isIndexEnabled(int index);

    void onFullScreen();

    void onRefresh();
}
