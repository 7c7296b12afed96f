/*
 * Click handler created for each bound message row. It keeps the adapter and the message captured
 * at bind time and forwards the click to the adapter's onItemClick, between NBSEventTraceEngine
 * enter and exit calls that bracket the click for tracing.
 */
package com.nortevio.nugget.me.message;

import android.view.View;

import com.nortevio.httpprovider.data.Message;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class MessageItemClickListener implements View.OnClickListener{
    private final MessageCenterAdapter adapter;
    private final Message message;

    MessageItemClickListener(MessageCenterAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        adapter.onItemClick(message, v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
