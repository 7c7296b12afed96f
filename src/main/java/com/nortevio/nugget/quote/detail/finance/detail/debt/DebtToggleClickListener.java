/*
 * Click handler for the title bar's right text that calls the fragment's compare toggle, wrapped
 * in enter and exit calls to a click-event tracing engine.
 */
package com.nortevio.nugget.quote.detail.finance.detail.debt;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DebtToggleClickListener implements View.OnClickListener {
    private final DebtDetailFragment fragment;

    DebtToggleClickListener(DebtDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The exit call comes after the toggle, so the traced span covers the fragment's work.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.toggleSameCompare(v);
        NBSEventTraceEngine.onClickEventExit();

    }
}
