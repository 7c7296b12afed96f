/*
 * Listener for a row's pin button. It forwards the quotation and the position captured at bind
 * time to ItemDragAdapter.onStickClick, between NBSEventTraceEngine enter and exit calls.
 * ItemDragAdapter.onTouch on the same view returns false, so it does not block this click.
 */
package com.nortevio.nugget.quote.setting.adapter;

import android.view.View;

import com.nortevio.ngt.quotation.data.Quotation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class StickClickListener implements View.OnClickListener {
  private final ItemDragAdapter adapter;
  private final Quotation quotation;
  private final int position;

  StickClickListener(ItemDragAdapter adapter, Quotation quotation, int position) {
    this.adapter = adapter;
    this.quotation = quotation;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    this.adapter.onStickClick(quotation, position, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
