/*
 * Click listener that keeps a comment adapter, a text string and a left-side view holder. Each
 * click calls the adapter's onLeftTextClick with them and the clicked view, between the NBS trace
 * engine's enter and exit hooks.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LeftTextClickListener implements View.OnClickListener {
  private final CommentAdapter adapter;

  private final String text;

  private final CommentAdapter.CommentLeftViewHolder holder;

  LeftTextClickListener(CommentAdapter adapter, String text,
      CommentAdapter.CommentLeftViewHolder holder) {
    this.adapter = adapter;
    this.text = text;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onLeftTextClick(this.text, this.holder, view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
