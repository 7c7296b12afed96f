/*
 * Click listener for a left-side summary bubble: it keeps the summary adapter and one summary.
 * Each click calls onLeftSummaryClick with them, wrapped in the NBS trace engine's enter and exit
 * calls.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;

import com.nortevio.httpprovider.data.Summary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LeftSummaryClickListener implements View.OnClickListener {
  private final LiveSummaryAdapter adapter;

  private final Summary summary;

  LeftSummaryClickListener(LiveSummaryAdapter adapter, Summary summary) {
    this.adapter = adapter;
    this.summary = summary;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onLeftSummaryClick(this.summary, view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
