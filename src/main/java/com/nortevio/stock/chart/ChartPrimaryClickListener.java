/*
 * Forwards a view click to the owning chart fragment's primary-click handler. The call is
 * bracketed by the tracing engine's enter and exit hooks, so the handler's work is recorded as one
 * click event.
 */
package com.nortevio.stock.chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ChartPrimaryClickListener implements View.OnClickListener {
    private final ChartFragment fragment;

    ChartPrimaryClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.onPrimaryClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
