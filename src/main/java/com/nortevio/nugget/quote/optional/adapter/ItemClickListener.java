/*
 * Forwards a row click to its view holder's handleClick, bracketed by the trace engine's enter and
 * exit calls so the click is recorded as one event.
 */
package com.nortevio.nugget.quote.optional.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ItemClickListener implements View.OnClickListener {
    /**
     * This holder's adapter position decides which item the click reports.
     */
    private final OpticalStockListAdapter.OpticalStockItemViewHolder holder;
    ItemClickListener(OpticalStockListAdapter.OpticalStockItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);// 统计事件
        holder.handleClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
