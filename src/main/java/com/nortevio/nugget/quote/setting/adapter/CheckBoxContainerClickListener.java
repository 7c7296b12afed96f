/*
 * Listener for the frame around a row's checkbox. It passes the holder and quotation to
 * ItemDragAdapter.onCheckboxContainerClick, which flips the checkbox itself, so a tap on the wider
 * area changes the selection just as a tap on the box does. The call sits between
 * NBSEventTraceEngine enter and exit calls.
 */
package com.nortevio.nugget.quote.setting.adapter;

import android.view.View;

import com.nortevio.ngt.quotation.data.Quotation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CheckBoxContainerClickListener implements View.OnClickListener {
  private final ItemDragAdapter adapter;
  private final ItemDragAdapter.OptionalStockSettingViewHolder holder;
  private final Quotation quotation;

  CheckBoxContainerClickListener(ItemDragAdapter adapter, ItemDragAdapter.OptionalStockSettingViewHolder holder, Quotation quotation) {
    this.adapter = adapter;
    this.holder = holder;
    this.quotation = quotation;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    adapter.onCheckboxContainerClick(holder, quotation, v);
    NBSEventTraceEngine.onClickEventExit();
  }
}
