/*
 * Routes a row's share-button tap to the adapter's onShareClick with the holder and message
 * captured at bind time, wrapping the call in click-tracing enter and exit hooks.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.view.View;

import com.nortevio.httpprovider.data.RealTimeMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ShareClickListener implements View.OnClickListener {

    private final RealTimeMessage message;
    private final RealTimeDataAdapter.RealTimeNormalViewHolder holder;
    private final RealTimeDataAdapter adapter;

    ShareClickListener(RealTimeDataAdapter adapter, RealTimeDataAdapter.RealTimeNormalViewHolder holder, RealTimeMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The message is the one bound when the listener was made, while the share text is read
        // from the holder's view during this call.
        adapter.onShareClick(holder, message, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
