/*
 * Click handler for one grid cell that holds the fragment and the quotation given when the
 * listener was set, and opens that quotation's detail screen.
 */
package com.nortevio.nugget.quote.select.quantificat;

import android.view.View;

import com.nortevio.ngt.quotation.data.Quotation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class RectangleClickListener implements View.OnClickListener {
    private final QuantificatFragment fragment;
    private final Quotation quotation;

    RectangleClickListener(QuantificatFragment fragment, Quotation quotation) {
        this.fragment = fragment;
        this.quotation = quotation;
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket openDetail, and the exit runs only if
        // openDetail returns normally.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.openDetail(quotation, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
