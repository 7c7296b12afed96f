/*
 * Click listener for a right-side summary bubble: it keeps the summary adapter and one summary.
 * Each click calls onRightSummaryClick with them, wrapped in the NBS trace engine's enter and exit
 * calls.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;

import com.nortevio.httpprovider.data.Summary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class RightSummaryClickListener implements View.OnClickListener {
  private final LiveSummaryAdapter adapter;

  private final Summary summary;

  RightSummaryClickListener(LiveSummaryAdapter adapter, Summary summary) {
    this.adapter = adapter;
    this.summary = summary;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onRightSummaryClick(this.summary, view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
