/*
 * Click listener that keeps a comment adapter, a left-side view holder and a text string. Each
 * click passes them, with the clicked view, to the adapter's onLeftTextLinkClick, inside the NBS
 * trace engine's enter and exit calls.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LeftTextLinkClickListener implements View.OnClickListener {
  private final CommentAdapter adapter;

  private final CommentAdapter.CommentLeftViewHolder holder;

  private final String text;

  LeftTextLinkClickListener(CommentAdapter adapter, CommentAdapter.CommentLeftViewHolder holder,
      String text) {
    this.adapter = adapter;
    this.holder = holder;
    this.text = text;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onLeftTextLinkClick(this.holder, this.text, view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
