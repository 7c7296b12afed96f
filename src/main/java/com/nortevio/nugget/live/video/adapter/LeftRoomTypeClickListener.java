/*
 * Click listener that keeps a comment adapter, a left-side view holder and a live room type. On
 * each click it hands them, with the clicked view, to the adapter's onLeftRoomTypeClick, between
 * the NBS trace engine's enter and exit calls.
 */
package com.nortevio.nugget.live.video.adapter;

import android.view.View;

import com.nortevio.httpprovider.data.e.LiveRoomType;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LeftRoomTypeClickListener implements View.OnClickListener {
  private final CommentAdapter adapter;

  private final CommentAdapter.CommentLeftViewHolder holder;

  private final LiveRoomType roomType;

  LeftRoomTypeClickListener(CommentAdapter adapter, CommentAdapter.CommentLeftViewHolder holder,
      LiveRoomType roomType) {
    this.adapter = adapter;
    this.holder = holder;
    this.roomType = roomType;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.onLeftRoomTypeClick(this.holder, this.roomType, view);
    NBSEventTraceEngine.onClickEventExit();
  }
}
