/*
 * Click listener that the name adapter attaches to each bound row; it keeps that row's quotation
 * and, on click, calls the adapter's onItemClick with it between NBSEventTraceEngine's enter and
 * exit calls.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.view.View;

import com.nortevio.ngt.quotation.data.Quotation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PondItemClickListener implements View.OnClickListener {
    private final MultiaspectStockNameAdapter adapter;
    private final Quotation quotation;

    /**
     * A new instance is made on every bind, so the stored quotation matches the data the row shows
     * at that moment.
     */
    PondItemClickListener(MultiaspectStockNameAdapter adapter, Quotation quotation) {
        this.adapter = adapter;
        this.quotation = quotation;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        adapter.onItemClick(quotation, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
