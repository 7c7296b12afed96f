/*
 * Click listener that keeps a comment adapter, a comment and a right-side view holder. Each click
 * passes them, with the clicked view, to the adapter's onRightCommentClick, bracketed by the NBS
 * trace engine's enter and exit calls.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;

import com.nortevio.httpprovider.data.LiveComment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class RightCommentClickListener implements View.OnClickListener {
  private final CommentAdapter adapter;

  private final LiveComment comment;

  private final CommentAdapter.CommentRightViewHolder holder;

  RightCommentClickListener(CommentAdapter adapter, LiveComment comment,
      CommentAdapter.CommentRightViewHolder holder) {
    this.adapter = adapter;
    this.comment = comment;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onRightCommentClick(this.comment, this.holder, view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
