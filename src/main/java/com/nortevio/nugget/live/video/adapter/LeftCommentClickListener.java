/*
 * Click listener that keeps a comment adapter, one of its left-side view holders and the comment
 * bound there. On each click it passes all three, plus the clicked view, to the adapter's
 * onLeftCommentClick, between the NBS trace engine's enter and exit hooks.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;

import com.nortevio.httpprovider.data.LiveComment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LeftCommentClickListener implements View.OnClickListener {
  private final CommentAdapter adapter;

  private final CommentAdapter.CommentLeftViewHolder holder;

  private final LiveComment comment;

  LeftCommentClickListener(CommentAdapter adapter, CommentAdapter.CommentLeftViewHolder holder,
      LiveComment comment) {
    this.adapter = adapter;
    this.holder = holder;
    this.comment = comment;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onLeftCommentClick(this.holder, this.comment, view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
