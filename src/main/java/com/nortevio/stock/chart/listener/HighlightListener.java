/*
 * Told when long-press highlighting starts and when it is cleared.
 */
package com.nortevio.stock.chart.listener;

public interface HighlightListener {

    void onHighlightStart();

    void onHighlightEnd();
}
