/*
 * Receives chart double taps; both gesture listeners discard the returned flag.
 */
package com.nortevio.stock.chart.listener;

import android.view.MotionEvent;

public interface TouchListener {

    boolean onChartDoubleTap(MotionEvent me);
}
